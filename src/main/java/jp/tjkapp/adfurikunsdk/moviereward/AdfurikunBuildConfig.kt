/*
 * Keeps a process-wide, mutable server type that starts at zero.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdfurikunBuildConfig {
    companion object {
        var serverType: Int = 0
    }
}
