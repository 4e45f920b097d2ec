package com.telvarix.android.core.database.object;

import androidx.annotation.DrawableRes;

import com.telvarix.android.core.R;

/**
 * Card brands as the API tags them. Diners comes under two tags that share one name and logo.
 */
public enum CardBrand {
    VISA("visa", "Visa", R.drawable.cy__icon_brand_card_visa_issuer),
    MASTER("master", "Mastercard", R.drawable.cy__icon_brand_card_master_issuer),
    SAISON("saison", "Saison", R.drawable.cy__icon_brand_card_saison_issuer),
    JCB("jcb", "JCB", R.drawable.cy__icon_brand_card_jcb_issuer),
    AMEX("amex", "American Express", R.drawable.cy__icon_brand_card_amex_issuer),
    DINERS("diners", "Diners Club", R.drawable.cy__icon_brand_card_diners_issuer),
    DINERS_CLUB("diners_club", "Diners Club", R.drawable.cy__icon_brand_card_diners_issuer),
    DISCOVER("discover", "Discover", R.drawable.cy__icon_brand_card_discover_issuer);

    private final String tag;
    private final String brandName;
    @DrawableRes
    private final int imageResId;

    CardBrand(String tag, String brandName, @DrawableRes int imageResId) {
        this.tag = tag;
        this.brandName = brandName;
        this.imageResId = imageResId;
    }

    public String getBrandName() {
        return brandName;
    }

    @DrawableRes
    public int getImageResId() {
        return imageResId;
    }

    /**
     * The brand with this API tag, or null for null and unknown tags.
     */
    public static CardBrand fromValue(String tag) {
        for (CardBrand brand : values()) {
            if (brand.tag.equals(tag)) {
                return brand;
            }
        }
        return null;
    }
}
