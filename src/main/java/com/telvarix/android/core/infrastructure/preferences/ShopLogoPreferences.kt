/*
 * Stores a shop logo's URL and its ETag under two separate keys. Each value reads as null until
 * its own setter runs, and the two setters are independent, so one value can be saved without the
 * other.
 */
package com.telvarix.android.core.infrastructure.preferences

class ShopLogoPreferences(private val preferencesWrapper: PreferencesWrapper) {

    val shopLogoAwsUrl: String?
        get() = preferencesWrapper.getString(SHOP_LOGO_AWS_URL)

    val shopLogoEtag: String?
        get() = preferencesWrapper.getString(SHOP_LOGO_ETAG)

    fun setShopLogoAwsUrl(value: String) {
        preferencesWrapper.putString(SHOP_LOGO_AWS_URL, value)
    }

    fun setShopLogoEtag(value: String) {
        preferencesWrapper.putString(SHOP_LOGO_ETAG, value)
    }

    companion object {
        private const val SHOP_LOGO_AWS_URL = "shop_logo_aws_url"
        private const val SHOP_LOGO_ETAG = "shop_logo_etag"
    }
}
