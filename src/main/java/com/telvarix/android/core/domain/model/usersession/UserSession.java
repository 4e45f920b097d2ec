package com.telvarix.android.core.domain.model.usersession;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.utils.EqualityUtils;

/**
 * User session info.
 * This class contains a user authentication token and additional user info.
 */
public class UserSession implements Parcelable {

    private final AuthenticationToken authenticationToken;
    private final String shopIdentifier;
    private final String userEmail;
    private final String userIdentifier;

    /**
     * Class are constructed by its factory.
     *
     * @param authenticationToken Authentication token.
     * @param shopIdentifier      Shop ID.
     * @param userEmail           User email.
     * @param userIdentifier      User identifier.
     */
    UserSession(String userIdentifier, String userEmail, String shopIdentifier, AuthenticationToken authenticationToken) {
        this.authenticationToken = authenticationToken;
        this.shopIdentifier = shopIdentifier;
        this.userEmail = userEmail;
        this.userIdentifier = userIdentifier;
    }

    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    public String getShopIdentifier() {
        return shopIdentifier;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    /**
     * Extend authentication token validity.
     *
     * @return true if there is an authentication token and it was refreshed.
     */
    public boolean extendValidity() {
        // Guest sessions return false without attempting a refresh.
        return authenticationToken != null && authenticationToken.refresh();
    }

    /**
     * Get session authentication token secret value.
     *
     * @return Authentication token secret or null if there is no token.
     */
    public String getAuthenticationTokenIdentifier() {
        // Returns the token's secret. The token's getIdentifier() value is exposed by
        // getAuthenticationTokenPayload() instead.
        return authenticationToken != null ? authenticationToken.getSecret() : null;
    }

    /**
     * Get session authentication token payload value.
     *
     * @return Authentication token identifier or null if there is no token.
     */
    public String getAuthenticationTokenPayload() {
        return authenticationToken != null ? authenticationToken.getIdentifier() : null;
    }

    /**
     * Get the type of the authentication token.
     *
     * @return Type of the authentication token or null if there is no token.
     */
    public AuthenticationToken.AuthenticationType getAuthenticationType() {
        return authenticationToken != null ? authenticationToken.getType() : null;
    }

    /**
     * Has given token identifier.
     *
     * @param pToken Token identifier to check.
     * @return true if the session's token identifier equals the given one.
     */
    public boolean hasAuthenticationToken(String pToken) {
        // Guest sessions never match, whatever pToken is.
        return authenticationToken != null && authenticationToken.getIdentifier().equals(pToken);
    }

    /**
     * This will return true if there is an authentication token and this token has expired.
     *
     * @return true if session authentication token is expired.
     */
    public boolean hasExpired() {
        return authenticationToken != null && authenticationToken.isExpired();
    }

    /**
     * This will return false if there is no valid authentication token.
     *
     * @return true if the user has a valid authentication token (not expired).
     */
    public boolean isAuthenticated() {
        // Guests and expired sessions both report false. A guest is neither authenticated nor
        // expired.
        return authenticationToken != null && !hasExpired();
    }

    /**
     * Depends only on the token. A session with user or shop ids but no token still counts as a
     * guest.
     */
    public boolean isGuest() {
        return authenticationToken == null;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null and accepts subclasses.
        if (!(object instanceof UserSession)) {
            return false;
        } else {
            UserSession userSession = (UserSession) object;

            // Null-aware comparison of the same four fields that hashCode() uses. Keep the two
            // methods in step.
            return EqualityUtils.equal(authenticationToken, userSession.authenticationToken) &&
                    EqualityUtils.equal(shopIdentifier, userSession.shopIdentifier) &&
                    EqualityUtils.equal(userEmail, userSession.userEmail) &&
                    EqualityUtils.equal(userIdentifier, userSession.userIdentifier);
        }
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0. Example: an all-null guest session hashes to 17 × 31⁴ =
        // 15699857.
        int result = 17;

        result = 31 * result + (authenticationToken == null ? 0 : authenticationToken.hashCode());
        result = 31 * result + (shopIdentifier == null ? 0 : shopIdentifier.hashCode());
        result = 31 * result + (userEmail == null ? 0 : userEmail.hashCode());
        result = 31 * result + (userIdentifier == null ? 0 : userIdentifier.hashCode());

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. A null token is
        // written as a null marker, so guest sessions survive the round trip.
        dest.writeParcelable(this.authenticationToken, flags);
        dest.writeString(this.shopIdentifier);
        dest.writeString(this.userEmail);
        dest.writeString(this.userIdentifier);
    }

    protected UserSession(Parcel in) {
        // AuthenticationToken's class loader is passed so that the token class can be resolved
        // when unparceling.
        this.authenticationToken = in.readParcelable(AuthenticationToken.class.getClassLoader());
        this.shopIdentifier = in.readString();
        this.userEmail = in.readString();
        this.userIdentifier = in.readString();
    }

    public static final Parcelable.Creator<UserSession> CREATOR = new Parcelable.Creator<UserSession>() {
        @Override
        public UserSession createFromParcel(Parcel source) {
            return new UserSession(source);
        }

        @Override
        public UserSession[] newArray(int size) {
            return new UserSession[size];
        }
    };
}
