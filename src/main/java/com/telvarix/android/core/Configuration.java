/*
 * Process-wide static holder for the embedding client's name, version, type and short commit.
 * setVersionDetails overwrites all four together. Until it runs, the getters return null and
 * isClientLibrary returns false.
 */
package com.telvarix.android.core;

/**
 * Name, version, kind and commit of the client that embeds the core, set once at start-up.
 */
public final class Configuration {

    public enum ClientType {
        LIBRARY
    }

    private static String clientName;
    private static String clientVersion;
    private static ClientType clientType;
    private static String shortCommit;

    private Configuration() {
        // Throws even when reached through reflection, so the class stays purely static.
        throw new AssertionError("Instantiation is not supported.");
    }

    public static void setVersionDetails(String name, String version, ClientType type, String commit) {
        clientName = name;
        clientVersion = version;
        clientType = type;
        shortCommit = commit;
    }

    public static String getClientName() {
        return clientName;
    }

    public static String getClientVersion() {
        return clientVersion;
    }

    public static String getShortCommit() {
        return shortCommit;
    }

    /**
     * Compares against the single enum constant, so a type that was never set yields false.
     */
    public static boolean isClientLibrary() {
        return clientType == ClientType.LIBRARY;
    }
}
