/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm;

import io.realm.internal.Row;

import java.util.AbstractList;
import java.util.List;

/** The stored objects a query found. */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final String className;
    private final List<Row> rows;

    RealmResults(Realm realm, Class<E> clazz, String className, List<Row> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.className = className;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return realm.newObject(clazz, rows.get(index));
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        boolean any = !rows.isEmpty();
        realm.deleteRows(className, rows);
        rows.clear();
        return any;
    }
}
