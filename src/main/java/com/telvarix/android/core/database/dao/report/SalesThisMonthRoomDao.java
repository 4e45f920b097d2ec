/*
 * Loads the current month's sales total from sales_this_month__view as a one-shot suspending read.
 * Each call acquires its own query and runs it once on Room's executor, and the first row becomes
 * a SalesThisMonthView, while no row yields null.
 */
package com.telvarix.android.core.database.dao.report;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import com.telvarix.android.core.database.viewmodel.SalesThisMonthView;

public final class SalesThisMonthRoomDao implements SummaryFetcher {
    private final RoomDatabase database;

    public SalesThisMonthRoomDao(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public Object fetchSummary(Continuation<? super SalesThisMonthView> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sales_this_month__view", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<SalesThisMonthView>() {
            @Override
            public SalesThisMonthView call() {
                RoomDatabase database = SalesThisMonthRoomDao.this.database;
                RoomSQLiteQuery query = statement;
                SalesThisMonthView view = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(cursor, "total");
                    if (cursor.moveToFirst()) {
                        double total = cursor.getDouble(cursorIndexOfTotal);
                        view = new SalesThisMonthView(total);
                    }
                } finally {
                    cursor.close();
                    // Released right after the single run, unlike the flow query in load, which
                    // must survive repeated emissions; the callable therefore must not be executed
                    // twice.
                    statement.release();
                }
                return view;
            }
        }, continuation);
    }
}
