/*
 * Supplies the base brand view with card logos keyed by lowercased brand name, and turns a shop's
 * accepted card brands into names in that same lowercased form. Because both sides are lowercased
 * the same way, accepted names can be looked up directly against the map's keys.
 */
package com.telvarix.android.core.view

import android.content.Context
import android.util.AttributeSet
import com.telvarix.android.core.database.`object`.CardBrand
import com.telvarix.android.core.domain.model.shop.Shop

class CardBrandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseBrandView(context, attrs, defStyle) {

    companion object {

        /**
         * Built once for all instances; the LinkedHashMap keeps this listing order whenever its
         * entries are iterated.
         */
        private val brandResourceMap: LinkedHashMap<String, Int> = linkedMapOf(
                CardBrand.VISA.brandName.toLowerCase() to CardBrand.VISA.imageResId,
                CardBrand.MASTER.brandName.toLowerCase() to CardBrand.MASTER.imageResId,
                CardBrand.SAISON.brandName.toLowerCase() to CardBrand.SAISON.imageResId,
                CardBrand.JCB.brandName.toLowerCase() to CardBrand.JCB.imageResId,
                CardBrand.AMEX.brandName.toLowerCase() to CardBrand.AMEX.imageResId,
                CardBrand.DINERS.brandName.toLowerCase() to CardBrand.DINERS.imageResId,
                CardBrand.DISCOVER.brandName.toLowerCase() to CardBrand.DISCOVER.imageResId
        )

    }

    override val brandResources: LinkedHashMap<String, Int>
        get() = brandResourceMap

    override fun getAcceptedBrandNames(shop: Shop): List<String> {
        // A shop with no accepted brands yields an empty list.
        return shop.acceptedCardBrandsSet.map { cardBrand -> cardBrand.brandName.toLowerCase() }.toList()
    }

}
