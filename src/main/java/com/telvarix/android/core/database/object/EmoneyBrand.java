/*
 * Maps e-money brand tags from the API to their icon and display name resources. Each constant
 * holds its tag, a drawable and a string resource. fromValue finds a constant by tag, and the
 * getters give the resources for display.
 */
package com.telvarix.android.core.database.object;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.telvarix.android.core.R;

/**
 * E-money brands as the API tags them.
 */
public enum EmoneyBrand {
    TRANSPORTATION_IC("transportation_ic", R.drawable.cy__icon_brand_emoney_transportation_ic, R.string.cy__emoney_brand_transportation_ic),
    ID("id", R.drawable.cy__icon_brand_emoney_id, R.string.cy__emoney_brand_id),
    QUICPAY("quicpay", R.drawable.cy__icon_brand_emoney_quicpay, R.string.cy__emoney_brand_quicpay),
    WAON("waon", R.drawable.cy__icon_brand_emoney_waon, R.string.cy__emoney_brand_waon),
    NANACO("nanaco", R.drawable.cy__icon_brand_emoney_nanaco, R.string.cy__emoney_brand_nanaco),
    EDY("edy", R.drawable.cy__icon_brand_emoney_edy, R.string.cy__emoney_brand_edy);

    /**
     * Read only by fromValue; the getters expose just the resources.
     */
    private final String tag;
    @DrawableRes
    private final int iconResId;
    @StringRes
    private final int nameResId;

    EmoneyBrand(String tag, @DrawableRes int iconResId, @StringRes int nameResId) {
        this.tag = tag;
        this.iconResId = iconResId;
        this.nameResId = nameResId;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    @StringRes
    public int getNameResId() {
        return nameResId;
    }

    /**
     * The brand with this API tag, or null for null and unknown tags.
     */
    public static EmoneyBrand fromValue(String tag) {
        // values() is scanned in declaration order and the first equal tag wins. All six tags
        // differ, so at most one constant can match.
        for (EmoneyBrand brand : values()) {
            if (brand.tag.equals(tag)) {
                return brand;
            }
        }
        return null;
    }
}
