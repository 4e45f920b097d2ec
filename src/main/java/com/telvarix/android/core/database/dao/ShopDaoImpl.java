/*
 * Stores and reads rows of the `Shop` table through Room, mapping each of the 26 columns to and
 * from a ShopEntity. The constructor builds one insertion adapter and one update adapter over the
 * shared RoomDatabase, and both bind columns in the same fixed order. insertShop and updateShop
 * run those adapters inside explicit transactions on Room's coroutine executor. load returns a
 * Flow that re-runs a by-identifier query whenever Room reports a write to `Shop`. upsertShop
 * hands control to the interface's default body inside a single Room transaction, so every DAO
 * call made from that body commits or rolls back together.
 */
package com.telvarix.android.core.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvarix.android.core.database.entity.ShopEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds no per-call state: the database and the two adapters are built once in the constructor and
 * reused by every method.
 */
public final class ShopDaoImpl implements ShopDao {
    /**
     * Every query, transaction and Flow invalidation goes through this database, so the adapters
     * and the observed query all see the same connection pool and table-change tracking.
     */
    private final RoomDatabase __db;

    /**
     * Reused by insertShop. Its statement is INSERT OR IGNORE, so a row that breaks a table
     * constraint is skipped rather than raising an error or replacing the stored row.
     */
    private final EntityInsertionAdapter<ShopEntity> __insertionAdapterOfShopEntity;

    /**
     * Reused by updateShop. Its statement rewrites every column of the rows whose `identifier`
     * equals the entity's identifier.
     */
    private final EntityDeletionOrUpdateAdapter<ShopEntity> __updateAdapterOfShopEntity;

