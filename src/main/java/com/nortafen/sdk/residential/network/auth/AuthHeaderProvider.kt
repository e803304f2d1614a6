package com.nortafen.sdk.residential.network.auth

/**
 * Calculates the authorization header from the request body and nonces
 *
 */
interface AuthHeaderProvider {
  /**
   * Method used by `AuthInterceptor` to retrieve the header on API requests
   */
  fun calculateHeader(bodyData: ByteArray, serverNonce: String, clientNonce: String): String?
}
