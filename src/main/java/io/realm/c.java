/*
 * Backs a managed LoginProgressState with a Realm row stored under LoginProgressTrackerState,
 * keyed by id, with six string columns and one boolean. The instance accessors read and write that
 * row. The static methods hand ProxyRows this class's columns and its write and set steps for the
 * schema, copy-in, JSON reading and insert. Accessor letters do not pair up by field, so copy,
 * write and set each name the field explicitly: for example, secret is read by e() and written by
 * d(String).
 */
package io.realm;

import android.util.JsonReader;

import com.telvarix.android.core.presentation.model.login.LoginProgressState;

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
 * Realm proxy of LoginProgressState, stored as LoginProgressTrackerState: a stored state reads and
 * writes its row.
 */
public class c extends LoginProgressState implements RealmObjectProxy, d {

    private static final String CLASS_NAME = "LoginProgressTrackerState";
    private static final String[] COLUMNS = {"id", "cancelled", "statusName", "userName", "accessToken", "secret", "termsUrl"};

    /**
     * Column info for LoginProgressTrackerState, taken from its schema entry.
     */
    static final class a extends ColumnInfo {
        a(OsSchemaInfo schemaInfo) {
            super(schemaInfo.getObjectSchemaInfo(CLASS_NAME));
        }
    }

    private Row row;

    public c() {
        realm$injectObjectContext();
    }

    @Override
    public void realm$injectObjectContext() {
        // Takes the row from the current object context once; later calls keep it.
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
        return (String) row.get("userName");
    }

    @Override
    public void a(String userName) {
        row.set("userName", userName);
    }

    @Override
    public void a(boolean cancelled) {
        row.set("cancelled", cancelled);
    }

    @Override
    public String b() {
        return (String) row.get("accessToken");
    }

    @Override
    public void b(String accessToken) {
        row.set("accessToken", accessToken);
    }

    @Override
    public String c() {
        return (String) row.get("statusName");
    }

    @Override
    public void c(String statusName) {
        row.set("statusName", statusName);
    }

    @Override
    public String d() {
        return (String) row.get("termsUrl");
    }

    @Override
    public void d(String secret) {
        row.set("secret", secret);
    }

    @Override
    public String e() {
        return (String) row.get("secret");
    }

    @Override
    public void e(String id) {
        // id is the primary key, so changing it through the proxy always throws.
        throw new IllegalStateException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String f() {
        return (String) row.get("id");
    }

    @Override
    public void f(String termsUrl) {
        row.set("termsUrl", termsUrl);
    }

    @Override
    public boolean g() {
        // Only a stored Boolean.TRUE counts as true; a null reads as false.
        return Boolean.TRUE.equals(row.get("cancelled"));
    }

    static a a(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    static OsObjectSchemaInfo q() {
        return ProxyRows.schema(CLASS_NAME, COLUMNS, "id");
    }

    static LoginProgressState b(Realm realm, a columnInfo, LoginProgressState object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Delegates to ProxyRows.copyOrUpdate, with write filling the row for a new object.
        return ProxyRows.copyOrUpdate(realm, LoginProgressState.class, object, update, cache, c::write);
    }

    static LoginProgressState a(LoginProgressState realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null past maxDepth or for a null object. Otherwise it makes a detached copy,
        // reading each field by its getter and setting it through the setter that owns that field,
        // such as e() to d(String) for secret and d() to f(String) for termsUrl.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        LoginProgressState copy = new LoginProgressState();
        copy.e(realmObject.f());
        copy.a(realmObject.g());
        copy.c(realmObject.c());
        copy.a(realmObject.a());
        copy.b(realmObject.b());
        copy.d(realmObject.e());
        copy.f(realmObject.d());
        return copy;
    }

    static LoginProgressState a(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ProxyRows.fromJson(realm, LoginProgressState.class, json, update, COLUMNS, LoginProgressState::new, c::set, c::write);
    }

    static LoginProgressState a(Realm realm, JsonReader reader) throws IOException {
        return ProxyRows.fromJson(realm, LoginProgressState.class, reader, LoginProgressState::new, c::set, c::write);
    }

    static void a(Realm realm, LoginProgressState object, Map<RealmModel, Long> cache) {
        // Writes one object without update; the b forms pass update true.
        write(realm, object, false);
    }

    static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRows.insert(realm, objects, LoginProgressState.class, false, c::write);
    }

    static void b(Realm realm, LoginProgressState object, Map<RealmModel, Long> cache) {
        write(realm, object, true);
    }

    static void b(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRows.insert(realm, objects, LoginProgressState.class, true, c::write);
    }

    private static Row write(Realm realm, LoginProgressState object, boolean update) {
        // Looks up the row by id, passing update through, then writes all seven columns, the key
        // included.
        Row row = realm.rowToWrite(CLASS_NAME, object.f(), update);
        row.set("id", object.f());
        row.set("cancelled", object.g());
        row.set("statusName", object.c());
        row.set("userName", object.a());
        row.set("accessToken", object.b());
        row.set("secret", object.e());
        row.set("termsUrl", object.d());
        return row;
    }

    private static void set(LoginProgressState object, String column, String value) {
        switch (column) {
            case "id": object.e(value); break;
            // JSON values arrive as strings, so cancelled is parsed: "true" in any case gives
            // true, and anything else, null included, gives false.
            case "cancelled": object.a(Boolean.parseBoolean(value)); break;
            case "statusName": object.c(value); break;
            case "userName": object.a(value); break;
            case "accessToken": object.b(value); break;
            // Each JSON name goes to the setter that owns that field, which does not always share
            // the letter of that field's getter.
            case "secret": object.d(value); break;
            case "termsUrl": object.f(value); break;
            default: break;
        }
    }
}
