package com.telvarix.android.core.presentation.common

import com.telvarix.android.core.utils.StringUtils

/**
 * Base class for an item with an id, a title and a text.
 */
abstract class ContentItem {

    var id = 0
        protected set
    var title: String? = null
        protected set
    abstract fun setDescription(description: String)
    var text: String? = null
        protected set

    /**
     * id is not checked, so an item with id 0 can still be valid.
     */
    fun isValid(): Boolean {
        return !StringUtils.isNullOrEmpty(text) && !StringUtils.isNullOrEmpty(title)
    }
}
