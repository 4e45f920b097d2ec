/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm;

/** One class of a Realm, as a migration edits it. */
public class RealmObjectSchema {

    private final BaseRealm.Data data;
    private final String className;

    RealmObjectSchema(BaseRealm.Data data, String className) {
        this.data = data;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        data.fields.get(className).add(fieldName);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        data.primaryKeys.put(className, fieldName);
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        String field = className + "." + fieldName;
        if (required) {
            data.requiredFields.add(field);
        } else {
            data.requiredFields.remove(field);
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        return data.fields.get(className).contains(fieldName);
    }
}
