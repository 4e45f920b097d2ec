/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm.internal;

import io.realm.RealmModel;

/** A stored object: it reads and writes its row of the Realm it was read from. */
public interface RealmObjectProxy extends RealmModel {

    /** Takes the Realm, row and columns set in BaseRealm.objectContext for this thread. */
    void realm$injectObjectContext();

    Row realmGet$row();

    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
