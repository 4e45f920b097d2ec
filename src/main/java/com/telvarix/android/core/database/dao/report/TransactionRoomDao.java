/*
 * Turns a caller-built raw SQL query over transaction revisions into a Flow of row lists.
 * queryTransactions wraps the query in a Room flow that reruns it whenever Transaction,
 * TransactionRevision or User is invalidated. It maps every row into an
 * ExpandedTransactionRevisionsView and tolerates columns the query does not select.
 * searchTransactions forwards to the interface's default body and passes this instance along. Date
 * columns are read as text and parsed by the DateTimeConverter held in a field.
 */
package com.telvarix.android.core.database.dao.report;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

import com.telvarix.android.core.database.DateTimeConverter;
import com.telvarix.android.core.database.viewmodel.ExpandedTransactionRevisionsView;

public final class TransactionRoomDao implements TransactionSearchDao {
    /**
     * One converter per DAO, reused for the date of every row in every emission.
     */
    private final DateTimeConverter dateConverter = new DateTimeConverter();
    private final RoomDatabase database;

    public TransactionRoomDao(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public Flow<List<ExpandedTransactionRevisionsView>> queryTransactions(SupportSQLiteQuery query) {
        // The flow re-queries when a table under expanded_transaction_revisions__view is
        // invalidated (User too, for the names). A raw query that reads other tables will not
        // refresh when those tables change.
        return CoroutinesRoom.createFlow(database, false, new String[]{"Transaction", "TransactionRevision", "User"},
                new Callable<List<ExpandedTransactionRevisionsView>>() {
            @Override
            public List<ExpandedTransactionRevisionsView> call() {
                // The caller's query, with whatever arguments it bound, is executed afresh on each
                // emission. Nothing here releases or rebuilds it, so it must stay valid for the
                // flow's lifetime.
                Cursor cursor = DBUtil.query(TransactionRoomDao.this.database, query, false, null);
                List<ExpandedTransactionRevisionsView> list;
                try {
                    // Raw queries may omit columns; a missing column yields -1 and a default value.
                    int cursorIndexOfDate = CursorUtil.getColumnIndex(cursor, "date");
                    int cursorIndexOfIdentifier = CursorUtil.getColumnIndex(cursor, "identifier");
                    int cursorIndexOfTransactionIdentifier = CursorUtil.getColumnIndex(cursor, "transactionIdentifier");
                    int cursorIndexOfAction = CursorUtil.getColumnIndex(cursor, "action");
                    int cursorIndexOfAmount = CursorUtil.getColumnIndex(cursor, "amount");
                    int cursorIndexOfCardBrand = CursorUtil.getColumnIndex(cursor, "cardBrand");
                    int cursorIndexOfCardSuffix = CursorUtil.getColumnIndex(cursor, "cardSuffix");
                    int cursorIndexOfApplicationIdentifier = CursorUtil.getColumnIndex(cursor, "applicationIdentifier");
                    int cursorIndexOfApplicationLabel = CursorUtil.getColumnIndex(cursor, "applicationLabel");
                    int cursorIndexOfApprovalCode = CursorUtil.getColumnIndex(cursor, "approvalCode");
                    int cursorIndexOfMemo = CursorUtil.getColumnIndex(cursor, "memo");
                    int cursorIndexOfPaymentMethod = CursorUtil.getColumnIndex(cursor, "paymentMethod");
                    int cursorIndexOfFinancingType = CursorUtil.getColumnIndex(cursor, "financingType");
                    int cursorIndexOfEmoneyBrand = CursorUtil.getColumnIndex(cursor, "emoneyBrand");
                    int cursorIndexOfNumberOfInstallments = CursorUtil.getColumnIndex(cursor, "numberOfInstallments");
                    int cursorIndexOfFullName = CursorUtil.getColumnIndex(cursor, "fullName");
                    int cursorIndexOfEmail = CursorUtil.getColumnIndex(cursor, "email");
                    // Sized from the row count; a query with no matches yields an empty list
                    // rather than null, unlike the single-row reads elsewhere.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        DateTime date;
                        // Without a date column the date is null. Otherwise the stored string is
                        // handed to parseDateTime, and that converter decides what a NULL column
                        // value becomes.
                        if (cursorIndexOfDate == -1) {
                            date = null;
                        } else {
                            String dateString = cursor.getString(cursorIndexOfDate);
                            date = TransactionRoomDao.this.dateConverter.parseDateTime(dateString);
                        }
                        String identifier = cursorIndexOfIdentifier == -1 ? null : cursor.getString(cursorIndexOfIdentifier);
                        String transactionIdentifier = cursorIndexOfTransactionIdentifier == -1 ? null : cursor.getString(cursorIndexOfTransactionIdentifier);
                        String action = cursorIndexOfAction == -1 ? null : cursor.getString(cursorIndexOfAction);
                        // Numeric columns fall back to zero when absent, so a missing column looks
                        // the same as a stored zero. For example, a query selecting only
                        // identifier and date produces rows with amount 0.0 and
                        // numberOfInstallments 0, and null for every other text field.
                        double amount = cursorIndexOfAmount == -1 ? 0.0 : cursor.getDouble(cursorIndexOfAmount);
                        String cardBrand = cursorIndexOfCardBrand == -1 ? null : cursor.getString(cursorIndexOfCardBrand);
                        String cardSuffix = cursorIndexOfCardSuffix == -1 ? null : cursor.getString(cursorIndexOfCardSuffix);
                        String applicationIdentifier = cursorIndexOfApplicationIdentifier == -1 ? null : cursor.getString(cursorIndexOfApplicationIdentifier);
                        String applicationLabel = cursorIndexOfApplicationLabel == -1 ? null : cursor.getString(cursorIndexOfApplicationLabel);
                        String approvalCode = cursorIndexOfApprovalCode == -1 ? null : cursor.getString(cursorIndexOfApprovalCode);
                        String memo = cursorIndexOfMemo == -1 ? null : cursor.getString(cursorIndexOfMemo);
                        String paymentMethod;
                        if (cursorIndexOfPaymentMethod == -1) {
                            paymentMethod = null;
                        } else {
                            paymentMethod = cursor.getString(cursorIndexOfPaymentMethod);
                        }
                        String financingType;
                        if (cursorIndexOfFinancingType == -1) {
                            financingType = null;
                        } else {
                            financingType = cursor.getString(cursorIndexOfFinancingType);
                        }
                        String emoneyBrand;
                        if (cursorIndexOfEmoneyBrand == -1) {
                            emoneyBrand = null;
                        } else {
                            emoneyBrand = cursor.getString(cursorIndexOfEmoneyBrand);
                        }
                        int numberOfInstallments;
                        if (cursorIndexOfNumberOfInstallments == -1) {
                            numberOfInstallments = 0;
                        } else {
                            numberOfInstallments = cursor.getInt(cursorIndexOfNumberOfInstallments);
                        }
                        String fullName;
                        if (cursorIndexOfFullName == -1) {
                            fullName = null;
                        } else {
                            fullName = cursor.getString(cursorIndexOfFullName);
                        }
                        String email = cursorIndexOfEmail == -1 ? null : cursor.getString(cursorIndexOfEmail);
                        // Arguments go in the view's constructor order, seventeen values. Swapping
                        // two of the same-typed strings here would still compile but would
                        // misplace data.
                        list.add(new ExpandedTransactionRevisionsView(date, identifier, transactionIdentifier, action, amount,
                                cardBrand, cardSuffix, applicationIdentifier, applicationLabel, approvalCode, memo,
                                paymentMethod, financingType, emoneyBrand, numberOfInstallments, fullName, email));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
        });
    }

    // Delegates to the interface's default implementation.
    @Override
    public Flow<List<ExpandedTransactionRevisionsView>> searchTransactions(String searchTerm, String startDate, String endDate) {
        // Kotlin compiles an interface's default method bodies into the static DefaultImpls class,
        // which takes the implementing instance as its first argument; that is why this is passed.
        return TransactionSearchDao.DefaultImpls.searchTransactions(this, searchTerm, startDate, endDate);
    }
}
