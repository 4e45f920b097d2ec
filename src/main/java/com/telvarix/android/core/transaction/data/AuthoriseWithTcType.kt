package com.telvarix.android.core.transaction.data

/**
 * Enum class corresponding to different types of `AuthoriseWithTC` command.
 */
enum class AuthoriseWithTcType {
    /**
     * Declaration order fixes the ordinals, so reordering changes them.
     */
    ALREADY_REQUIRE_SIGNATURE,
    REQUIRE_SIGNATURE,
    NOT_REQUIRE_SIGNATURE
}
