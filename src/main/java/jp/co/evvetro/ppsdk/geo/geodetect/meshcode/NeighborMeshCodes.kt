/*
 * Produces the grid codes of a point's cell and its eight neighbours at one level. The list holds
 * the centre first, then N, NE, E, SE, S, SW, W and NW. These come from walking one mutable
 * MeshCode around the centre with move and reading toCode after each step.
 */
package jp.co.evvetro.ppsdk.geo.geodetect.meshcode

class NeighborMeshCodes {
    companion object {
        fun neighbors(
            lat: Double,
            lon: Double,
            level: Int
        ): ArrayList<String> {

            val codes = ArrayList<String>()

            val mesh = MeshCode(lat, lon)
            codes.add(0, mesh.toCode(level))

            // A second instance is walked so that mesh stays on the centre; it gets fresh cell
            // objects holding mesh's values and copies of its flags, so the moves never touch
            // mesh.
            val center = MeshCode(lat, lon)
            center.cells = ArrayList()

            center.cells.add(
                MeshCodeLatlon(mesh.cells[0].latitude, mesh.cells[0].longitude)
            )
            center.cells.add(
                MeshCodeLatlon(mesh.cells[1].latitude, mesh.cells[1].longitude)
            )
            center.cells.add(
                MeshCodeLatlon(mesh.cells[2].latitude, mesh.cells[2].longitude)
            )

            center.south = mesh.south
            center.west = mesh.west

            // For a level outside 1..3, move does nothing and every entry repeats the full centre
            // code.
            center.move(level, MeshDirection.NORTH)
            codes.add(center.toCode(level))
            center.move(level, MeshDirection.EAST)
            codes.add(center.toCode(level))
            center.move(level, MeshDirection.SOUTH)
            codes.add(center.toCode(level))
            center.move(level, MeshDirection.SOUTH)
            codes.add(center.toCode(level))
            center.move(level, MeshDirection.WEST)
            codes.add(center.toCode(level))
            center.move(level, MeshDirection.WEST)
            codes.add(center.toCode(level))
            center.move(level, MeshDirection.NORTH)
            codes.add(center.toCode(level))
            center.move(level, MeshDirection.NORTH)
            codes.add(center.toCode(level))
            return codes
        }
    }
}
