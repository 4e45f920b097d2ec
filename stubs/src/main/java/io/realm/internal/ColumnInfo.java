/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm.internal;

/** The columns of one model class, as its proxy reads and writes them. */
public abstract class ColumnInfo {

    private final OsObjectSchemaInfo objectSchemaInfo;

    protected ColumnInfo(OsObjectSchemaInfo objectSchemaInfo) {
        this.objectSchemaInfo = objectSchemaInfo;
    }

    public OsObjectSchemaInfo getObjectSchemaInfo() {
        return objectSchemaInfo;
    }
}
