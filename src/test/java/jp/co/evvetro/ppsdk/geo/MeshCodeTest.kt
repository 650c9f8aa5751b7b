/*
 * Checks MeshCode's level-3 code for a point, and the nine codes NeighborMeshCodes gives where a
 * step carries into the parent cells or crosses the equator and the prime meridian.
 */
package jp.co.evvetro.ppsdk.geo

import jp.co.evvetro.ppsdk.geo.geodetect.meshcode.MeshCode
import jp.co.evvetro.ppsdk.geo.geodetect.meshcode.NeighborMeshCodes
import org.junit.Assert.assertEquals
import org.junit.Test

class MeshCodeTest {

    /**
     * The expected lists run centre, N, NE, E, SE, S, SW, W, NW; stepping north from (9,9) in
     * (7,7) resets both lower latitude indices to 0 and raises 53 to 54.
     */
    @Test
    fun codeAndNeighboursCarryIntoParentCellsAndAcrossTheEquator() {
        // 35.68 × 1.5 = 53.52 and 139.76 − 100 = 39 give 5339; the remainders times 8 give 4 and
        // 6, and the next remainders times 10 give 1 and 0.
        assertEquals("53394610", MeshCode(35.68, 139.76).toCode(3))

        // Level-3 cell (9,9) in level-2 cell (7,7): moving N or E overflows both levels.
        assertEquals(
            listOf(
                "53397799", "54390709", "54400000", "53407090", "53407080",
                "53397789", "53397788", "53397798", "54390708"
            ),
            NeighborMeshCodes.neighbors(35.99933, 139.999, 3)
        )

        // Just south of the equator and east of Greenwich: crossing either line keeps index 0 and
        // flips the S or W flag.
        assertEquals(
            listOf(
                "S00[00]0000", "00[00]0000", "00[00]0001", "S00[00]0001", "S00[00]0011",
                "S00[00]0010", "SW00[00]0010", "SW00[00]0000", "W00[00]0000"
            ),
            NeighborMeshCodes.neighbors(-0.001, 0.001, 3)
        )
    }
}
