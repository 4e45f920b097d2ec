/*
 * Stores six nullable receipt details as private properties, each read only through its matching
 * get function; shopIdentifier is the one non-null, public property.
 */
package com.telvarix.android.core.domain.model.shop

data class Receipt(
    private val address: String?,
    private val phoneNumber: String?,
    private val email: String?,
    private val url: String?,
    private val comment: String?,
    private val shopName: String?,
    val shopIdentifier: String
) {
    fun getAddress(): String? = address

    fun getPhoneNumber(): String? = phoneNumber

    fun getEmail(): String? = email

    fun getUrl(): String? = url

    fun getComment(): String? = comment

    fun getShopName(): String? = shopName
}
