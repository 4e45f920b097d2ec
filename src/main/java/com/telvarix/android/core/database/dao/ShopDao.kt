package com.telvarix.android.core.database.dao

import com.telvarix.android.core.database.entity.ShopEntity
import kotlinx.coroutines.flow.Flow

interface ShopDao {

    fun load(identifier: String): Flow<ShopEntity?>

    suspend fun insertShop(shop: ShopEntity): Long

    suspend fun updateShop(shop: ShopEntity)

    /**
     * Helper method to perform upsert: updates the shop when the insert
     * returned -1.
     */
    suspend fun upsertShop(shop: ShopEntity) {
        val result = insertShop(shop)
        // An insert returning -1 added no row, so the existing shop is updated instead.
        if (result == -1L) updateShop(shop)
    }
}
