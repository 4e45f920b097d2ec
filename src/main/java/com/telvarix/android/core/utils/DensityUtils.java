/*
 * Converts dp to pixels by multiplying by the display density, so 10 dp at 2.5 gives 25 px.
 */
package com.telvarix.android.core.utils;

import android.content.Context;

public final class DensityUtils {
    public static float dpToPxFloat(Context context, float dps) {
        return dps * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dps) {
        // Adding 0.5 before truncating rounds positive results, so 10.6 becomes 11.
        return (int) (dpToPxFloat(context, dps) + 0.5f);
    }
}
