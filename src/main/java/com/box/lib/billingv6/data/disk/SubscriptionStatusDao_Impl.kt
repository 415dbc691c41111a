/*
 * Maps SubscriptionStatus objects to and from rows of the `subscriptions` table through Room.
 * Writes go through a prepared insert adapter and a shared delete statement, each run inside a
 * database transaction. getAll returns LiveData whose list is recomputed on the query executor. On
 * its first computation, that LiveData registers an invalidation observer for `subscriptions`, so
 * later insertAll or deleteAll calls make it reload. cursorToSubscriptionStatus turns each row
 * into an object one column at a time.
 */
package com.box.lib.billingv6.data.disk

import android.database.Cursor
import androidx.annotation.NonNull
import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.box.lib.billingv6.data.SubscriptionStatus

@Suppress("CAST_NEVER_SUCCEEDS", "NAME_SHADOWING")
public class SubscriptionStatusDao_Impl(__db: RoomDatabase) : SubscriptionStatusDao {
  private val __db: RoomDatabase

  /**
   * Built once per DAO and reused for every insert; its SQL and bind order are fixed in the
   * constructor below.
   */
  private val __insertionAdapterOfSubscriptionStatus: EntityInsertionAdapter<SubscriptionStatus>

  /**
   * Lets repeated deleteAll calls reuse one compiled statement instead of preparing a new one each
   * time.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfSubscriptionStatus = object : EntityInsertionAdapter<SubscriptionStatus>(__db) {
      // nullif(?, 0) turns a primaryKey of 0 into NULL, so AUTOINCREMENT assigns a fresh key and
      // the object becomes a new row. Any other key, such as 7, goes through INSERT OR REPLACE and
      // overwrites the row already stored with key 7.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `subscriptions`(`primaryKey`,`subscriptionStatusJson`,`subAlreadyOwned`,`isLocalPurchase`,`product`,`purchaseToken`,`isEntitlementActive`,`willRenew`,`activeUntilMillisec`,`isGracePeriod`,`isAccountHold`,`isPaused`,`isAcknowledged`,`autoResumeTimeMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indices 1 to 14 follow the column order of the insert statement above, so adding or
      // moving a column means changing both together.
      protected override fun bind(statement: SupportSQLiteStatement, value: SubscriptionStatus) {
        statement.bindLong(1, value.primaryKey.toLong())
        // Null values are bound explicitly as SQL NULL, which the columns declared without NOT
        // NULL accept.
        if (value.subscriptionStatusJson == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, value.subscriptionStatusJson)
        }
        // Booleans are stored as 1 for true and 0 for false, to fit the INTEGER NOT NULL columns.
        val _tmp: Int = if (value.isSubAlreadyOwned()) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (value.isLocalPurchase()) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        if (value.product == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, value.product)
        }
        if (value.purchaseToken == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, value.purchaseToken)
        }
        val _tmp_2: Int = if (value.isEntitlementActive) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
        val _tmp_3: Int = if (value.isWillRenew) 1 else 0
        statement.bindLong(8, _tmp_3.toLong())
        if (value.activeUntilMillisec == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, value.activeUntilMillisec)
        }
        val _tmp_4: Int = if (value.isGracePeriod()) 1 else 0
        statement.bindLong(10, _tmp_4.toLong())
        val _tmp_5: Int = if (value.isAccountHold()) 1 else 0
        statement.bindLong(11, _tmp_5.toLong())
        val _tmp_6: Int = if (value.isPaused()) 1 else 0
        statement.bindLong(12, _tmp_6.toLong())
        val _tmp_7: Int = if (value.isAcknowledged()) 1 else 0
        statement.bindLong(13, _tmp_7.toLong())
        if (value.autoResumeTimeMillis == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, value.autoResumeTimeMillis)
        }
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM subscriptions"
        return _query
      }
    }
  }

  /**
   * The whole list is inserted inside one transaction, so if any insert throws, none of the rows
   * are kept; an empty list writes no rows.
   */
  public override fun insertAll(statuses: List<SubscriptionStatus>) {
    __db.beginTransaction()
    try {
      __insertionAdapterOfSubscriptionStatus.insert(statuses)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun deleteAll() {
    // The statement is acquired before the transaction and released in finally, so it goes back
    // for reuse even when the delete throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
    __db.beginTransaction()
    try {
      // Deletes every row, but this does not reset the AUTOINCREMENT counter, so later inserts
      // with key 0 keep getting higher keys than any used before.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteAll.release(_stmt)
    }
  }

  public override fun getAll(): LiveData<List<SubscriptionStatus>> {
    val _sql: String = "SELECT * FROM subscriptions"
    // Acquired once per getAll call and kept for the LiveData's lifetime; the query takes no
    // arguments, hence the 0.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return object : ComputableLiveData<List<SubscriptionStatus>>(__db.queryExecutor) {
      private var _observer: InvalidationTracker.Observer? = null

      public override fun compute(): List<SubscriptionStatus> {
        // The observer is created lazily, so it is only registered once the LiveData is first
        // computed.
        if (_observer == null) {
          _observer = object : InvalidationTracker.Observer("subscriptions") {
            public override fun onInvalidated(@NonNull tables: Set<String>) {
              // A write to `subscriptions` marks the data stale, which schedules compute again and
              // delivers a fresh list.
              invalidate()
            }
          }
          // The tracker holds the observer weakly and does not keep this LiveData alive; the
          // `_observer` field is the strong reference that keeps the observer registered while the
          // LiveData exists.
          __db.invalidationTracker.addWeakObserver(_observer!!)
        }
        val _cursor: Cursor = __db.query(_statement)
        try {
          val _result: MutableList<SubscriptionStatus> = mutableListOf()
          // Each row becomes one object, and an empty table gives an empty list rather than null.
          while (_cursor.moveToNext()) {
            val _item: SubscriptionStatus = cursorToSubscriptionStatus(_cursor)
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed even if mapping a row throws.
          _cursor.close()
        }
      }

      protected fun finalize() {
        // The query is released only when this LiveData source is garbage collected, because every
        // recomputation reuses it.
        _statement.release()
      }
    }.liveData
  }

  private fun cursorToSubscriptionStatus(cursor: Cursor): SubscriptionStatus {
    // getColumnIndex returns -1 for a column the cursor lacks; each such field is skipped below
    // and keeps the value SubscriptionStatus() gives it.
    val _cursorIndexOfPrimaryKey: Int = cursor.getColumnIndex("primaryKey")
    val _cursorIndexOfSubscriptionStatusJson: Int = cursor.getColumnIndex("subscriptionStatusJson")
    val _cursorIndexOfSubAlreadyOwned: Int = cursor.getColumnIndex("subAlreadyOwned")
    val _cursorIndexOfIsLocalPurchase: Int = cursor.getColumnIndex("isLocalPurchase")
    val _cursorIndexOfProduct: Int = cursor.getColumnIndex("product")
    val _cursorIndexOfPurchaseToken: Int = cursor.getColumnIndex("purchaseToken")
    val _cursorIndexOfIsEntitlementActive: Int = cursor.getColumnIndex("isEntitlementActive")
    val _cursorIndexOfIsWillRenew: Int = cursor.getColumnIndex("willRenew")
    val _cursorIndexOfActiveUntilMillisec: Int = cursor.getColumnIndex("activeUntilMillisec")
    val _cursorIndexOfIsGracePeriod: Int = cursor.getColumnIndex("isGracePeriod")
    val _cursorIndexOfIsAccountHold: Int = cursor.getColumnIndex("isAccountHold")
    val _cursorIndexOfIsPaused: Int = cursor.getColumnIndex("isPaused")
    val _cursorIndexOfIsAcknowledged: Int = cursor.getColumnIndex("isAcknowledged")
    val _cursorIndexOfAutoResumeTimeMillis: Int = cursor.getColumnIndex("autoResumeTimeMillis")
    val _result: SubscriptionStatus = SubscriptionStatus()
    if (_cursorIndexOfPrimaryKey != -1) {
      val _tmpPrimaryKey: Int
      _tmpPrimaryKey = cursor.getInt(_cursorIndexOfPrimaryKey)
      _result.setPrimaryKey(_tmpPrimaryKey)
    }
    if (_cursorIndexOfSubscriptionStatusJson != -1) {
      val _tmpSubscriptionStatusJson: String?
      _tmpSubscriptionStatusJson = cursor.getString(_cursorIndexOfSubscriptionStatusJson)
      _result.setSubscriptionStatusJson(_tmpSubscriptionStatusJson)
    }
    if (_cursorIndexOfSubAlreadyOwned != -1) {
      val _tmpIsSubAlreadyOwned: Boolean
      val _tmp: Int
      _tmp = cursor.getInt(_cursorIndexOfSubAlreadyOwned)
      // Any nonzero value reads as true, so a stored 1 or 2 both give true, and only 0 gives
      // false.
      _tmpIsSubAlreadyOwned = _tmp != 0
      _result.setSubAlreadyOwned(_tmpIsSubAlreadyOwned)
    }
    if (_cursorIndexOfIsLocalPurchase != -1) {
      val _tmpIsLocalPurchase: Boolean
      val _tmp_1: Int
      _tmp_1 = cursor.getInt(_cursorIndexOfIsLocalPurchase)
      _tmpIsLocalPurchase = _tmp_1 != 0
      _result.setLocalPurchase(_tmpIsLocalPurchase)
    }
    if (_cursorIndexOfProduct != -1) {
      val _tmpProduct: String?
      _tmpProduct = cursor.getString(_cursorIndexOfProduct)
      _result.setProduct(_tmpProduct)
    }
    if (_cursorIndexOfPurchaseToken != -1) {
      val _tmpPurchaseToken: String?
      _tmpPurchaseToken = cursor.getString(_cursorIndexOfPurchaseToken)
      _result.setPurchaseToken(_tmpPurchaseToken)
    }
    if (_cursorIndexOfIsEntitlementActive != -1) {
      val _tmpIsEntitlementActive: Boolean
      val _tmp_2: Int
      _tmp_2 = cursor.getInt(_cursorIndexOfIsEntitlementActive)
      _tmpIsEntitlementActive = _tmp_2 != 0
      _result.setEntitlementActive(_tmpIsEntitlementActive)
    }
    if (_cursorIndexOfIsWillRenew != -1) {
      val _tmpIsWillRenew: Boolean
      val _tmp_3: Int
      _tmp_3 = cursor.getInt(_cursorIndexOfIsWillRenew)
      _tmpIsWillRenew = _tmp_3 != 0
      _result.setWillRenew(_tmpIsWillRenew)
    }
    if (_cursorIndexOfActiveUntilMillisec != -1) {
      val _tmpActiveUntilMillisec: Long?
      if (cursor.isNull(_cursorIndexOfActiveUntilMillisec)) {
        _tmpActiveUntilMillisec = null
      } else {
        _tmpActiveUntilMillisec = cursor.getLong(_cursorIndexOfActiveUntilMillisec)
      }
      _result.activeUntilMillisec = _tmpActiveUntilMillisec
    }
    if (_cursorIndexOfIsGracePeriod != -1) {
      val _tmpIsGracePeriod: Boolean
      val _tmp_4: Int
      _tmp_4 = cursor.getInt(_cursorIndexOfIsGracePeriod)
      _tmpIsGracePeriod = _tmp_4 != 0
      _result.setGracePeriod(_tmpIsGracePeriod)
    }
    if (_cursorIndexOfIsAccountHold != -1) {
      val _tmpIsAccountHold: Boolean
      val _tmp_5: Int
      _tmp_5 = cursor.getInt(_cursorIndexOfIsAccountHold)
      _tmpIsAccountHold = _tmp_5 != 0
      _result.setAccountHold(_tmpIsAccountHold)
    }
    if (_cursorIndexOfIsPaused != -1) {
      val _tmpIsPaused: Boolean
      val _tmp_6: Int
      _tmp_6 = cursor.getInt(_cursorIndexOfIsPaused)
      _tmpIsPaused = _tmp_6 != 0
      _result.setPaused(_tmpIsPaused)
    }
    if (_cursorIndexOfIsAcknowledged != -1) {
      val _tmpIsAcknowledged: Boolean
      val _tmp_7: Int
      _tmp_7 = cursor.getInt(_cursorIndexOfIsAcknowledged)
      _tmpIsAcknowledged = _tmp_7 != 0
      _result.setAcknowledged(_tmpIsAcknowledged)
    }
    if (_cursorIndexOfAutoResumeTimeMillis != -1) {
      val _tmpAutoResumeTimeMillis: Long?
      if (cursor.isNull(_cursorIndexOfAutoResumeTimeMillis)) {
        _tmpAutoResumeTimeMillis = null
      } else {
        _tmpAutoResumeTimeMillis = cursor.getLong(_cursorIndexOfAutoResumeTimeMillis)
      }
      _result.autoResumeTimeMillis = _tmpAutoResumeTimeMillis
    }
    // A new object is built for each row, so rows never share an instance.
    return _result
  }
}
