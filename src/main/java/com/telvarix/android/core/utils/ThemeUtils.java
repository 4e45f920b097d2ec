/*
 * Static helpers that read the screen configuration and colours from the context's theme, plus one
 * that hides the soft keyboard. The colour getters all go through getColorFromAttr.
 */
package com.telvarix.android.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;

/**
 * Screen-size and theme-attribute helpers.
 */
public final class ThemeUtils {

    private ThemeUtils() {
        throw new AssertionError("Instantiation is not supported.");
    }

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size class: 1 small, 2 normal, 3 large, 4 extra large. A value
        // of 3 or more therefore counts as a tablet.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The colour the context's theme gives the attribute.
     */
    public static int getColorFromAttr(@AttrRes int attr, Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // With resolveRefs true, an attribute that points at a colour resource leaves its id in
        // resourceId, and that colour is loaded with getColor. A literal colour leaves resourceId
        // at 0 and puts the ARGB value in data.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    public static int getAccentColor(Context context) {
        return getColorFromAttr(android.R.attr.colorAccent, context);
    }

    public static int getPrimaryColor(Context context) {
        return getColorFromAttr(android.R.attr.colorPrimary, context);
    }

    public static int getTextColorPrimary(Context context) {
        return getColorFromAttr(android.R.attr.textColorPrimary, context);
    }

    /**
     * True when the theme's primary colour is light, so a toolbar in it needs a shadow to stand
     * apart from white content.
     */
    public static boolean getThemeColor(Activity activity) {
        // Luminance runs from 0 for black to 1 for white, so a white primary gives true and a dark
        // primary gives false.
        return Color.luminance(getPrimaryColor(activity)) > 0.5f;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
