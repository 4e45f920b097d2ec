/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm;

import io.realm.internal.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final String className;
    private final List<String[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.className = realm.mediator.getSimpleClassName(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        if (!realm.getSchema().getObjectSchemaInfo(clazz).getColumns().contains(fieldName)) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + className + "'.");
        }
        conditions.add(new String[] {fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        List<Row> rows = new ArrayList<>();
        for (Row row : realm.rows(className)) {
            boolean matches = true;
            for (String[] condition : conditions) {
                matches &= Objects.equals(row.get(condition[0]), condition[1]);
            }
            if (matches) {
                rows.add(row);
            }
        }
        return new RealmResults<>(realm, clazz, className, rows);
    }
}
