/*
 * Holds the SDK version as one shared instance built from constructor defaults.
 */
package jp.obvanex.sdk.android.v2

data class Version private constructor(
  val major: Int = 2,
  val minor: Int = 0,
  val patch: Int = 3,
  val preRelease: String = "",
) {
  override fun toString(): String {
    // Empty preRelease adds nothing; "beta" would give 2.0.3-beta.
    return "%s.%s.%s%s".format(major, minor, patch, if (preRelease == "") preRelease else "-$preRelease")
  }

  companion object {
    val instance: Version = Version()
  }
}
