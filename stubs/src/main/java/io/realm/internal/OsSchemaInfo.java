/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

/** The classes of one Realm, by stored class name. */
public class OsSchemaInfo {

    private final Map<String, OsObjectSchemaInfo> objectSchemaInfos = new HashMap<>();

    public OsSchemaInfo(Iterable<OsObjectSchemaInfo> objectSchemaInfos) {
        for (OsObjectSchemaInfo info : objectSchemaInfos) {
            this.objectSchemaInfos.put(info.getClassName(), info);
        }
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        return objectSchemaInfos.get(className);
    }
}
