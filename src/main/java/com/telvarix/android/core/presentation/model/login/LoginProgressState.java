/*
 * Holds the progress of one login attempt as a Realm object keyed by a string id. It stores a
 * cancelled flag, the status as its enum name, a user name, an access token, a secret and a terms
 * URL. It also holds an error that is marked @Ignore and so is not persisted. The package-private
 * wrappers map tracker-facing names onto the single-letter accessors below. Status is written and
 * parsed through the enum's name. Construct it with an id so the status starts as PENDING.
 */
package com.telvarix.android.core.presentation.model.login;

import com.telvarix.android.core.domain.model.error.Error;

import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.d;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class LoginProgressState implements RealmModel, d {

    @PrimaryKey
    private String id;
    /**
     * markCancelled sets this to true and isTerminal reads it back; no wrapper here clears it.
     */
    private boolean cancelled;
    /**
     * Holds Status.toString(), which for this enum (no override) is the constant name, so
     * getStatus can parse it with valueOf.
     */
    private String statusName;
    private String userName;
    private String accessToken;
    private String secret;
    private String termsUrl;

    /**
     * Excluded from persistence, so an error set here lives only on this Java object and not in
     * the stored row.
     */
    @Ignore
    private Error error;

    @SuppressWarnings("unused")
    public LoginProgressState() {
        // A Realm-managed proxy needs its object context injected before any field access; plain
        // instances skip this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    LoginProgressState(String id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        e(id);
        // A fresh state starts at PENDING, which the tracker's resume falls through without
        // replaying anything.
        setStatus(LoginProgressTracker.Status.PENDING);
    }

    void setStatus(LoginProgressTracker.Status status) {
        c(status.toString());
    }

    void updateAccessToken(String accessToken) {
        b(accessToken);
    }

    String getAccessTokenValue() {
        return b();
    }

    public void updateSecret(String secret) {
        d(secret);
    }

    public String getSecretValue() {
        return e();
    }

    String getLoginName() {
        return a();
    }

    void updateTermsUrl(String termsUrl) {
        f(termsUrl);
    }

    void updateUserName(String userName) {
        a(userName);
    }

    String getTermsUrlValue() {
        return d();
    }

    LoginProgressTracker.Status getStatus() {
        // valueOf throws if statusName is null, as after the no-argument constructor with nothing
        // set, or if it names no constant.
        return LoginProgressTracker.Status.valueOf(c());
    }

    void markCancelled() {
        a(true);
    }

    /**
     * Returns the cancelled flag, so it becomes true only after markCancelled or an a(true) call.
     */
    boolean isTerminal() {
        return g();
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    // Realm field accessors; getter and setter letters are paired per field, not per letter.
    @Override
    public String a() {
        return userName;
    }

    @Override
    public void a(String userName) {
        this.userName = userName;
    }

    @Override
    public void a(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public String b() {
        return accessToken;
    }

    @Override
    public void b(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String c() {
        return statusName;
    }

    @Override
    public void c(String statusName) {
        this.statusName = statusName;
    }

    @Override
    public String d() {
        return termsUrl;
    }

    @Override
    public void d(String secret) {
        this.secret = secret;
    }

    @Override
    public String e() {
        return secret;
    }

    @Override
    public void e(String id) {
        this.id = id;
    }

    @Override
    public String f() {
        return id;
    }

    @Override
    public void f(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    @Override
    public boolean g() {
        return cancelled;
    }
}
