package com.telvarix.android.core.database.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.telvarix.android.core.database.AppDatabase;
import com.telvarix.android.core.utils.EqualityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Displays the contents of the database to clients.
 */
@ThreadSafe
public final class TelvarixContentProvider extends ContentProvider {
    /**
     * The {@linkplain Service services} currently supported.
     */
    public enum Service {
        /**
         * The data of the "/shop/account-holder" service.
         */
        ACCOUNT_HOLDER("/shop/account-holder"),
        /**
         * The data of the "/shop/bank-account" service.
         */
        BANK_ACCOUNT("/shop/bank-account"),
        /**
         * The data of the "/shop/company" service.
         */
        COMPANY("/shop/company"),
        /**
         * The data of the "/deposits" service.
         */
        DEPOSITS("/deposits"),
        /**
         * The data of the "/settings/deposits" service.
         */
        DEPOSITS_SETTINGS("/settings/deposits"),
        /**
         * The data of the "/shop/e-money/accepted-brands" service.
         */
        EMONEY_ACCEPTED_BRANDS("/shop/e-money/accepted-brands"),
        /**
         * The data of the "/e-money/payments" service.
         */
        EMONEY_PAYMENTS("/e-money/payments"),
        /**
         * The data of the "/links" service.
         */
        LINKS("/links"),
        /**
         * The data of the "/receipt" service.
         */
        RECEIPT("/receipt"),
        /**
         * The data of the "/settings" service.
         */
        SETTINGS("/settings"),
        /**
         * The data of the "/shop" service.
         */
        SHOP("/shop"),
        /**
         * The data of the "/support-information" service.
         */
        SUPPORT_INFORMATION("/support-information"),
        /**
         * The data of the "/transactions" service.
         */
        TRANSACTIONS("/transactions"),
        /**
         * The data of the "/revisions" service.
         */
        TRANSACTION_REVISIONS("/revisions"),
        /**
         * The data of the "/users" service.
         */
        USERS("/users"),
        /**
         * "The current sales amount" service
         */
        SALES_ALL_TIME("/sales/all-time");

        /**
         * Stays null until onCreate calls initUri, so getUri returns null before the provider is
         * created; volatile makes the value set there visible to other threads.
         */
        private volatile Uri mUri;

        private final String mService;

        Service(@NonNull final String mService) {
            this.mService = mService;
        }

        void initUri() {
            mUri = Uri.parse(baseUri + mService);
        }

        /**
         * @return The URI of the service.
         */
        public Uri getUri() {
            return mUri;
        }
    }

    /**
     * Both fields are written only in onCreate and read from other threads, hence volatile.
     */
    private static volatile String authority;

    private static volatile String baseUri;

    // This has to be thread-safe.
    @GuardedBy("sUriMatcher")
    private static final UriMatcher uriMatcher;

    /**
     * Keys must equal the match codes registered in addUris. A code with no entry here gives a
     * null table name from getTableName.
     */
    private static final SparseArray<String> tableNames = new SparseArray<>();

    private static final SparseArray<List<Service>> serviceListsByCode = new SparseArray<>();

