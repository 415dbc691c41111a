/*
 * Builds and opens the SQLite database that holds a single `subscriptions` table and hands out the
 * data access object for it. createOpenHelper wraps a Room delegate that creates, drops, validates
 * and opens the schema at version 2, then builds the platform open helper from the configuration's
 * factory. When the database opens, the delegate stores the connection and starts invalidation
 * tracking, which lets queries observe writes to `subscriptions`. clearAllTables and the DAO both
 * work on this same database, and the DAO is created once and shared.
 */
package com.box.lib.billingv6.data.disk

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class AppDatabase_Impl : AppDatabase() {
    /**
     * Volatile so that a DAO published inside the synchronized block in subscriptionStatusDao is
     * visible to threads that read it without taking the lock.
     */
    @Volatile
    private var _subscriptionStatusDao: SubscriptionStatusDao? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Boolean fields are INTEGER NOT NULL columns, while the JSON, product, token and
                // both millisecond columns allow NULL; this column list must agree with
                // validateMigration and with the DAO's insert statement.
                db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionStatusJson` TEXT, `subAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `product` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `willRenew` INTEGER NOT NULL, `activeUntilMillisec` INTEGER, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `isPaused` INTEGER NOT NULL, `isAcknowledged` INTEGER NOT NULL, `autoResumeTimeMillis` INTEGER)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the same identity hash that is passed to RoomOpenHelper below, so a later
                // open can compare the file's stored hash with the one built into this class.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fbbc611f5e41d2c8a0c2959e89ba3127\")")
            }

            // Only `subscriptions` is dropped; room_master_table stays in place.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `subscriptions`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                if (mCallbacks != null) {
                    // Registered callbacks are notified in list order, and nothing runs when none
                    // are registered.
                    for (_i in mCallbacks!!.indices) {
                        (mCallbacks!![_i] as RoomDatabase.Callback).onCreate(db)
                    }
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The connection is stored and the tracker set up before any callback runs, so
                // code they trigger can already use the database.
                mDatabase = db
                internalInitInvalidationTracker(db)
                if (mCallbacks != null) {
                    for (_i in mCallbacks!!.indices) {
                        (mCallbacks!![_i] as RoomDatabase.Callback).onOpen(db)
                    }
                }
            }

            override fun validateMigration(db: SupportSQLiteDatabase) {
                // Each Column gives a name, SQL type, whether it is NOT NULL, and its position in
                // the primary key, so only primaryKey has position 1.
                val _columnsSubscriptions: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(14)
                _columnsSubscriptions.put("primaryKey", TableInfo.Column("primaryKey", "INTEGER", true, 1))
                _columnsSubscriptions.put("subscriptionStatusJson", TableInfo.Column("subscriptionStatusJson", "TEXT", false, 0))
                _columnsSubscriptions.put("subAlreadyOwned", TableInfo.Column("subAlreadyOwned", "INTEGER", true, 0))
                _columnsSubscriptions.put("isLocalPurchase", TableInfo.Column("isLocalPurchase", "INTEGER", true, 0))
                _columnsSubscriptions.put("product", TableInfo.Column("product", "TEXT", false, 0))
                _columnsSubscriptions.put("purchaseToken", TableInfo.Column("purchaseToken", "TEXT", false, 0))
                _columnsSubscriptions.put("isEntitlementActive", TableInfo.Column("isEntitlementActive", "INTEGER", true, 0))
                _columnsSubscriptions.put("willRenew", TableInfo.Column("willRenew", "INTEGER", true, 0))
                _columnsSubscriptions.put("activeUntilMillisec", TableInfo.Column("activeUntilMillisec", "INTEGER", false, 0))
                _columnsSubscriptions.put("isGracePeriod", TableInfo.Column("isGracePeriod", "INTEGER", true, 0))
                _columnsSubscriptions.put("isAccountHold", TableInfo.Column("isAccountHold", "INTEGER", true, 0))
                _columnsSubscriptions.put("isPaused", TableInfo.Column("isPaused", "INTEGER", true, 0))
                _columnsSubscriptions.put("isAcknowledged", TableInfo.Column("isAcknowledged", "INTEGER", true, 0))
                _columnsSubscriptions.put("autoResumeTimeMillis", TableInfo.Column("autoResumeTimeMillis", "INTEGER", false, 0))
                val _foreignKeysSubscriptions: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesSubscriptions: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoSubscriptions: TableInfo = TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions)
                val _existingSubscriptions: TableInfo = TableInfo.read(db, "subscriptions")
                // Any difference between the expected and actual table in columns, types,
                // nullability, keys or indices fails the open, with both descriptions in the
                // message.
                if (!_infoSubscriptions.equals(_existingSubscriptions)) {
                    throw IllegalStateException("Migration didn't properly handle subscriptions(com.box.lib.billingv6.data.SubscriptionStatus).\n"
                            + " Expected:\n" + _infoSubscriptions + "\n"
                            + " Found:\n" + _existingSubscriptions)
                }
            }
        }, "fbbc611f5e41d2c8a0c2959e89ba3127", "7b988fe79587c2ae8e99ec183d7c25fc")
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Only `subscriptions` is tracked, with no shadow tables or views.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, emptyMap(), emptyMap(), "subscriptions")

    public override fun clearAllTables() {
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // The delete runs inside a transaction, so it commits all or nothing.
            _db.execSQL("DELETE FROM `subscriptions`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // After the transaction ends, a full WAL checkpoint runs, and VACUUM then compacts the
            // file only when no outer transaction is still open, because VACUUM cannot run inside
            // one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * The fast path returns the cached DAO without locking; on a miss the field is checked again
     * under the lock, so two racing threads still create only one SubscriptionStatusDao_Impl.
     */
    override fun subscriptionStatusDao(): SubscriptionStatusDao = _subscriptionStatusDao ?: run {
        synchronized(this) {
            if (_subscriptionStatusDao == null) {
                _subscriptionStatusDao = SubscriptionStatusDao_Impl(this)
            }
            _subscriptionStatusDao!!
        }
    }
}
