/*
 * Stores the local user's identifier in a private shared-preferences file and turns it back into a
 * User record. getLocalUser reads the identifier through getLocalUserIdentifier, then looks the
 * record up with User.getUser.
 */
package com.telvarix.android.core.session;

import android.content.Context;

import com.telvarix.android.core.database.object.User;
import com.telvarix.android.core.exception.TelvarixIllegalStateException;

@Deprecated
public final class LocalUser {

    /**
     * Uses commit, so the write finishes before this returns, and the boolean says whether it was
     * saved.
     */
    public static boolean setLocalUserIdentifier(Context context, String userIdentifier) {
        return context.getSharedPreferences("com.telvarix.user.local", Context.MODE_PRIVATE).edit()
                .putString("com.telvarix.user.local.identifier", userIdentifier).commit();
    }

    /**
     * Never returns null. Throws TelvarixIllegalStateException if no identifier is stored, or if no
     * User matches the stored one.
     */
    public static User getLocalUser(Context context) {
        String localUserIdentifier = getLocalUserIdentifier(context);

        if (localUserIdentifier == null) {
            throw new TelvarixIllegalStateException("Local user identifier not found.");
        }

        User localUser = User.getUser(context, localUserIdentifier);
        if (localUser == null) {
            throw new TelvarixIllegalStateException("Local user not found.");
        }

        return localUser;
    }

    /**
     * Returns null when no identifier has been saved under the key yet, and getLocalUser turns
     * that null into its first exception.
     */
    public static String getLocalUserIdentifier(Context context) {
        return context.getSharedPreferences("com.telvarix.user.local", Context.MODE_PRIVATE)
                .getString("com.telvarix.user.local.identifier", null);
    }
}
