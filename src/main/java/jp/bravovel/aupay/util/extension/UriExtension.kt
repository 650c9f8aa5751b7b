package jp.bravovel.aupay.util.extension

import android.net.Uri

/**
 * The extension function to Uri
 * You can remove all query parameters from uri
 */
fun Uri.removeAllQueryParameters(): Uri {
    // Scheme, authority, path and fragment are kept; only the query is dropped, in a newly built
    // Uri.
    return buildUpon()
        .clearQuery()
        .build()
}
