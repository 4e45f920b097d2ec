package com.telvarix.android.core.utils

import com.squareup.picasso.Picasso

/**
 * Wrapper class for [Picasso].
 */
class PicassoWrapper(private val picasso: Picasso)
