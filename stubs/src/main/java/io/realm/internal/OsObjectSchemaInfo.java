/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A stored class: its name, its columns and which of them is the primary key. */
public class OsObjectSchemaInfo {

    private final String className;
    private final List<String> columns;
    private final String primaryKey;

    private OsObjectSchemaInfo(String className, List<String> columns, String primaryKey) {
        this.className = className;
        this.columns = Collections.unmodifiableList(columns);
        this.primaryKey = primaryKey;
    }

    public String getClassName() {
        return className;
    }

    public List<String> getColumns() {
        return columns;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public static class Builder {
        private final String className;
        private final List<String> columns = new ArrayList<>();
        private String primaryKey;

        public Builder(String className) {
            this.className = className;
        }

        public Builder addPersistedProperty(String name, boolean isPrimaryKey) {
            columns.add(name);
            if (isPrimaryKey) {
                primaryKey = name;
            }
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, columns, primaryKey);
        }
    }
}
