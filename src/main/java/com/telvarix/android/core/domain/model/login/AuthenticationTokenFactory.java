/*
 * Creates AuthenticationToken instances: the overloads taking an int lifetime make USER tokens,
 * and the two-string overload makes DEVICE tokens.
 */
package com.telvarix.android.core.domain.model.login;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class AuthenticationTokenFactory {

    @Inject
    AuthenticationTokenFactory() {}

    /**
     * Package-private, and it computes the expiry from the current time, while the public overload
     * takes an explicit expiry.
     */
    AuthenticationToken createToken(String deviceToken, int lifetimeSeconds) {
        return new AuthenticationToken(deviceToken, lifetimeSeconds);
    }

    public AuthenticationToken createToken(String userToken, int lifetimeSeconds, DateTime expiresAt) {
        return new AuthenticationToken(userToken, lifetimeSeconds, expiresAt);
    }

    public AuthenticationToken createToken(String tokenIdentifier, String tokenSecret) {
        return new AuthenticationToken(tokenIdentifier, tokenSecret);
    }

}
