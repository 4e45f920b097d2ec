/*
 * Assembles Authentication objects from identifiers and a token, and hands token creation to the
 * injected AuthenticationTokenFactory. One convenience overload builds a user token from a token
 * string and lifetime, and the other builds a device token from an identifier and secret. Both
 * then pass into the third overload, which alone calls the Authentication constructor.
 */
package com.telvarix.android.core.domain.model.login;

import javax.inject.Inject;

public class AuthenticationFactory {

    private final AuthenticationTokenFactory tokenFactory;

    @Inject
    AuthenticationFactory(AuthenticationTokenFactory tokenFactory) {
        this.tokenFactory = tokenFactory;
    }

    public Authentication createAuthentication(String merchantIdentifier, String transactionIdentifier, String cardNetworkDeviceIdentifier, String userToken, int lifetime, String pinRequiredStr) {
        return createAuthentication(
                merchantIdentifier,
                transactionIdentifier,
                cardNetworkDeviceIdentifier,
                tokenFactory.createToken(
                        userToken,
                        lifetime),
                pinRequiredStr
        );
    }

    /**
     * The device-token path carries no transaction, so null is passed as the transaction
     * identifier.
     */
    public Authentication createAuthentication(String merchantIdentifier, String cardNetworkDeviceIdentifier, String cardNetworkDeviceToken, String userToken, String pinRequiredStr) {
        return createAuthentication(
                merchantIdentifier,
                null,
                cardNetworkDeviceIdentifier,
                tokenFactory.createToken(
                        cardNetworkDeviceToken,
                        userToken),
                pinRequiredStr);
    }

    public Authentication createAuthentication(String merchantIdentifier, String transactionIdentifier, String cardNetworkDeviceIdentifier, AuthenticationToken authenticationToken, String pinRequiredStr) {
        // The constructor takes the device identifier before the transaction identifier, the
        // reverse of this method's parameter order, so keep these arguments in this order when
        // editing.
        return new Authentication(
                merchantIdentifier,
                cardNetworkDeviceIdentifier,
                transactionIdentifier,
                authenticationToken,
                pinRequiredStr);
    }

}
