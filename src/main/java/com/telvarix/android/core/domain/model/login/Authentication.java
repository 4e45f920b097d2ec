package com.telvarix.android.core.domain.model.login;

/**
 * A signed-in user or device: who, for which shop, with which token, and the terms of service
 * still to agree to (the token of those terms, or null).
 */
public class Authentication {

    private final String userIdentifier;
    private final String shopIdentifier;
    private final String userEmail;
    private final AuthenticationToken authenticationToken;
    private final String token;

    public Authentication(String userIdentifier, String shopIdentifier, String userEmail,
                          AuthenticationToken authenticationToken, String token) {
        this.userIdentifier = userIdentifier;
        this.shopIdentifier = shopIdentifier;
        this.userEmail = userEmail;
        this.authenticationToken = authenticationToken;
        this.token = token;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getShopIdentifier() {
        return shopIdentifier;
    }

    /**
     * Null for a device sign-in.
     */
    public String getUserEmail() {
        return userEmail;
    }

    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    public String getToken() {
        return token;
    }
}
