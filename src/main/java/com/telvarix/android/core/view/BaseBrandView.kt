package com.telvarix.android.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import com.telvarix.android.core.database.`object`.CardBrand
import com.telvarix.android.core.domain.model.shop.Shop
import kotlin.math.max

abstract class BaseBrandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Resources of the card brands provided by the app.
     */
    abstract val brandResources: LinkedHashMap<String, Int>

    /**
     * Number of images per line.
     */
    private var numberOfImagesPerLine: Int = lazy { brandResources.size }.value

    /**
     * Spacing to either follow logos (if horizontally oriented) or preceed logos (if vertically oriented).
     */
    private val spacing = (10 * resources.displayMetrics.density + 0.5f).toInt()

    fun setNumberOfImagesPerLine(numberOfImagesPerLine: Int) {
        // Used as a divisor when splitting logos into rows, so zero would fail there. The new
        // value only applies on the next setVisibleBrandsFromShop.
        if (numberOfImagesPerLine < 1) {
            throw IllegalArgumentException("Number of images per line must be at least one.")
        }

        this.numberOfImagesPerLine = numberOfImagesPerLine
    }

    /**
     * Returns a list of all names of accepted brands for the given shop.
     */
    abstract fun getAcceptedBrandNames(shop: Shop): List<String>

    private fun filterBrands(shop: Shop?): List<String> {
        // A null shop yields no brands, which clears the view.
        if (shop == null) return emptyList()

        // Copying the keys keeps brandResources' insertion order; the accepted list only filters,
        // it does not reorder.
        val list = ArrayList(brandResources.keys).also {
            it.retainAll(getAcceptedBrandNames(shop))
        }

        // Remove Saison if JCB is accepted as well
        val jcb = CardBrand.JCB.brandName!!.toLowerCase()
        // Both names are lower-cased, so this only matches keys stored in lower case.
        if (list.contains(jcb)) {
            list.remove(CardBrand.SAISON.brandName!!.toLowerCase())
        }

        return list
    }

    fun setVisibleBrandsFromShop(shop: Shop?) {
        val brands = filterBrands(shop)
        addBrandLogos(brands)
    }

    /**
     * Adds the brand images (if available) to the [BaseBrandView].
     *
     * The view will adopt the horizontal or vertical orientation as specified by the
     * current [.setOrientation] and use the [.setNumberOfImagesPerLine]
     * property to arrange them into rows of that many cells (in the
     * [orthogonal][.getOrientation] direction).
     *
     * @param logos The list of brands (identified by their brandName) for which
     * to render the view.
     */
    private fun addBrandLogos(logos: List<String>) {
        // Each call rebuilds from scratch, so repeated calls do not stack logos.
        removeAllViews()

        val outerContainer = createRow()

        // Retrieve all drawables for the given logos and get combined dimensions.
        // Use combined dimensions to determine size of logos so that they can size
        // easily in groups (and rows in a group);
        val brandLogos = ArrayList<Drawable>(logos.size)
        val itemsLogos = logos.size
        var maxWidth = 0
        var maxHeight = 0
        (0 until itemsLogos).forEach { i ->
            val resId = brandResources[logos[i]]
            // Names without a resource or drawable are skipped; the max sizes come only from logos
            // actually loaded.
            if (resId != null) {
                ResourcesCompat.getDrawable(resources, resId, context.theme)?.let {
                    brandLogos.add(it)
                    maxHeight = max(maxHeight, it.intrinsicHeight)
                    maxWidth = max(maxWidth, it.intrinsicWidth)
                }
            }
        }

        // With at least one full line of names, every cell gets the largest width and height so
        // logos line up; otherwise each keeps its own size.
        val preScaled = logos.size >= numberOfImagesPerLine

        var currentRow: LinearLayoutCompat? = null
        val itemsLogo = brandLogos.size
        (0 until itemsLogo).forEach { i ->
            val brandLogo = brandLogos[i]
            // Example: 5 logos at 3 per line start rows at indices 0 and 3, giving rows of 3 and
            // 2.
            val newRow = i % numberOfImagesPerLine == 0
            if (newRow) {
                // Every row after the first is padded away from the previous one.
                currentRow = addRow(outerContainer, i > 0)
            }

            currentRow?.let {
                addLogoView(it, brandLogo, preScaled, maxWidth, maxHeight, !newRow)
            }
        }
    }

    /**
     * Creates a complete row/group.
     *
     * Each group is composed of one [LinearLayoutCompat] oriented orthogonally to this view.
     */
    private fun createRow(): LinearLayoutCompat {
        val rowContainer = LinearLayoutCompat(context)
        rowContainer.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        // Runs across the view's orientation, so rows sit side by side in a vertical view and
        // stack downwards in a horizontal one.
        rowContainer.orientation = if (orientation == HORIZONTAL) VERTICAL else HORIZONTAL

        // Add the top-level row to the view
        addView(rowContainer)
        return rowContainer
    }

    /**
     * Adds a new line, in the right/bottom direction, for this row/group.
     */
    @SuppressLint("WrongConstant", "RtlHardcoded")
    private fun addRow(outerContainer: LinearLayoutCompat, addMargin: Boolean): LinearLayoutCompat {
        val row = LinearLayoutCompat(context)
        row.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        val pad = addMargin
        row.orientation = orientation
        row.gravity = if (orientation == HORIZONTAL)
            Gravity.CENTER_VERTICAL
        else
            Gravity.CENTER_HORIZONTAL

        if (pad) {
            val noPadPaddingLeft = row.paddingLeft
            val noPadPaddingTop = row.paddingTop
            val noPadPaddingRight = row.paddingRight
            val noPadPaddingBottom = row.paddingBottom
            // Padding goes on the side facing the previous row, top when horizontal and left when
            // vertical, added to any existing padding.
            row.setPadding(
                    if (orientation == VERTICAL) noPadPaddingLeft + spacing else noPadPaddingLeft,
                    if (orientation == HORIZONTAL) noPadPaddingTop + spacing else noPadPaddingTop,
                    noPadPaddingRight,
                    noPadPaddingBottom)
        }

        outerContainer.addView(row)

        return row
    }

    private fun addLogoView(selectedParent: LinearLayoutCompat, brandLogo: Drawable, preScaled: Boolean, width: Int, height: Int, hasMargin: Boolean) {
        val brandImg = ImageView(context)
        brandImg.setImageDrawable(brandLogo)
        brandImg.scaleType = ImageView.ScaleType.CENTER

        val params = if (preScaled) LayoutParams(width, height) else LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        // Spacing separates logos within a row but never precedes the first one.
        if (hasMargin) {
            if (orientation == HORIZONTAL) {
                params.leftMargin = spacing
            } else {
                params.topMargin = spacing
            }
        }

        selectedParent.addView(brandImg, params)
    }

    companion object
}
