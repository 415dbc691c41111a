/*
 * Implements DatabaseComponent with a lateinit Room database handle; reading it before assignment
 * throws UninitializedPropertyAccessException.
 */
package app.runnables

import androidx.room.RoomDatabase

import db.DatabaseComponent

class DatabaseHolder : DatabaseComponent {

    lateinit var database: RoomDatabase.e_2

}
