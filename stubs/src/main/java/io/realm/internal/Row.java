/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm.internal;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** One stored object: its values by column name. */
public class Row implements Serializable {

    private final Map<String, Object> values = new HashMap<>();

    public Object get(String column) {
        return values.get(column);
    }

    public void set(String column, Object value) {
        values.put(column, value);
    }
}
