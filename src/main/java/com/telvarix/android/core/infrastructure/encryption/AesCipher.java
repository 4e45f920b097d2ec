/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using keys derived by PBE
 * from a password and a hex salt. encrypt picks a random 16-byte IV and returns the IV hex
 * followed by the ciphertext hex, and decrypt splits that string at 32 hex characters. Keys come
 * from deriveKey and salts from generateSalt, so decrypting needs the same password and salt that
 * were used to encrypt. Hex conversion goes through HexCodec, and the checked crypto and IO
 * exceptions listed in each catch are rethrown as TelvarixCryptoException.
 */
package com.telvarix.android.core.infrastructure.encryption;

import com.telvarix.android.core.exception.TelvarixCryptoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    /**
     * ciphertextHex must hold at least 32 characters. A shorter string makes substring throw
     * StringIndexOutOfBoundsException, which is not among the caught types.
     */
    public static String decrypt(SecretKey key, String ciphertextHex) {
        try {
            final Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // The first 32 hex characters hold the IV, the rest is the ciphertext.
            final String ivHex = ciphertextHex.substring(0, 32);

            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(hexToBytes(ivHex)));

            final byte[] bytes = hexToBytes(ciphertextHex.substring(32));
            // doFinal removes the PKCS5 padding. A wrong key or altered ciphertext can fail here
            // with BadPaddingException, which is reported as TelvarixCryptoException.
            return new String(cipher.doFinal(bytes), "UTF-8");
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException
                | InvalidAlgorithmParameterException | NoSuchPaddingException
                | BadPaddingException | IllegalBlockSizeException ex) {
            throw new TelvarixCryptoException("Unable to decrypt.");
        }
    }

    public static String encrypt(SecretKey key, String cleartext) {
        try {
            final byte[] iv = generateIv();
            final Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            final byte[] bytes = cleartext.getBytes("UTF-8");
            // Example: 5 bytes of cleartext pad to one 16-byte block, so the result is 32 IV hex
            // characters plus 32 ciphertext hex characters, 64 in total. Because the IV is fresh
            // on each call, the same text encrypts differently each time.
            return toHexString(iv) + toHexString(cipher.doFinal(bytes));
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException
                | InvalidAlgorithmParameterException | NoSuchPaddingException
                | BadPaddingException | IllegalBlockSizeException ex) {
            throw new TelvarixCryptoException("Unable to encrypt.");
        }
    }

    public static String generateSalt() {
        try {
            // SALT_LENGTH is 32 bytes, so the returned salt is 64 hex characters.
            final byte[] bytes = new byte[SALT_LENGTH];
            SecureRandom.getInstance("SHA1PRNG").nextBytes(bytes);
            return toHexString(bytes);
        } catch (NoSuchAlgorithmException | IOException ne) {
            throw new TelvarixCryptoException("Unable to generate salt.");
        }
    }

    public static SecretKey deriveKey(String password, String salt) {
        try {
            // The salt arrives as the hex string from generateSalt and is decoded back to raw
            // bytes before key derivation.
            final byte[] bytes = hexToBytes(salt);
            // PBEKeySpec takes the key length in bits, so KEY_LENGTH_BYTES times 8 asks for a
            // 256-bit key, derived over 1000 iterations.
            final PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), bytes, ITERATION_NUMBER,
                    KEY_LENGTH_BYTES * 8);
            final SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_DERIVATION_ALGORITHM);
            final SecretKey key = factory.generateSecret(spec);

            // Rewrapping the derived bytes as an AES SecretKeySpec lets a Cipher for
            // AES/CBC/PKCS5Padding accept the key.
            return new SecretKeySpec(key.getEncoded(), "AES");
        } catch (InvalidKeySpecException | NoSuchAlgorithmException | IOException ex) {
            throw new TelvarixCryptoException("Unable to get secret key.");
        }
    }

    private static String toHexString(final byte[] bytes) throws IOException {
        // HexCodec writes lowercase ASCII digits, so reading them as UTF-8 yields the hex text,
        // with two characters per byte.
        return new String(hexEncodeBytes(bytes), "UTF-8");
    }

    private static byte[] hexToBytes(String hexBytes) throws IOException {
        try (final ByteArrayOutputStream wOut = new ByteArrayOutputStream()) {
            // HexCodec.decode skips whitespace and throws IOException on an odd digit count.
            // decrypt and deriveKey turn that exception into TelvarixCryptoException.
            HexCodec.decode(hexBytes.getBytes("UTF-8"), wOut);
            return wOut.toByteArray();
        }
    }

    private static byte[] hexEncodeBytes(byte[] encodedBytes) throws IOException {
        try (final ByteArrayOutputStream wOut = new ByteArrayOutputStream()) {
            HexCodec.encode(encodedBytes, wOut);
            return wOut.toByteArray();
        }
    }

    private static byte[] generateIv() throws NoSuchAlgorithmException {
        // 16 bytes matches the AES block size, which CBC requires as the IV length.
        final byte[] ivBytes = new byte[16];

        SecureRandom.getInstance("SHA1PRNG").nextBytes(ivBytes);

        return ivBytes;
    }

    private static final int ITERATION_NUMBER = 1000;
    private static final int KEY_LENGTH_BYTES = 32;
    private static final int SALT_LENGTH = 32;

    private static final String KEY_DERIVATION_ALGORITHM =
            "PBEWithSHA256And256BitAES-CBC-BC";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
}
