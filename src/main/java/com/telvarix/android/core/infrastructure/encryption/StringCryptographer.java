/*
 * Encrypts and decrypts strings with AesCipher under a password built from a fixed prefix and an
 * injected unique key. Each call derives the key from that password and the caller's salt, so a
 * value must be decrypted with the same salt it was encrypted with. generateSalt simply passes
 * through AesCipher's 64-character hex salt.
 */
package com.telvarix.android.core.infrastructure.encryption;

import com.telvarix.android.core.exception.TelvarixCryptoException;
import com.telvarix.android.core.exception.TelvarixException;
import com.telvarix.android.core.utils.HashUtils;

import javax.crypto.SecretKey;
import javax.inject.Inject;
import javax.inject.Named;

public class StringCryptographer {

    @Inject StringCryptographer(@Named("stringCryptographerUniqueKey") String key) {
        this.uniqueKey = key;
    }

    /**
     * Any TelvarixException during key derivation or decryption yields null instead of propagating,
     * so callers must handle a null result.
     */
    public String decrypt(String ciphertext, String salt) {
        try {
            final SecretKey secretKey = AesCipher.deriveKey(getPassword(), salt);
            return AesCipher.decrypt(secretKey, ciphertext);
        } catch (TelvarixException ce) {
            return null;
        }
    }

    /**
     * Returns null when AesCipher raises TelvarixCryptoException. Otherwise the result is the
     * IV-prefixed hex string from AesCipher.encrypt.
     */
    public String encrypt(String cleartext, String salt) {
        try {
            final SecretKey secretKey = AesCipher.deriveKey(getPassword(), salt);
            return AesCipher.encrypt(secretKey, cleartext);
        } catch (TelvarixCryptoException ce) {
            return null;
        }
    }

    public String generateSalt() {
        return AesCipher.generateSalt();
    }

    private String getPassword() {
        // The password depends only on the constant prefix and uniqueKey, so it is computed on
        // first use and then reused for the object's lifetime.
        if (cachedPassword == null) {
            try {
                cachedPassword = HashUtils.sha1Hex("STRING_CRYPTOGRAPHER_SECRET_PLACEHOLDER" + uniqueKey);
            } catch (Exception ne) {
                throw new TelvarixException("Unable to create password.");
            }
        }

        return cachedPassword;
    }

    private final String uniqueKey;
    private String cachedPassword;
}
