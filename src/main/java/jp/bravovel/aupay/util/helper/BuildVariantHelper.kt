/*
 * Flavor checks compare the fixed string "production" with flavor names, so as written only
 * isProduction and isServerProduction return true.
 */
package jp.bravovel.aupay.util.helper

object BuildVariantHelper {

    const val K1_FLAVOR = "k1"
    const val K3_FLAVOR = "k3"

    fun isK1(): Boolean = when ("production") {
        K1_FLAVOR -> true
        "stub_${K1_FLAVOR}" -> true
        else -> false
    }

    fun isK3(): Boolean = when ("production") {
        K3_FLAVOR -> true
        else -> false
    }

    fun isK1Debug(): Boolean = false

    fun isK3Debug(): Boolean = false

    @Suppress("ConstantConditionIf")
    fun isProduction(): Boolean = when ("production") {
        "production" -> true
        else -> false
    }

    fun isStubProduction(): Boolean = when ("production") {
        "stub_production" -> true
        else -> false
    }

    /**
     * True for either the production or the stub production server.
     */
    fun isServerProduction(): Boolean = isProduction() || isStubProduction()
}
