/*
 * Holds a shop account holder's name, address, phone, optional birth date, gender and shop
 * identifier, and derives a display name from the two name parts. Two instances are equal when all
 * nine constructor fields match, and hashCode folds the same nine fields so equal holders hash
 * alike.
 */
package com.telvarix.android.core.domain.model.shop

import org.joda.time.DateTime

class AccountHolder (
    val firstName : String,
    val lastName : String,
    val zipCode : String,
    val prefectureWard : String,
    val street : String,
    val phoneNumber : String,
    val dateOfBirth : DateTime?,
    val gender : String,
    val shopIdentifier : String
) {

    // Last name first, then the first name separated by a space
    val fullName : String by lazy {
        // Built on first access only and then reused, which stays correct because every field it
        // reads is an immutable val.
        val sb = StringBuilder()
        if (lastName.isNotEmpty()) sb.append(lastName)
        // An empty last name still gets the leading space, so lastName "" and firstName "Taro"
        // give " Taro"; lastName "Sato" with firstName "" gives "Sato", and both empty give "".
        if (firstName.isNotEmpty()) {
            sb.append(" ")
            sb.append(firstName)
        }
        sb.toString()
    }

    override fun toString(): String {
        return "AccountHolder(firstName=$firstName, lastName=$lastName, zipCode=$zipCode, prefectureWard=$prefectureWard, street=$street, phoneNumber=$phoneNumber, dateOfBirth=$dateOfBirth, gender=$gender, shopIdentifier=$shopIdentifier)"
    }

    /**
     * The derived fullName is left out of the comparison because it follows from firstName and
     * lastName.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountHolder) return false
        return firstName == other.firstName
                && lastName == other.lastName
                && zipCode == other.zipCode
                && prefectureWard == other.prefectureWard
                && street == other.street
                && phoneNumber == other.phoneNumber
                && dateOfBirth == other.dateOfBirth
                && gender == other.gender
                && shopIdentifier == other.shopIdentifier
    }

    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + zipCode.hashCode()
        result = 31 * result + prefectureWard.hashCode()
        result = 31 * result + street.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        // A null birth date contributes 0, so two holders that both lack a birth date hash the
        // same, matching equals.
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + gender.hashCode()
        result = 31 * result + shopIdentifier.hashCode()
        return result
    }
}
