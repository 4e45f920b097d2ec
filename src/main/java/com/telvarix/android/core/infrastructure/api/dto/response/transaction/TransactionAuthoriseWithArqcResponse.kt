/*
 * Models the server's answer to an ARQC authorisation as an Approved or Declined result that share
 * the same card and timing fields. Once the nested factory is registered with Gson, a request for
 * the base type parses the JSON into a tree and reads its "result" string. The tree is then handed
 * to Gson's own adapter for the matching subclass. Callers deserialize into the base type and
 * branch on the subclass. Asking for Approved or Declined directly skips the result check.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import org.joda.time.DateTime

/**
 * The JSON "result" property only picks the subclass and is not kept as a field.
 */
sealed class TransactionAuthoriseWithArqcResponse(
    val identifier: String?,
    val cardBrand: String?,
    val cardSuffix: String?,
    val approvalCode: String?,
    val applicationIdentifier: String?,
    val applicationLabel: String?,
    val cardNetworkDeviceIdentifier: String?,
    val pinVerified: Boolean,
    val updatedAt: DateTime?,
    val arpcData: String?
) {

    class Approved(
        identifier: String?,
        cardBrand: String?,
        cardSuffix: String?,
        approvalCode: String?,
        applicationIdentifier: String?,
        applicationLabel: String?,
        cardNetworkDeviceIdentifier: String?,
        pinVerified: Boolean,
        updatedAt: DateTime?,
        arpcData: String?
    ) : TransactionAuthoriseWithArqcResponse(
        identifier, cardBrand, cardSuffix, approvalCode,
        applicationIdentifier, applicationLabel, cardNetworkDeviceIdentifier,
        pinVerified, updatedAt, arpcData
    )

    /**
     * Adds the decline reason, and unlike the base takes applicationIdentifier and
     * applicationLabel as non-null constructor parameters.
     */
    class Declined(
        identifier: String?,
        cardBrand: String?,
        cardSuffix: String?,
        approvalCode: String?,
        applicationIdentifier: String,
        applicationLabel: String,
        cardNetworkDeviceIdentifier: String?,
        pinVerified: Boolean,
        updatedAt: DateTime?,
        arpcData: String?,
        val reason: Reason?
    ) : TransactionAuthoriseWithArqcResponse(
        identifier, cardBrand, cardSuffix, approvalCode,
        applicationIdentifier, applicationLabel, cardNetworkDeviceIdentifier,
        pinVerified, updatedAt, arpcData
    )

    class Reason(
        val code: String?,
        val localizedDescription: LocalizedDescription?
    ) {

        class LocalizedDescription(
            val title: String?,
            val detail: String?
        )
    }

    /**
     * Custom [com.google.gson.TypeAdapterFactory] to get the correct type for the [TransactionAuthoriseWithArqcResponse] (Approved or Declined).
     */
    object TypeAdapterFactory : com.google.gson.TypeAdapterFactory {

        /**
         * Builds a wrapping adapter only for the exact base type. Every other type gets null, so
         * Gson moves on to its next factory.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            return when (type.rawType) {
                // Subclasses get null, so Gson resolves them through its other factories,
                // including when they are requested directly.
                Approved::class.java -> return null
                Declined::class.java -> return null
                TransactionAuthoriseWithArqcResponse::class.java -> {
                    val delegateAdapter = gson.getDelegateAdapter(this, type) as TypeAdapter<Any>
                    object : TypeAdapter<Any>() {
                        // Writing ignores the subtype and goes straight to the delegate found for
                        // the base type.
                        override fun write(out: JsonWriter, value: Any) = delegateAdapter.write(out, value)
                        override fun read(reader: JsonReader): Any {
                            // The value is parsed into a tree first, so "result" can be inspected
                            // and the same tree then decoded by the chosen adapter.
                            val element = Streams.parse(reader)
                            val resultElement = element.asJsonObject["result"]
                            // Only the exact string "approved" selects Approved; "declined" or any
                            // other string selects Declined. A non-object value or a missing
                            // "result" throws instead.
                            val delegate = when (resultElement.asString) {
                                "approved" -> gson.getDelegateAdapter(
                                    this@TypeAdapterFactory,
                                    TypeToken.get(Approved::class.java)
                                )
                                else -> gson.getDelegateAdapter(
                                    this@TypeAdapterFactory,
                                    TypeToken.get(Declined::class.java)
                                )
                            }
                            return delegate.fromJsonTree(element)
                        }
                    }
                }
                else -> null
            } as TypeAdapter<T>?
        }
    }
}
