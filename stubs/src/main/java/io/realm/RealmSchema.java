/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/** The classes of a Realm: the module's model classes, or those a migration edits by name. */
public class RealmSchema {

    private final BaseRealm realm;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return columnInfos.computeIfAbsent(clazz, c -> realm.mediator.createColumnInfo(c,
                new OsSchemaInfo(realm.mediator.getExpectedObjectSchemaInfoMap().values())));
    }

    OsObjectSchemaInfo getObjectSchemaInfo(Class<? extends RealmModel> clazz) {
        return getColumnInfo(clazz).getObjectSchemaInfo();
    }

    public RealmObjectSchema create(String className) {
        realm.data.tables.put(className, new LinkedHashMap<>());
        realm.data.fields.put(className, new LinkedHashSet<>());
        return new RealmObjectSchema(realm.data, className);
    }

    public RealmObjectSchema get(String className) {
        return realm.data.fields.containsKey(className) ? new RealmObjectSchema(realm.data, className) : null;
    }

    public void remove(String className) {
        realm.data.tables.remove(className);
        realm.data.fields.remove(className);
        realm.data.primaryKeys.remove(className);
    }
}
