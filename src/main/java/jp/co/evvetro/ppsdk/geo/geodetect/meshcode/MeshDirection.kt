/*
 * The exhaustive when in opposite makes a new constant a compile error until its opposite is
 * added.
 */
package jp.co.evvetro.ppsdk.geo.geodetect.meshcode

/**
 * メッシュの移動方向
 */
enum class MeshDirection {
    NORTH,
    SOUTH,
    EAST,
    WEST;

    /**
     * 反対方向を返す
     */
    fun opposite(): MeshDirection = when (this) {
        NORTH -> SOUTH
        SOUTH -> NORTH
        EAST -> WEST
        WEST -> EAST
    }
}
