/*
 * Backs a managed LoginOperationState with a Realm row of four string columns keyed by identifier.
 * The instance accessors read and write that row. The static methods build the schema, copy
 * objects in and out, read JSON and insert, all through ProxyRows, with write and set as the
 * column-specific steps. The row comes from the current object context when the proxy is
 * constructed, so the accessors work only once that context has supplied it.
 */
package io.realm;

import android.util.JsonReader;

import com.telvarix.android.core.domain.model.login.LoginOperationState;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm proxy of LoginOperationState: a stored state reads and writes its row.
 */
public class a extends LoginOperationState implements RealmObjectProxy, b {

    private static final String CLASS_NAME = "LoginOperationState";
    private static final String[] COLUMNS = {"identifier", "action", "status", "details"};

    /**
     * Column info for this class, built from the schema entry registered under CLASS_NAME.
     */
    static final class a_2 extends ColumnInfo {
        a_2(OsSchemaInfo schemaInfo) {
            super(schemaInfo.getObjectSchemaInfo(CLASS_NAME));
        }
    }

    private Row row;

    public a() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        // Binds the row only once; a later call keeps the first row.
        if (row == null) {
            row = BaseRealm.objectContext.get().getRow();
        }
    }

    @Override
    public Row realmGet$row() {
        return row;
    }

    @Override
    public String a() {
        return (String) row.get("action");
    }

    @Override
    public void a(String action) {
        row.set("action", action);
    }

    @Override
    public String b() {
        return (String) row.get("identifier");
    }

    @Override
    public void b(String identifier) {
        // identifier is the primary key, so the managed setter always rejects a change.
        throw new IllegalStateException("Primary key field 'identifier' cannot be changed after object was created.");
    }

    @Override
    public String c() {
        return (String) row.get("status");
    }

    @Override
    public void c(String status) {
        row.set("status", status);
    }

    @Override
    public String d() {
        return (String) row.get("details");
    }

    @Override
    public void d(String details) {
        row.set("details", details);
    }

    static a_2 a(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    static OsObjectSchemaInfo o() {
        return ProxyRows.schema(CLASS_NAME, COLUMNS, "identifier");
    }

    static LoginOperationState b(Realm realm, a_2 columnInfo, LoginOperationState object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Delegates to ProxyRows.copyOrUpdate, with write filling the row for a new object.
        return ProxyRows.copyOrUpdate(realm, LoginOperationState.class, object, update, cache, a::write);
    }

    static LoginOperationState a(LoginOperationState realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null past maxDepth or for a null object; with currentDepth 1 and maxDepth 0,
        // nothing is copied. The copy is a plain LoginOperationState that is not bound to a row.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        LoginOperationState copy = new LoginOperationState();
        copy.b(realmObject.b());
        copy.a(realmObject.a());
        copy.c(realmObject.c());
        copy.d(realmObject.d());
        return copy;
    }

    static LoginOperationState a(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ProxyRows.fromJson(realm, LoginOperationState.class, json, update, COLUMNS, LoginOperationState::new, a::set, a::write);
    }

    static LoginOperationState a(Realm realm, JsonReader reader) throws IOException {
        return ProxyRows.fromJson(realm, LoginOperationState.class, reader, LoginOperationState::new, a::set, a::write);
    }

    static void a(Realm realm, LoginOperationState object, Map<RealmModel, Long> cache) {
        // Writes without update; the b forms below pass update true.
        write(realm, object, false);
    }

    static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRows.insert(realm, objects, LoginOperationState.class, false, a::write);
    }

    static void b(Realm realm, LoginOperationState object, Map<RealmModel, Long> cache) {
        write(realm, object, true);
    }

    static void b(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRows.insert(realm, objects, LoginOperationState.class, true, a::write);
    }

    private static Row write(Realm realm, LoginOperationState object, boolean update) {
        // Looks up the row by the object's identifier, passing update through, then writes every
        // column, the key included.
        Row row = realm.rowToWrite(CLASS_NAME, object.b(), update);
        row.set("identifier", object.b());
        row.set("action", object.a());
        row.set("status", object.c());
        row.set("details", object.d());
        return row;
    }

    private static void set(LoginOperationState object, String column, String value) {
        // Maps a column name from the JSON to the matching model setter; unknown names are
        // ignored.
        switch (column) {
            case "identifier": object.b(value); break;
            case "action": object.a(value); break;
            case "status": object.c(value); break;
            case "details": object.d(value); break;
            default: break;
        }
    }
}