    static {
        tableNames.put(82, "`AccountHolder`");
        tableNames.put(84, "`BankAccount`");
        tableNames.put(86, "`Company`");
        tableNames.put(30, "`Deposit`");
        tableNames.put(35, "`Deposits`");
        tableNames.put(201, "`EmoneyAcceptedBrands`");
        tableNames.put(200, "`EmoneyPayments`");
        tableNames.put(140, "`Link`");
        tableNames.put(70, "`Receipt`");
        tableNames.put(90, "`Settings`");
        tableNames.put(80, "`Shop`");
        tableNames.put(105, "`SupportInformation`");
        tableNames.put(120, "`TransactionRevision`");
        tableNames.put(110, "`Transaction`");
        tableNames.put(130, "`User`");
        tableNames.put(121, "`transaction_revision__view`");
        tableNames.put(123, "`daily_transaction_revision__view`");

        //notify "SALES_ALL_TIME" service listeners on transaction revisions change
        List<Service> transactionServices = new ArrayList<>();
        transactionServices.add(Service.SALES_ALL_TIME);
        // Keyed by match code, so only URIs that match 120 trigger this extra notification in
        // notifyServiceListeners.
        serviceListsByCode.put(120, transactionServices);

        // Starts empty because the authority is known only after onCreate; until addUris runs,
        // every URI yields NO_MATCH.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    /**
     * Must run after authority is assigned. Paths carry no leading slash, unlike the Service
     * strings that are appended to baseUri.
     */
    private static void addUris() {
        synchronized (uriMatcher) {
            uriMatcher.addURI(authority, "shop/e-money/accepted-brands", 201);
            uriMatcher.addURI(authority, "shop/account-holder", 82);
            uriMatcher.addURI(authority, "shop/bank-account", 84);
            uriMatcher.addURI(authority, "shop/company", 86);
            uriMatcher.addURI(authority, "deposits", 30);
            uriMatcher.addURI(authority, "settings/deposits", 35);
            uriMatcher.addURI(authority, "e-money/payments", 200);
            uriMatcher.addURI(authority, "links", 140);
            uriMatcher.addURI(authority, "receipt", 70);
            uriMatcher.addURI(authority, "sales/all-time", 1020);
            uriMatcher.addURI(authority, "settings", 90);
            uriMatcher.addURI(authority, "shop", 80);
            uriMatcher.addURI(authority, "support-information", 105);
            uriMatcher.addURI(authority, "transactions", 110);
            uriMatcher.addURI(authority, "revisions", 120);
            uriMatcher.addURI(authority, "revisions/all", 121);
            uriMatcher.addURI(authority, "daily", 123);
            uriMatcher.addURI(authority, "users", 130);
        }
    }

    /**
     * @param uri The URI whose ID is to be determined.
     * @return The ID of the URI.
     */
    public static int matchUri(@NonNull final Uri uri) {
        // Matching uses the authority and path only, so a "user" query parameter does not change
        // the code.
        synchronized (uriMatcher) {
            return uriMatcher.match(uri);
        }
    }

    /**
     * Applies the given set of {@link ContentProviderOperation operations}.
     * <p/>
     * Triggers {@link android.database.ContentObserver content observers} that are registered for
     * URIs of the operations.
     *
     * @param operations The operations to apply.
     * @return The results of the operations.
     * @throws OperationApplicationException when an operation fails.
     */
    @WorkerThread
    @Override
    @NonNull
    public ContentProviderResult[] applyBatch(@NonNull final ArrayList<ContentProviderOperation>
                                                      operations) throws OperationApplicationException {

        // Operations skipped for having no URI leave a null entry at their index.
        final ContentProviderResult[] results = new ContentProviderResult[operations.size()];

        // A URI counts as changed when the result carries a URI or a positive row count; the set
        // notifies each URI once per batch.
        final Set<Uri> changedUris = new HashSet<>(3);

        String currentUser = null;

        SupportSQLiteDatabase database = null;

        final Context context = getContext();
        OperationApplicationException failure = null;
        try {
            for (int index = 0; index < operations.size(); ++index) {
                final ContentProviderOperation operation = operations.get(index);
                final Uri uri = operation.getUri();
                if (null == uri) {
                    continue;
                }

                final String user = uri.getQueryParameter("user");
                // Operations are grouped by their "user" parameter. On each change of user the
                // previous database's transaction is committed, so a batch is atomic only within a
                // run of consecutive operations for one user.
                if (!EqualityUtils.equal(user, currentUser)) {
                    if (null != database) {
                        database.setTransactionSuccessful();
                        database.endTransaction();
                        database = null;
                    }

                    if (null != context && null != user) {
                        database = AppDatabase.getDatabase(context, user).getOpenHelper().getWritableDatabase();
                        database.beginTransactionNonExclusive();
                    }

                    currentUser = user;
                }
                // Later operations may read back-references from the results already stored at
                // lower indexes.
                final ContentProviderResult result = operation.apply(this, results, index);

                if (null == result.uri) {
                    if (null != result.count && 0 < result.count) {
                        changedUris.add(uri);
                    }
                } else {
                    changedUris.add(uri);
                }

                results[index] = result;
            }

            if (null != database) {
                database.setTransactionSuccessful();
            }
        } catch (final OperationApplicationException exception) {
            // A failed operation leaves the current transaction unmarked, so it is rolled back;
            // the caller gets the exception once the changes already committed are notified.
            failure = exception;
        } finally {
            if (null != database) {
                database.endTransaction();
            }
        }

        // Notification runs after the transaction ends so observers re-query committed data. URIs
        // collected before a failure are notified as well.
        if (null != context) {
            final ContentResolver resolver = context.getContentResolver();
            for (final Uri changedUri : changedUris) {
                resolver.notifyChange(changedUri, null);
                notifyServiceListeners(resolver, changedUri);
            }
        }

        if (null != failure) {
            throw failure;
        }
        return results;
    }

    /**
     * <p>Since this method is called independent of other methods, any operation will
     * be committed.</p>
     *
     * @param uri           A content URI specifying data to delete.
     * @param selection     A String containing either an SQL {@code WHERE} clause indicating which
     *                      row(s) to delete or, if it does not contain a {@code WHERE} clause (including
     *                      the {@code WHERE} keyword), a {@code null} value.
     * @param selectionArgs An array of {@code String} values that can be inserted into
     *                      {@code selection} parameter markers.
     * @return The number of deleted rows.
     */
    @WorkerThread
    @Override
    public int delete(@NonNull final Uri uri, @Nullable final String selection,
                      @Nullable final String selectionArgs[]) {
        final int uriId = matchUri(uri);
        // URIs that do not match return 0 without opening a database.
        if (UriMatcher.NO_MATCH == uriId) {
            return 0;
        } else {
            // Throws IllegalArgumentException when the URI has no "user" parameter.
            return getWritableDatabase2(uri).delete(getTableName(uriId), selection, selectionArgs);
        }
    }

    /**
     * @param uri    The URI of the table to insert into.
     * @param values {@link ContentValues}
     * @return The given URI.
     */
    @WorkerThread
    @Override
    @Nullable
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        final int uriId = matchUri(uri);
        // CONFLICT_IGNORE drops a conflicting row without an error. The given URI is returned even
        // when nothing was inserted, so applyBatch counts every insert as a change.
        if (uriId != UriMatcher.NO_MATCH) {
            getWritableDatabase2(uri).insert(getTableName(uriId),
                    SQLiteDatabase.CONFLICT_IGNORE, values);
        }
        return uri;
    }

