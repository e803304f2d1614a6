/*
 * Produces a Base64 HMAC-SHA512 authorization value from a Base64 secret, the raw request body and
 * two Base64 nonces. A caller supplies all four inputs in the constructor and then calls compute.
 */
package com.nortafen.sdk.network.authorization

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal class HeaderMacBuilder(
    private val secret: String,
    private val bodyData: ByteArray,
    private val serverNonce: String,
    private val clientNonce: String
) {
    // HMAC-SHA512 over the body followed by the decoded server and client nonces; empty on failure.
    fun compute(): String {
        var result = ""

        try {
            val sha512Hmac = Mac.getInstance("HmacSHA512")
            if (sha512Hmac != null) {
                // Only the secret and the nonces are Base64-decoded; the body is used as given.
                // Malformed Base64 throws, and the catch below handles it.
                val decodedKey = Base64.decode(secret, Base64.DEFAULT)
                val decodedServerNonce = Base64.decode(serverNonce, Base64.DEFAULT)
                val decodedClientNonce = Base64.decode(clientNonce, Base64.DEFAULT)

                sha512Hmac.init(SecretKeySpec(decodedKey, sha512Hmac.algorithm))

                // The order is body, then server nonce, then client nonce. For example, a 10-byte
                // body with two 16-byte nonces gives a 42-byte input, and swapping the order
                // changes the MAC.
                val body = ByteArray(bodyData.size + decodedServerNonce.size + decodedClientNonce.size)
                System.arraycopy(bodyData, 0, body, 0, bodyData.size)
                System.arraycopy(decodedServerNonce, 0, body, bodyData.size, decodedServerNonce.size)
                System.arraycopy(decodedClientNonce, 0, body, bodyData.size + decodedServerNonce.size, decodedClientNonce.size)

                val hmacData = sha512Hmac.doFinal(body)
                // NO_WRAP keeps the 64-byte MAC as 88 characters on one line with no trailing
                // newline.
                result = Base64.encodeToString(hmacData, 0, hmacData.size, Base64.NO_WRAP)
            }

        } catch (e: Exception) {
            // Any failure, such as a bad key or bad Base64, is only logged, and the caller
            // receives the initial value of result.
            e.printStackTrace()
        }
        return result
    }
}
