/*
 * Holds a credential of one of two kinds. A USER token has an identifier, a lifetime in seconds
 * and an expiry time. A DEVICE token has an identifier and a secret but no expiry. expiresAt is
 * the only mutable field: refresh moves it forward under the object's lock, and it is volatile so
 * that isExpired and getExpiresAt see the latest value without locking.
 */
package com.telvarix.android.core.domain.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import net.jcip.annotations.ThreadSafe;

import org.joda.time.DateTime;

@ThreadSafe
public class AuthenticationToken implements Parcelable {

    private final AuthenticationType type;
    private final String identifier;
    private final String secret;
    private final Integer lifetimeSeconds;
    private volatile DateTime expiresAt;

    /**
     * Starts the expiry clock at construction, so a lifetime of 300 gives an expiry five minutes
     * after now.
     */
    AuthenticationToken(String token, int lifetimeSeconds) {
        this(
                AuthenticationType.USER,
                token,
                null,
                lifetimeSeconds,
                new DateTime().plusSeconds(lifetimeSeconds));
    }

    AuthenticationToken(String token, int lifetimeSeconds, DateTime expiresAt) {
        this(
                AuthenticationType.USER,
                token,
                null,
                lifetimeSeconds,
                expiresAt);
    }

    AuthenticationToken(String tokenIdentifier, String tokenSecret) {
        this(
                AuthenticationType.DEVICE,
                tokenIdentifier,
                tokenSecret,
                null,
                null);
    }

    private AuthenticationToken(AuthenticationType type, String tokenIdentifier, String tokenSecret, Integer lifetimeSeconds, DateTime expiresAt) {
        this.type = type;
        identifier = tokenIdentifier;
        secret = tokenSecret;
        this.lifetimeSeconds = lifetimeSeconds;
        this.expiresAt = expiresAt;
    }

    public AuthenticationType getType() {
        return type;
    }

    public DateTime getExpiresAt() {
        return expiresAt;
    }

    public String getSecret() {
        return secret;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Integer getLifetimeSeconds() {
        return lifetimeSeconds;
    }

    /**
     * Returns true without change when there is no expiry. Returns false for a token already past
     * its expiry, which then stays expired. Otherwise it pushes the expiry to now plus the
     * lifetime and returns true, so for a 300-second token refreshed 100 seconds in, the expiry
     * moves from 200 to 300 seconds ahead.
     */
    public synchronized boolean refresh() {
        if (expiresAt == null) {
            return true;
        }
        if (expiresAt.isBeforeNow()) {
            return false;
        }
        expiresAt = new DateTime().plusSeconds(lifetimeSeconds);
        return true;
    }

    public boolean isExpired() {
        return expiresAt != null && expiresAt.isBeforeNow();
    }

    // Parcelable methods

    @Override
    public int describeContents() { return 0; }

    public static final Parcelable.Creator<AuthenticationToken> CREATOR = new Parcelable.Creator<AuthenticationToken>() {
        public AuthenticationToken createFromParcel(Parcel in) {
            return new AuthenticationToken(in);
        }

        public AuthenticationToken[] newArray(int size) {
            return new AuthenticationToken[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type.ordinal());
        out.writeString(identifier);
        out.writeString(secret);
        // Nulls are written as -1 because writeLong and writeInt take primitives. The Parcel
        // constructor turns -1 back into null, and the write order here must match its read order.
        out.writeLong(expiresAt != null ? expiresAt.getMillis() : -1);
        out.writeInt(lifetimeSeconds != null ? lifetimeSeconds : -1);
    }

    protected AuthenticationToken(Parcel in) {
        // The type is stored by its ordinal, so reordering or inserting AuthenticationType
        // constants would change which type an already parcelled token reads back as.
        type = AuthenticationType.values()[in.readInt()];
        identifier = in.readString();
        secret = in.readString();
        long expiresAtMillis = in.readLong();
        expiresAt = (expiresAtMillis != -1) ? new DateTime(expiresAtMillis) : null;
        int lifetimeInt = in.readInt();
        lifetimeSeconds = (lifetimeInt != -1) ? lifetimeInt : null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AuthenticationToken)) {
            return false;
        }
        AuthenticationToken token = (AuthenticationToken) obj;
        return type.equals(token.type)
                && identifier.equals(token.identifier)
                && Objects.equals(secret, token.secret)
                && Objects.equals(expiresAt, token.expiresAt)
                && Objects.equals(lifetimeSeconds, token.lifetimeSeconds);
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals and skips the null ones, so equal tokens always hash
        // alike. expiresAt is included, so a token's hash changes after a successful refresh.
        int hash = 17;

        hash = hash * 31 + type.hashCode();
        hash = hash * 31 + identifier.hashCode();
        if (secret != null) {
            hash = hash * 31 + secret.hashCode();
        }
        if (lifetimeSeconds != null) {
            hash = hash * 31 + lifetimeSeconds;
        }
        if (expiresAt != null) {
            hash = hash * 31 + expiresAt.hashCode();
        }

        return hash;
    }

    public enum AuthenticationType {

        USER,
        DEVICE

    }

}