    /**
     * Sets up the ContentProvider.
     *
     * @return Whether the initialization was successful.
     */
    @MainThread
    @Override
    public boolean onCreate() {
        final Context context = getContext();

        if (null == context) {
            throw new IllegalStateException("Context available to the content provider " +
                    "is null.");
        }

        // The steps must stay in this order: Service URIs and the matcher both read authority or
        // baseUri.
        authority = context.getPackageName() + ".telvarix.content";

        baseUri = "content://" + authority;

        for (final Service service : Service.values()) {
            service.initUri();
        }

        addUris();

        return true;
    }

    /**
     * @param uri           The URI of the item to query.
     * @param columns       The columns to query as well as their order.
     * @param selection     The selection criteria.
     * @param selectionArgs The selection arguments.
     * @param sortOrder     The sort order of the query output.
     * @return The result of the query.
     */
    @WorkerThread
    @Override
    @Nullable
    public Cursor query(@NonNull final Uri uri, @Nullable final String[] columns,
                        @Nullable final String selection, @Nullable final String[] selectionArgs,
                        @Nullable final String sortOrder) {

        // The database is opened before the URI is matched, and a missing "user" parameter is not
        // rejected on this read path.
        final SupportSQLiteDatabase database = getReadableDatabase2(uri);

        final int uriId = matchUri(uri);
        if (UriMatcher.NO_MATCH == uriId) {
            return null;
        }

        // The all-time sales view is read whole: the columns, selection and sort order are
        // ignored.
        if (uriId == 1020) {
            final Cursor cursor = database.query(SupportSQLiteQueryBuilder
                    .builder("sales_all_time__view")
                    .create());
            return cursor;
        } else {
            final Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(getTableName(uriId))
                    .columns(columns)
                    .selection(selection, selectionArgs)
                    .orderBy(sortOrder)
                    .create());
            return cursor;
        }
    }

    /**
     * <p>Since this method is called independent of other methods, any operation will
     * be committed.</p>
     *
     * @param values        A new set of values.
     * @param selection     A String containing either an SQL {@code WHERE} clause indicating which
     *                      row(s) to update or, if it does not contain a {@code WHERE} clause (including
     *                      the {@code WHERE} keyword), a {@code null} value.
     * @param selectionArgs An array of {@code String} values that can be inserted into
     *                      {@code selection} parameter markers.
     * @return The number of updated rows.
     */
    @WorkerThread
    @Override
    public int update(@NonNull final Uri uri, @Nullable final ContentValues values,
                      @Nullable final String selection, @Nullable final String[] selectionArgs) {
        final int uriId = matchUri(uri);
        if (UriMatcher.NO_MATCH == uriId) {
            return 0;
        } else {
            // With CONFLICT_IGNORE, a row whose update would violate a constraint is skipped and
            // not counted.
            return getWritableDatabase2(uri).update(getTableName(uriId),
                    SQLiteDatabase.CONFLICT_IGNORE, values, selection,
                    selectionArgs);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @return null.
     */
    @Override
    @Nullable
    public String getType(@NonNull final Uri uri) {
        return null;
    }

    private SupportSQLiteDatabase getReadableDatabase2(@NonNull final Uri uri) {
        final Context context = getContext();
        if (null == context) {
            throw new IllegalStateException("Context is missing.");
        }

        String user = uri.getQueryParameter("user");

        AppDatabase appDatabase = AppDatabase.getDatabase(context, user);
        return appDatabase.getOpenHelper().getReadableDatabase();
    }

    private SupportSQLiteDatabase getWritableDatabase2(@NonNull final Uri uri) {
        final String user = uri.getQueryParameter("user");
        if (null == user) {
            throw new IllegalArgumentException("Database name not specified.");
        }

        final Context context = getContext();
        if (null == context) {
            throw new IllegalStateException("Context is missing.");
        }

        return AppDatabase.getDatabase(context, user).getOpenHelper().getWritableDatabase();
    }

    /**
     * Returns the name of the table for the given ID.
     *
     * @param uriId The ID of the URI.
     * @return The name of the table.
     */
    @Nullable
    private static String getTableName(final int uriId) {
        return tableNames.get(uriId);
    }

    @NonNull
    public static Uri getServiceUri(@NonNull final Service service, @NonNull final String user) {
        return service.getUri().buildUpon().appendQueryParameter("user", user).build();
    }

    private static void notifyServiceListeners(@NonNull final ContentResolver resolver,
                                               @NonNull final Uri uri) {
        // Only codes listed in serviceListsByCode trigger more notifications; for every other URI
        // nothing more happens.
        final List<Service> services = serviceListsByCode.get(uriMatcher.match(uri));
        if (null != services) {
            for (final Service service : services) {
                resolver.notifyChange(service.getUri(), null);
            }
        }
    }
}
