package com.telvarix.android.core.emv

/**
 * Enumerates the different update types.
 *
 * @constructor         Creates a new update type.
 *
 * @param jsonKey       The key used in the JSON payload.
 */
enum class EmvUpdateType(val jsonKey: String) {
    /**
     * jsonKey values must match the payload keys exactly, in lowercase.
     */
    CONFIGURATION("configuration"),
    MPI("mpi"),
    OS("os")
}
