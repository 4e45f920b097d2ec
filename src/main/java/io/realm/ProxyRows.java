/*
 * Holds the steps the Realm proxies a and c share; the two differ only in class name, columns,
 * primary key and the Writer and Setter they pass in. copyOrUpdate turns an unmanaged object into
 * a managed one by having the Writer fill a row. Both fromJson forms build an unmanaged object
 * through the Supplier and Setter and then go through copyOrUpdate. insert calls the Writer once
 * per object without building managed objects.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the proxies a and c share: a model's row schema, copying an object into its row, reading
 * one from JSON and inserting them. Each proxy hands in how its columns are written and set.
 */
final class ProxyRows {
    interface Writer<T> {
        Row write(Realm realm, T object, boolean update);
    }

    interface Setter<T> {
        void set(T object, String column, String value);
    }

    private ProxyRows() {
    }

    static OsObjectSchemaInfo schema(String className, String[] columns, String primaryKey) {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(className);
        for (String column : columns) {
            // Every column is persisted, and only the one equal to primaryKey is flagged as the
            // key.
            builder.addPersistedProperty(column, column.equals(primaryKey));
        }
        return builder.build();
    }

    static <T extends RealmModel> T copyOrUpdate(Realm realm, Class<T> clazz, T object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Writer<T> writer) {
        // An object that is already a proxy is returned unchanged, and nothing is written.
        if (object instanceof RealmObjectProxy) {
            return object;
        }
        // The cache maps unmanaged objects to their managed copies, so the same object met twice
        // in one call is written once.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return clazz.cast(cached);
        }
        T managed = realm.newObject(clazz, writer.write(realm, object, update));
        cache.put(object, (RealmObjectProxy) managed);
        return managed;
    }

    static <T extends RealmModel> T fromJson(Realm realm, Class<T> clazz, JSONObject json, boolean update, String[] columns,
            Supplier<T> create, Setter<T> setter, Writer<T> writer) throws JSONException {
        T object = create.get();
        for (String column : columns) {
            if (json.has(column)) {
                // Only keys present in the JSON are set. A JSON null sets null, and every other
                // value is passed as its string form, so each Setter parses its own types.
                setter.set(object, column, json.isNull(column) ? null : json.getString(column));
            }
        }
        return copyOrUpdate(realm, clazz, object, update, new HashMap<>(), writer);
    }

    static <T extends RealmModel> T fromJson(Realm realm, Class<T> clazz, JsonReader reader, Supplier<T> create,
            Setter<T> setter, Writer<T> writer) throws IOException {
        T object = create.get();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                setter.set(object, name, null);
            } else if (reader.peek() == JsonToken.BOOLEAN) {
                setter.set(object, name, Boolean.toString(reader.nextBoolean()));
            } else if (reader.peek() == JsonToken.BEGIN_OBJECT || reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.skipValue();
            } else {
                setter.set(object, name, reader.nextString());
            }
        }
        reader.endObject();
        // This stream form always writes with update false and a fresh cache.
        return copyOrUpdate(realm, clazz, object, false, new HashMap<>(), writer);
    }

    static <T> void insert(Realm realm, Iterator<? extends RealmModel> objects, Class<T> clazz, boolean update,
            Writer<T> writer) {
        while (objects.hasNext()) {
            writer.write(realm, clazz.cast(objects.next()), update);
        }
    }
}
