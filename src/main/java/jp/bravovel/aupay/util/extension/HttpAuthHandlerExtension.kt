package jp.bravovel.aupay.util.extension

import android.webkit.HttpAuthHandler
import jp.bravovel.aupay.util.helper.BuildVariantHelper

/**
 * The extension function to HttpAuthHandler
 * Does nothing
 */
fun HttpAuthHandler.basicAuthInDevelopment() {
    // ignored
}

/**
 * The extension function to HttpAuthHandler
 * Proceeds with basic authentication unless both server and stub are production
 */
fun HttpAuthHandler.basicAuthInPontaPortal() {
    // Credentials are sent unless both server and stub are production; with both production the
    // challenge is left unanswered.
    if (BuildVariantHelper.isServerProduction().not() || BuildVariantHelper.isStubProduction().not()) {
        proceed("<BASIC_AUTH_USER>", "<BASIC_AUTH_PASSWORD>")
    }
}
