/*
 * Equality that accepts nulls: two nulls are equal, and a null first argument equals only null.
 */
package com.telvarix.android.core.utils;

public final class EqualityUtils {

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

}
