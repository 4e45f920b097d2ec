/*
 * Persists and reads a single support-information record through Room. The constructor builds an
 * insertion adapter whose bind method maps each entity field to one placeholder of an INSERT OR
 * REPLACE statement. insertSession runs that adapter inside an explicit transaction on Room's
 * coroutine executor. load returns a Flow that re-runs a one-row SELECT whenever the
 * SupportInformation table is invalidated, so an insert leads the flow to query again. That flow
 * emits null while the table is empty, and every one of its runs shares the one RoomSQLiteQuery
 * built in load.
 */
package com.telvarix.android.core.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import com.telvarix.android.core.database.entity.SupportInformationEntity;

public final class SupportInformationRoomDao implements SessionDao {
    /**
     * Used by the insertion adapter, by the flow's query and by the insert transaction, so all
     * three run against this one database.
     */
    private final RoomDatabase database;
    /**
     * Created once in the constructor and reused for every insert; it prepares its statement from
     * createQuery and fills it through bind.
     */
    private final EntityInsertionAdapter<SupportInformationEntity> insertionAdapter;

    public SupportInformationRoomDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<SupportInformationEntity>(database) {
            // Placeholder positions 1 to 14 follow the column order in createQuery, so adding or
            // reordering a column means changing both places together. Android's statement binding
            // rejects a null passed to bindString, which is why every field branches to bindNull.
            @Override
            public void bind(SupportSQLiteStatement statement, SupportInformationEntity entity) {
                if (entity.getShopIdentifier() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getShopIdentifier());
                }
                if (entity.getPhoneNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhoneNumber());
                }
                if (entity.getPhonesOpenAt() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPhonesOpenAt());
                }
                if (entity.getPhonesCloseAt() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPhonesCloseAt());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getEmail());
                }
                if (entity.getHelpCenterUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getHelpCenterUrl());
                }
                if (entity.getHomePageUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getHomePageUrl());
                }
                if (entity.getAccountManagementUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getAccountManagementUrl());
                }
                if (entity.getTerminalPurchaseUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getTerminalPurchaseUrl());
                }
                if (entity.getCreatePaygeUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCreatePaygeUrl());
                }
                if (entity.getUsageAgreementUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getUsageAgreementUrl());
                }
                if (entity.getForbiddenMerchandiseUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getForbiddenMerchandiseUrl());
                }
                if (entity.getPrivacyPolicyUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getPrivacyPolicyUrl());
                }
                if (entity.getSupportedDevicesUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getSupportedDevicesUrl());
                }
            }

            // The column list and the fourteen placeholders line up with the indices used in bind.
            // With OR REPLACE, a row that conflicts on a key or unique constraint is deleted and
            // replaced by the new one, instead of the insert failing.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SupportInformation` (`shopIdentifier`,`phoneNumber`,`phonesOpenAt`,`phonesCloseAt`,`email`,`helpCenterUrl`,`homePageUrl`,`accountManagementUrl`,`terminalPurchaseUrl`,`createPaygeUrl`,`usageAgreementUrl`,`forbiddenMerchandiseUrl`,`privacyPolicyUrl`,`supportedDevicesUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public Flow<SupportInformationEntity> load() {
        // No arguments are bound. LIMIT 1 caps the result at one row, and with no ORDER BY, SQLite
        // picks which row if the table ever holds more than one.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SupportInformation LIMIT 1", 0);
        // The false argument means the read opens no transaction. The table name array registers
        // an invalidation observer, so the callable runs again after writes to SupportInformation.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"SupportInformation"},
                new Callable<SupportInformationEntity>() {
            @Override
            public SupportInformationEntity call() {
                Cursor cursor = DBUtil.query(SupportInformationRoomDao.this.database, query, false, null);
                SupportInformationEntity entity;
                try {
                    // Indices are resolved by name before any row is checked, so a schema missing
                    // one of these columns throws even on an empty table, rather than reading a
                    // wrong column.
                    int cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "shopIdentifier");
                    int cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
                    int cursorIndexOfPhonesOpenAt = CursorUtil.getColumnIndexOrThrow(cursor, "phonesOpenAt");
                    int cursorIndexOfPhonesCloseAt = CursorUtil.getColumnIndexOrThrow(cursor, "phonesCloseAt");
                    int cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int cursorIndexOfHelpCenterUrl = CursorUtil.getColumnIndexOrThrow(cursor, "helpCenterUrl");
                    int cursorIndexOfHomePageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "homePageUrl");
                    int cursorIndexOfAccountManagementUrl = CursorUtil.getColumnIndexOrThrow(cursor, "accountManagementUrl");
                    int cursorIndexOfTerminalPurchaseUrl = CursorUtil.getColumnIndexOrThrow(cursor, "terminalPurchaseUrl");
                    int cursorIndexOfCreatePaygeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "createPaygeUrl");
                    int cursorIndexOfUsageAgreementUrl = CursorUtil.getColumnIndexOrThrow(cursor, "usageAgreementUrl");
                    int cursorIndexOfForbiddenMerchandiseUrl = CursorUtil.getColumnIndexOrThrow(cursor, "forbiddenMerchandiseUrl");
                    int cursorIndexOfPrivacyPolicyUrl = CursorUtil.getColumnIndexOrThrow(cursor, "privacyPolicyUrl");
                    int cursorIndexOfSupportedDevicesUrl = CursorUtil.getColumnIndexOrThrow(cursor, "supportedDevicesUrl");
                    // An empty table takes the else branch and the flow emits null, so callers of
                    // load must handle that.
                    if (cursor.moveToFirst()) {
                        String shopIdentifier = cursor.getString(cursorIndexOfShopIdentifier);
                        String phoneNumber = cursor.getString(cursorIndexOfPhoneNumber);
                        String phonesOpenAt = cursor.getString(cursorIndexOfPhonesOpenAt);
                        String phonesCloseAt = cursor.getString(cursorIndexOfPhonesCloseAt);
                        String email = cursor.getString(cursorIndexOfEmail);
                        String helpCenterUrl = cursor.getString(cursorIndexOfHelpCenterUrl);
                        String homePageUrl = cursor.getString(cursorIndexOfHomePageUrl);
                        String accountManagementUrl = cursor.getString(cursorIndexOfAccountManagementUrl);
                        String terminalPurchaseUrl = cursor.getString(cursorIndexOfTerminalPurchaseUrl);
                        String createPaygeUrl = cursor.getString(cursorIndexOfCreatePaygeUrl);
                        String usageAgreementUrl = cursor.getString(cursorIndexOfUsageAgreementUrl);
                        String forbiddenMerchandiseUrl = cursor.getString(cursorIndexOfForbiddenMerchandiseUrl);
                        String privacyPolicyUrl = cursor.getString(cursorIndexOfPrivacyPolicyUrl);
                        String supportedDevicesUrl = cursor.getString(cursorIndexOfSupportedDevicesUrl);
                        entity = new SupportInformationEntity(shopIdentifier, phoneNumber, phonesOpenAt, phonesCloseAt, email,
                                helpCenterUrl, homePageUrl, accountManagementUrl, terminalPurchaseUrl, createPaygeUrl,
                                usageAgreementUrl, forbiddenMerchandiseUrl, privacyPolicyUrl, supportedDevicesUrl);
                    } else {
                        entity = null;
                    }
                } finally {
                    // Runs even when a column lookup throws, so a failing lookup does not leave
                    // the cursor open between emissions.
                    cursor.close();
                }
                return entity;
            }

            // The query is shared by every emission of the flow, so it is only released with the callable.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object insertSession(SupportInformationEntity supportInformation, Continuation<? super Unit> continuation) {
        // The true argument selects Room's transaction executor, and the suspended result is
        // delivered through continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction in the
                // finally block rolls the insert back. The exception then propagates to the
                // suspending caller.
                SupportInformationRoomDao.this.database.beginTransaction();
                try {
                    SupportInformationRoomDao.this.insertionAdapter.insert(supportInformation);
                    SupportInformationRoomDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SupportInformationRoomDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
