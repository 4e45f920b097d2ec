/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm;

import android.content.Context;

import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

/** A Realm of model classes, as its configuration's module names them. */
public class Realm extends BaseRealm {

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** Realm files go into the context's files folder. */
    public static synchronized void init(Context context) {
        folder = context.getFilesDir();
    }

    /**
     * Opens the configured Realm. A file of another schema version is migrated, or emptied when
     * the configuration says so.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        Realm realm = new Realm(configuration);
        long stored = realm.data.version;
        long wanted = configuration.getSchemaVersion();
        if (stored != wanted) {
            if (configuration.getMigration() != null) {
                configuration.getMigration().migrate(new DynamicRealm(configuration), stored, wanted);
            } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                realm.data.tables.clear();
            } else {
                throw new IllegalStateException("Migration is required for " + configuration.getFile());
            }
            realm.data.version = wanted;
            realm.commitTransaction();
        }
        return realm;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return mediator.copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>(),
                EnumSet.noneOf(ImportFlag.class));
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(mediator.createDetachedCopy(object, Integer.MAX_VALUE, new HashMap<>()));
        }
        return copies;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
