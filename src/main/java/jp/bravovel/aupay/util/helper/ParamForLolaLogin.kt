/*
 * Carries the optional OIDC parameter, custom URL and register flag for a LOLa login; each field
 * defaults to null or false.
 */
package jp.bravovel.aupay.util.helper

import com.lanretix.android.lola.auIdLoginLOLa

data class ParamForLolaLogin(
    val oidcParam: auIdLoginLOLa.OidcParam? = null,
    val customUrl: String? = null,
    val isRegister: Boolean = false
)
