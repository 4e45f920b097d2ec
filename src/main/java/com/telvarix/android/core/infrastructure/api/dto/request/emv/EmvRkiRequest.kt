/*
 * Builds an EMV key request for one terminal, identified by manufacturer, model and serial. The
 * nested Data holds a BDK index, three certificates and a suggested IKSN.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.emv

import com.google.gson.annotations.SerializedName

class EmvRkiRequest(val manufacturer: String,
                    val model: String,
                    val serial: String,
                    val data: Data) {
    /**
     * Gson writes these fields under their SerializedName keys, such as terminal.crt, not under
     * their property names.
     */
    class Data(val bdkIndex: Int,
               @SerializedName("prod-sign.crt")
               val productSigningCertificate: String,
               @SerializedName("terminal.crt")
               val terminalCertificate: String,
               @SerializedName("temp-keyload.crt")
               val keyLoadingCertificate: String,
               @SerializedName("suggested-iksn.txt")
               val suggestedIksn: String)
}