    public ShopDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The adapter compiles its statement lazily from createQuery and calls bind for each
        // entity it is handed, so column order and bind indexes must agree.
        this.__insertionAdapterOfShopEntity = new EntityInsertionAdapter<ShopEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholder positions follow this column list: `identifier` is 1, `currency` is
                // 8, `installmentTypesAllowed` is 26. Adding, removing or reordering a column
                // means changing every bind index below to match, and also the ShopEntity
                // constructor call in load.
                return "INSERT OR IGNORE INTO `Shop` (`identifier`,`shopName`,`zipCode`,`prefectureWard`,`street`,`streetNumber`,`phoneNumber`,`currency`,`transactionsTotalThisMonth`,`minimumDepositAmount`,`industry`,`placeOfUse`,`url`,`minimumTransactionAmount`,`maximumTransactionAmount`,`hasIndirectJcbContract`,`sandboxed`,`staffManagementAllowed`,`autoDepositAllowed`,`magstripeFallbackAllowed`,`balanceManagedByThirdParty`,`acceptedPaymentMethods`,`acceptedCardBrands`,`recurringPaymentsAllowed`,`financingTypesAllowed`,`installmentTypesAllowed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShopEntity value) {
                // Each nullable field is checked before binding because bindString and the other
                // typed binds take a value, not null; a null field becomes SQL NULL instead.
                if (value.getIdentifier() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIdentifier());
                }
                if (value.getShopName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getShopName());
                }
                if (value.getZipCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getZipCode());
                }
                if (value.getPrefectureWard() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPrefectureWard());
                }
                if (value.getStreet() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStreet());
                }
                if (value.getStreetNumber() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStreetNumber());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPhoneNumber());
                }
                if (value.getCurrency() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCurrency());
                }
                // The two amount fields are nullable Doubles. They are unboxed for bindDouble only
                // after the null check, so a null never reaches the unboxing.
                if (value.getTransactionsTotalThisMonth() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.getTransactionsTotalThisMonth());
                }
                if (value.getMinimumDepositAmount() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindDouble(10, value.getMinimumDepositAmount());
                }
                if (value.getIndustry() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getIndustry());
                }
                if (value.getPlaceOfUse() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPlaceOfUse());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUrl());
                }
                // The transaction limits are bound as 64-bit integers. In load they are read back
                // with getInt into Integer values.
                if (value.getMinimumTransactionAmount() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getMinimumTransactionAmount());
                }
                if (value.getMaximumTransactionAmount() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getMaximumTransactionAmount());
                }
                // Booleans are stored as integers. true becomes 1, false becomes 0, and a null
                // Boolean stays NULL rather than defaulting to 0, so load can tell "unknown" from
                // "false".
                final Integer _tmp;
                _tmp = value.getHasIndirectJcbContract() == null ? null : (value.getHasIndirectJcbContract() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp);
                }
                final Integer _tmp_1;
                _tmp_1 = value.getSandboxed() == null ? null : (value.getSandboxed() ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmp_1);
                }
                final Integer _tmp_2;
                _tmp_2 = value.getStaffManagementAllowed() == null ? null : (value.getStaffManagementAllowed() ? 1 : 0);
                if (_tmp_2 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmp_2);
                }
                final Integer _tmp_3;
                _tmp_3 = value.getAutoDepositAllowed() == null ? null : (value.getAutoDepositAllowed() ? 1 : 0);
                if (_tmp_3 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, _tmp_3);
                }
                final Integer _tmp_4;
                _tmp_4 = value.getMagstripeFallbackAllowed() == null ? null : (value.getMagstripeFallbackAllowed() ? 1 : 0);
                if (_tmp_4 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, _tmp_4);
                }
                final Integer _tmp_5;
                _tmp_5 = value.getBalanceManagedByThirdParty() == null ? null : (value.getBalanceManagedByThirdParty() ? 1 : 0);
                if (_tmp_5 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, _tmp_5);
                }
                // Accepted payment methods and card brands are each bound as one TEXT value; any
                // inner structure lives in the string the entity supplies.
                if (value.getAcceptedPaymentMethods() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getAcceptedPaymentMethods());
                }
                if (value.getAcceptedCardBrands() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getAcceptedCardBrands());
                }
                // Same three-way Boolean encoding as the flags above, at position 24, which falls
                // between the two TEXT columns and the two financing columns.
                final Integer _tmp_6;
                _tmp_6 = value.getRecurringPaymentsAllowed() == null ? null : (value.getRecurringPaymentsAllowed() ? 1 : 0);
                if (_tmp_6 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, _tmp_6);
                }
                if (value.getFinancingTypesAllowed() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getFinancingTypesAllowed());
                }
                if (value.getInstallmentTypesAllowed() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getInstallmentTypesAllowed());
                }
            }
        };
        // Binds the same 26 values as the insertion adapter, plus a 27th for the WHERE clause.
        this.__updateAdapterOfShopEntity = new EntityDeletionOrUpdateAdapter<ShopEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes a constraint conflict skip the change instead of failing.
                // Because SET also writes `identifier`, the same value is bound at position 1 and
                // in the WHERE clause at position 27.
                return "UPDATE OR IGNORE `Shop` SET `identifier` = ?,`shopName` = ?,`zipCode` = ?,`prefectureWard` = ?,`street` = ?,`streetNumber` = ?,`phoneNumber` = ?,`currency` = ?,`transactionsTotalThisMonth` = ?,`minimumDepositAmount` = ?,`industry` = ?,`placeOfUse` = ?,`url` = ?,`minimumTransactionAmount` = ?,`maximumTransactionAmount` = ?,`hasIndirectJcbContract` = ?,`sandboxed` = ?,`staffManagementAllowed` = ?,`autoDepositAllowed` = ?,`magstripeFallbackAllowed` = ?,`balanceManagedByThirdParty` = ?,`acceptedPaymentMethods` = ?,`acceptedCardBrands` = ?,`recurringPaymentsAllowed` = ?,`financingTypesAllowed` = ?,`installmentTypesAllowed` = ? WHERE `identifier` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShopEntity value) {
                // Indexes 1 to 26 must stay in step with the SET list, exactly as in the insertion
                // adapter's bind.
                if (value.getIdentifier() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIdentifier());
                }
                if (value.getShopName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getShopName());
                }
                if (value.getZipCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getZipCode());
                }
                if (value.getPrefectureWard() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPrefectureWard());
                }
                if (value.getStreet() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStreet());
                }
                if (value.getStreetNumber() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStreetNumber());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPhoneNumber());
                }
                if (value.getCurrency() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCurrency());
                }
                if (value.getTransactionsTotalThisMonth() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.getTransactionsTotalThisMonth());
                }
                if (value.getMinimumDepositAmount() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindDouble(10, value.getMinimumDepositAmount());
                }
                if (value.getIndustry() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getIndustry());
                }
                if (value.getPlaceOfUse() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPlaceOfUse());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUrl());
                }
                if (value.getMinimumTransactionAmount() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getMinimumTransactionAmount());
                }
                if (value.getMaximumTransactionAmount() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getMaximumTransactionAmount());
                }
                // Boolean flags use the same 1/0/NULL encoding as on insert, so a row written by
                // either path reads back the same way.
                final Integer _tmp;
                _tmp = value.getHasIndirectJcbContract() == null ? null : (value.getHasIndirectJcbContract() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp);
                }
                final Integer _tmp_1;
                _tmp_1 = value.getSandboxed() == null ? null : (value.getSandboxed() ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmp_1);
                }
                final Integer _tmp_2;
                _tmp_2 = value.getStaffManagementAllowed() == null ? null : (value.getStaffManagementAllowed() ? 1 : 0);
                if (_tmp_2 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmp_2);
                }
                final Integer _tmp_3;
                _tmp_3 = value.getAutoDepositAllowed() == null ? null : (value.getAutoDepositAllowed() ? 1 : 0);
                if (_tmp_3 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, _tmp_3);
                }
                final Integer _tmp_4;
                _tmp_4 = value.getMagstripeFallbackAllowed() == null ? null : (value.getMagstripeFallbackAllowed() ? 1 : 0);
                if (_tmp_4 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, _tmp_4);
                }
                final Integer _tmp_5;
                _tmp_5 = value.getBalanceManagedByThirdParty() == null ? null : (value.getBalanceManagedByThirdParty() ? 1 : 0);
                if (_tmp_5 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, _tmp_5);
                }
                if (value.getAcceptedPaymentMethods() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getAcceptedPaymentMethods());
                }
                if (value.getAcceptedCardBrands() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getAcceptedCardBrands());
                }
                final Integer _tmp_6;
                _tmp_6 = value.getRecurringPaymentsAllowed() == null ? null : (value.getRecurringPaymentsAllowed() ? 1 : 0);
                if (_tmp_6 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, _tmp_6);
                }
                if (value.getFinancingTypesAllowed() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getFinancingTypesAllowed());
                }
                if (value.getInstallmentTypesAllowed() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getInstallmentTypesAllowed());
                }
                // The WHERE key comes from the same getter as the SET value at position 1, so an
                // update never changes a row's identifier. A null identifier binds NULL, and
                // `identifier = NULL` is never true in SQL, so such an update touches no rows.
                if (value.getIdentifier() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getIdentifier());
                }
            }
        };
    }

    @Override
    public Flow<ShopEntity> load(final String identifier) {
        // Uses `SELECT *`, so columns are resolved by name below rather than by position.
        final String _sql = "SELECT * FROM Shop WHERE identifier = ?";
        // Takes a pooled query object sized for one argument. It is bound once here and reused for
        // every re-run of the Flow, then released in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null identifier binds NULL, which matches no row, so the Flow emits null rather than
        // throwing.
        if (identifier == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, identifier);
        }
        // inTransaction is false, so each re-query is a plain read. The table array makes Room's
        // invalidation tracker re-run call whenever `Shop` changes, including writes from
        // insertShop, updateShop and upsertShop.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"Shop"}, new Callable<ShopEntity>() {
            @Override
            public ShopEntity call() throws Exception {
                // Runs the shared statement with no cancellation signal and without copying the
                // cursor into memory, so the cursor must be closed in the finally block.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run. getColumnIndexOrThrow
                    // throws IllegalArgumentException if a column is missing, so a schema that
                    // dropped a column fails loudly instead of reading the wrong index.
                    final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
                    final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
                    final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
                    final int _cursorIndexOfPrefectureWard = CursorUtil.getColumnIndexOrThrow(_cursor, "prefectureWard");
                    final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
                    final int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "streetNumber");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfTransactionsTotalThisMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionsTotalThisMonth");
                    final int _cursorIndexOfMinimumDepositAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumDepositAmount");
                    final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
                    final int _cursorIndexOfPlaceOfUse = CursorUtil.getColumnIndexOrThrow(_cursor, "placeOfUse");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfMinimumTransactionAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumTransactionAmount");
                    final int _cursorIndexOfMaximumTransactionAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumTransactionAmount");
                    final int _cursorIndexOfHasIndirectJcbContract = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIndirectJcbContract");
                    final int _cursorIndexOfSandboxed = CursorUtil.getColumnIndexOrThrow(_cursor, "sandboxed");
                    final int _cursorIndexOfStaffManagementAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "staffManagementAllowed");
                    final int _cursorIndexOfAutoDepositAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDepositAllowed");
                    final int _cursorIndexOfMagstripeFallbackAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "magstripeFallbackAllowed");
                    final int _cursorIndexOfBalanceManagedByThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "balanceManagedByThirdParty");
                    final int _cursorIndexOfAcceptedPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedPaymentMethods");
                    final int _cursorIndexOfAcceptedCardBrands = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedCardBrands");
                    final int _cursorIndexOfRecurringPaymentsAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "recurringPaymentsAllowed");
                    final int _cursorIndexOfFinancingTypesAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "financingTypesAllowed");
                    final int _cursorIndexOfInstallmentTypesAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "installmentTypesAllowed");
                    final ShopEntity _result;
                    // Only the first row is read. An empty result leaves _result null, and that
                    // null is what the Flow emits.
                    if (_cursor.moveToFirst()) {
                        final String _tmpIdentifier;
                        // For a NULL column, Cursor.getString returns null, so nullable text
                        // fields need no separate isNull check.
                        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                        final String _tmpShopName;
                        _tmpShopName = _cursor.getString(_cursorIndexOfShopName);
                        final String _tmpZipCode;
                        _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                        final String _tmpPrefectureWard;
                        _tmpPrefectureWard = _cursor.getString(_cursorIndexOfPrefectureWard);
                        final String _tmpStreet;
                        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                        final String _tmpStreetNumber;
                        _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final Double _tmpTransactionsTotalThisMonth;
                        // isNull is checked first because getDouble returns 0.0 for NULL, which
                        // would turn "not set" into a real zero amount.
                        if (_cursor.isNull(_cursorIndexOfTransactionsTotalThisMonth)) {
                            _tmpTransactionsTotalThisMonth = null;
                        } else {
                            _tmpTransactionsTotalThisMonth = _cursor.getDouble(_cursorIndexOfTransactionsTotalThisMonth);
                        }
                        final Double _tmpMinimumDepositAmount;
                        if (_cursor.isNull(_cursorIndexOfMinimumDepositAmount)) {
                            _tmpMinimumDepositAmount = null;
                        } else {
                            _tmpMinimumDepositAmount = _cursor.getDouble(_cursorIndexOfMinimumDepositAmount);
                        }
                        final String _tmpIndustry;
                        _tmpIndustry = _cursor.getString(_cursorIndexOfIndustry);
                        final String _tmpPlaceOfUse;
                        _tmpPlaceOfUse = _cursor.getString(_cursorIndexOfPlaceOfUse);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final Integer _tmpMinimumTransactionAmount;
                        // Same guard for the integer limits: getInt would return 0 for NULL.
                        if (_cursor.isNull(_cursorIndexOfMinimumTransactionAmount)) {
                            _tmpMinimumTransactionAmount = null;
                        } else {
                            _tmpMinimumTransactionAmount = _cursor.getInt(_cursorIndexOfMinimumTransactionAmount);
                        }
                        final Integer _tmpMaximumTransactionAmount;
                        if (_cursor.isNull(_cursorIndexOfMaximumTransactionAmount)) {
                            _tmpMaximumTransactionAmount = null;
                        } else {
                            _tmpMaximumTransactionAmount = _cursor.getInt(_cursorIndexOfMaximumTransactionAmount);
                        }
                        // Decodes the 1/0/NULL encoding in two steps. NULL becomes a null Boolean,
                        // 0 becomes false, and any other stored integer becomes true; a stored 2,
                        // for example, reads as true.
                        final Boolean _tmpHasIndirectJcbContract;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfHasIndirectJcbContract)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfHasIndirectJcbContract);
                        }
                        if (_tmp == null) {
                            _tmpHasIndirectJcbContract = null;
                        } else {
                            _tmpHasIndirectJcbContract = _tmp != 0;
                        }
                        final Boolean _tmpSandboxed;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfSandboxed)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfSandboxed);
                        }
                        if (_tmp_1 == null) {
                            _tmpSandboxed = null;
                        } else {
                            _tmpSandboxed = _tmp_1 != 0;
                        }
                        // Each remaining flag repeats this decoding with its own column index, so
                        // a NULL written for an unknown flag survives the round trip as null.
                        final Boolean _tmpStaffManagementAllowed;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfStaffManagementAllowed)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfStaffManagementAllowed);
                        }
                        if (_tmp_2 == null) {
                            _tmpStaffManagementAllowed = null;
                        } else {
                            _tmpStaffManagementAllowed = _tmp_2 != 0;
                        }
                        final Boolean _tmpAutoDepositAllowed;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfAutoDepositAllowed)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfAutoDepositAllowed);
                        }
                        if (_tmp_3 == null) {
                            _tmpAutoDepositAllowed = null;
                        } else {
                            _tmpAutoDepositAllowed = _tmp_3 != 0;
                        }
                        final Boolean _tmpMagstripeFallbackAllowed;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMagstripeFallbackAllowed)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfMagstripeFallbackAllowed);
                        }
                        if (_tmp_4 == null) {
                            _tmpMagstripeFallbackAllowed = null;
                        } else {
                            _tmpMagstripeFallbackAllowed = _tmp_4 != 0;
                        }
                        final Boolean _tmpBalanceManagedByThirdParty;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfBalanceManagedByThirdParty)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfBalanceManagedByThirdParty);
                        }
                        if (_tmp_5 == null) {
                            _tmpBalanceManagedByThirdParty = null;
                        } else {
                            _tmpBalanceManagedByThirdParty = _tmp_5 != 0;
                        }
                        final String _tmpAcceptedPaymentMethods;
                        _tmpAcceptedPaymentMethods = _cursor.getString(_cursorIndexOfAcceptedPaymentMethods);
                        final String _tmpAcceptedCardBrands;
                        _tmpAcceptedCardBrands = _cursor.getString(_cursorIndexOfAcceptedCardBrands);
                        // The recurring-payments flag sits between the TEXT columns here, matching
                        // its position 24 in the write statements.
                        final Boolean _tmpRecurringPaymentsAllowed;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfRecurringPaymentsAllowed)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfRecurringPaymentsAllowed);
                        }
                        if (_tmp_6 == null) {
                            _tmpRecurringPaymentsAllowed = null;
                        } else {
                            _tmpRecurringPaymentsAllowed = _tmp_6 != 0;
                        }
                        final String _tmpFinancingTypesAllowed;
                        _tmpFinancingTypesAllowed = _cursor.getString(_cursorIndexOfFinancingTypesAllowed);
                        final String _tmpInstallmentTypesAllowed;
                        _tmpInstallmentTypesAllowed = _cursor.getString(_cursorIndexOfInstallmentTypesAllowed);
                        // Arguments are passed in the same order as the column list in the write
                        // statements. Reordering entity fields means updating this call and both
                        // bind methods together.
                        _result = new ShopEntity(_tmpIdentifier,_tmpShopName,_tmpZipCode,_tmpPrefectureWard,_tmpStreet,_tmpStreetNumber,_tmpPhoneNumber,_tmpCurrency,_tmpTransactionsTotalThisMonth,_tmpMinimumDepositAmount,_tmpIndustry,_tmpPlaceOfUse,_tmpUrl,_tmpMinimumTransactionAmount,_tmpMaximumTransactionAmount,_tmpHasIndirectJcbContract,_tmpSandboxed,_tmpStaffManagementAllowed,_tmpAutoDepositAllowed,_tmpMagstripeFallbackAllowed,_tmpBalanceManagedByThirdParty,_tmpAcceptedPaymentMethods,_tmpAcceptedCardBrands,_tmpRecurringPaymentsAllowed,_tmpFinancingTypesAllowed,_tmpInstallmentTypesAllowed);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup throws. The
                    // statement is not released here because the Flow may run this callable again.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement goes back to RoomSQLiteQuery's pool only when this callable
                // is garbage collected, which is after no collector of the Flow holds it any
                // longer.
                _statement.release();
            }
        });
    }

    @Override
    public Object upsertShop(final ShopEntity shopEntity, final Continuation<? super Unit> p1) {
        // withTransaction opens one Room transaction around the interface's default upsertShop
        // body and passes this DAO in as the receiver. Every insert or update that body performs
        // commits or rolls back as one unit. If one of those writes already opened its own
        // transaction, it nests inside this one.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> ShopDao.DefaultImpls.upsertShop(ShopDaoImpl.this, shopEntity, __cont), p1);
    }

    @Override
    public Object updateShop(final ShopEntity shopEntity, final Continuation<? super Unit> p1) {
        // The true flag tells Room to run the callable on its transaction executor, because the
        // callable opens its own transaction.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the entity and executes the UPDATE. It returns the count of
                    // changed rows, which is discarded; that count is 0 when no row matches or
                    // when OR IGNORE skips a conflicting change.
                    __updateAdapterOfShopEntity.handle(shopEntity);
                    // This must come before endTransaction. If handle throws, this line is never
                    // reached, and endTransaction rolls the update back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    @Override
    public Object insertShop(final ShopEntity shopEntity, final Continuation<? super Long> p1) {
        // Executed through Room's coroutine executor with inTransaction true, like updateShop.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // insertAndReturnId runs the INSERT OR IGNORE statement and returns its row
                    // id. Android's executeInsert gives -1 when no row was inserted, so -1 here
                    // means the insert was ignored.
                    final Long _result = __insertionAdapterOfShopEntity.insertAndReturnId(shopEntity);
                    // Marking success before the finally block commits the insert. An exception
                    // from the adapter skips this line and the insert is rolled back.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }
}
