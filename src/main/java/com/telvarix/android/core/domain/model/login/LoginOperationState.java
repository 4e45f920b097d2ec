/*
 * A Realm-persisted record of one login operation, keyed by its identifier. It holds the action,
 * free-text details and a status stored as the enum constant's name. Public getters and setters go
 * through the single-letter accessor methods instead of the fields, and the status queries tell
 * whether the operation is pending, finished or waiting on a terms-of-service agreement.
 */
package com.telvarix.android.core.domain.model.login;

import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.b;

@RealmClass
public class LoginOperationState implements RealmModel, b {

    @PrimaryKey
    private String identifier;
    private String action;
    private String status;
    private String details;

    @Ignore
    private Authentication authentication;

    /**
     * True only when the status asks for agreement and an in-memory authentication carrying a
     * token is present.
     */
    public boolean requiresTermsAgreement() {
        return Status.REQUIRES_TERMS_OF_SERVICE_AGREEMENT == getStatus()
                && authentication != null && authentication.getToken() != null;
    }

    public String getAction() {
        return a();
    }

    public String getIdentifier() {
        return b();
    }

    public String getDetails() {
        return d();
    }

    public Status getStatus() {
        // Parses the stored string with valueOf, so the stored text must be exactly one of the
        // Status constant names.
        return Status.valueOf(c());
    }

    public String getToken() {
        return authentication != null ? authentication.getToken() : null;
    }

    public boolean isNotPending() {
        return Status.PENDING != getStatus();
    }

    public boolean isFinished() {
        Status status = getStatus();

        return Status.SUCCEEDED == status
                || Status.FAILED == status
                || Status.TERMS_OF_SERVICE_REFUSED == status;
    }

    public enum Status {

        AUTHENTICATION_CREATED,
        FAILED,
        PENDING,
        PROCESSING,
        REQUIRES_TERMS_OF_SERVICE_AGREEMENT,
        TERMS_OF_SERVICE_REFUSED,
        SUCCEEDED

    }

    public LoginOperationState() {}

    /**
     * Every new operation starts as PENDING.
     */
    LoginOperationState(String identifier, String action) {
        a(action);
        b(identifier);
        setStatus(Status.PENDING);
    }

    public void setStatus(Status status) {
        c(status.toString());
    }

    public void setDetails(String details) {
        d(details);
    }

    @Override
    public String a() {
        return action;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public void a(String action) {
        this.action = action;
    }

    @Override
    public String b() {
        return identifier;
    }

    @Override
    public void b(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String c() {
        return status;
    }

    @Override
    public void c(String status) {
        this.status = status;
    }

    @Override
    public String d() {
        return details;
    }

    @Override
    public void d(String details) {
        this.details = details;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

}
