/*
 * Supplies the Authenticator by returning the residential SDK's authentication service.
 */
package com.nortafen.kevo.user

import com.nortafen.sdk.residential.ResidentialSdk
import com.nortafen.sdk.residential.auth.Authenticator

class AuthenticationModule {

    fun provideAuthenticationService(): Authenticator {
        return ResidentialSdk.authenticationService()
    }
}
