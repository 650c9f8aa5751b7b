/*
 * Stores geo area files in GeoDbAccessor under mesh-code paths, asks GeoDetectHelper for the areas
 * near a point, and tests polygon containment on the result. Only files whose mesh is among the
 * nine neighbour codes of the point are read. Circles come back ordered by the distance from the
 * point to their edge, and polygons come back in a separate list.
 */
package jp.co.evvetro.ppsdk.geo

import android.location.Location
import androidx.test.core.app.ApplicationProvider
import jp.co.evvetro.ppsdk.geo.geodetect.meshcode.NeighborMeshCodes
import jp.co.evvetro.ppsdk.geo.l2.geodetect.GeoDetectHelper
import jp.co.evvetro.ppsdk.geo.l2.geodetect.GeoDetectState
import jp.co.evvetro.ppsdk.geo.storage.db.GeoDbAccessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A geo file stored per mesh is found from the neighbouring meshes of a location and judged in or out. */
@RunWith(RobolectricTestRunner::class)
class GeoAreaDetectionTest {

    /**
     * Only latitude and longitude are set; the provider name is arbitrary.
     */
    private fun at(lat: Double, lon: Double) = Location("test").apply { latitude = lat; longitude = lon }

    private fun circle(id: Int, lat: Double, lon: Double, radius: Int) =
        """{"id":$id,"name":"c$id","type":"circle","geometry":{"center":{"lat":$lat,"lon":$lon},"circle":$radius}}"""

    @Test
    fun geoFileOfANeighbourMeshIsFoundSortedAndJudged() {
        val db = GeoDbAccessor(ApplicationProvider.getApplicationContext())
        val lat = 35.68
        val lon = 139.76
        // Nine level-3 codes in the order centre, N, NE, E, SE, S, SW, W, NW, as MeshCodeTest
        // shows, so index 2 is the north-east neighbour.
        val meshes = NeighborMeshCodes.neighbors(lat, lon, 3)

        // A U shape opening north (0.001° units from 35.678, 139.7595), its points listed out of idx order.
        val u = listOf(0 to 0, 0 to 3, 3 to 3, 3 to 2, 1 to 2, 1 to 1, 3 to 1, 3 to 0)
            .mapIndexed { idx, (a, b) -> """{"idx":$idx,"lat":${35.678 + a * 0.001},"lon":${139.7595 + b * 0.001}}""" }
            .reversed().joinToString(",")
        // At this latitude 0.00027° of latitude is about 30 m and 0.005545° of longitude about 500
        // m, the distances the ordering below rests on.
        val near = """{"geoareas":[
            ${circle(2, lat, lon + 0.005545, 100)},
            ${circle(1, lat + 0.00027, lon, 100)},
            {"id":3,"name":"u","type":"polygon","geometry":{"points":[$u]}},
            ${circle(5, lat, lon, 1000)}]}"""
        assertTrue(db.registerGeoDBData(near, "ppsdk3-s3/h/geo/list/${meshes[2]}/index.json", "1"))
        // This mesh is not among the neighbours, so circle 9 must not appear.
        assertTrue(db.registerGeoDBData("""{"geoareas":[${circle(9, lat, lon, 50)}]}""",
            "ppsdk3-s3/h/geo/list/53394699/index.json", "1"))

        // Circles and all other areas come back as two lists.
        val (circles, others) = GeoDetectHelper.findNearbyCircleGeos(db, meshes, lat, lon)

        // Nearest edge first: inside 1000 m (-1000), inside 100 m at 30 m (-70), 500 m away (+400); the far mesh's geo is not read.
        assertEquals(listOf(5, 1, 2), circles.map { it.geoId })
        assertEquals(listOf(3), others.map { it.geoId })
        val polygon = others[0].polygonGeometry!!
        // In 0.001° units the point is at (2, 0.5), inside the west arm.
        assertEquals(GeoDetectState.IN, GeoDetectHelper.checkPolygonContainment(at(lat, lon), polygon))
        // (2, 1.5) lies in the open notch between the arms, so it is out.
        assertEquals(GeoDetectState.OUT, GeoDetectHelper.checkPolygonContainment(at(35.680, 139.761), polygon))
        // (2, 4) lies east of the whole shape.
        assertEquals(GeoDetectState.OUT, GeoDetectHelper.checkPolygonContainment(at(35.680, 139.7635), polygon))
    }
}
