/*
 * Converts a latitude and longitude into a three-level grid code and walks that code one cell at a
 * time. The constructor fills cells with one index pair per level, taken from absolute values, and
 * records the signs in south and west. move and setCell then change those cells and flags in
 * place, and toCode formats them. Because all three methods share this mutable state, a moved
 * instance no longer matches its lat and lon, while equals and hashCode still compare only lat and
 * lon.
 */
package jp.co.evvetro.ppsdk.geo.geodetect.meshcode

import java.util.Locale

class MeshCode internal constructor(
    val lat: Double,
    val lon: Double
) {
    /**
     * Index 0 holds the level-1 pair, index 1 the level-2 pair (each 0..7) and index 2 the level-3
     * pair (each 0..9); move, setCell and toCode all assume exactly three entries.
     */
    var cells = ArrayList<MeshCodeLatlon>()
    /**
     * True when the input latitude was negative; cells then count southward from the equator, so
     * north and south swap roles in move and setCell.
     */
    var south = false
    /**
     * True when the input longitude was negative; cells then count westward, so east and west swap
     * roles.
     */
    var west = false

    init {

        // Latitude is scaled by 1.5 so that its integer part is the level-1 row, and its sign is
        // moved into south; for example, 35.68 becomes 53.52, which gives row 53.
        var workLat = lat * 1.5
        if (workLat < 0) {
            south = true
            workLat *= -1
        }

        var workLon = lon
        if (workLon < 0) {
            west = true
            workLon *= -1
        }

        // Both values are non-negative here, so toInt truncation acts as flooring; for example,
        // longitude 139.76 gives column 139.
        val meshLat1h = workLat.toInt()
        val meshLon1h = workLon.toInt()

        var meshNow = MeshCodeLatlon(
            meshLat1h,
            meshLon1h
        )
        cells.add(meshNow)

        // Each level-1 cell is split into 8 parts, so level-2 indices run 0..7; the remainders
        // 0.52 and 0.76 become 4.16 and 6.08, which gives (4, 6).
        workLat = (workLat - meshLat1h) * 8
        workLon = (workLon - meshLon1h) * 8

        val meshLat2h = workLat.toInt()
        val meshLon2h = workLon.toInt()

        meshNow = MeshCodeLatlon(
            meshLat2h,
            meshLon2h
        )
        cells.add(meshNow)

        // Each level-2 cell is split into 10 parts, giving level-3 indices 0..9; continuing the
        // example, 1.6 and about 0.8 give (1, 0).
        workLat = (workLat - meshLat2h) * 10
        workLon = (workLon - meshLon2h) * 10

        val meshLat3h = workLat.toInt()
        val meshLon3h = workLon.toInt()

        meshNow = MeshCodeLatlon(
            meshLat3h,
            meshLon3h
        )
        cells.add(meshNow)
    }

    /**
     * Places the cell of the given level on an edge. It goes to border when dir points away from
     * the equator or the prime meridian in the current hemisphere, and to 0 otherwise. move calls
     * it with the reversed direction after a carry, so a northern level-2 cell that leaves row 7
     * northward lands on row 0 of the next parent cell.
     */
    fun setCell(level: Int, dir: MeshDirection) {
        // Level 2 tops out at 7; any other level is treated as level 3, which tops out at 9.
        val border = if (level == 2) 7 else 9
        val num = level - 1

        if (dir == MeshDirection.NORTH && !south ||
            dir == MeshDirection.SOUTH && south
        ) {
            cells[num].latitude = border
            return
        }
        if (dir == MeshDirection.NORTH && south ||
            dir == MeshDirection.SOUTH && !south
        ) {
            cells[num].latitude = 0
            return
        }
        if (dir == MeshDirection.EAST && !west ||
            dir == MeshDirection.WEST && west
        ) {
            cells[num].longitude = border
            return
        }
        if (dir == MeshDirection.EAST && west ||
            dir == MeshDirection.WEST && !west
        ) {
            cells[num].longitude = 0
            return
        }
        return
    }

    /**
     * Builds an S and/or W prefix, then two digits for the level-1 latitude and two for the
     * level-1 longitude minus 100, then one digit per coordinate for each finer level. A level-1
     * value outside that form (latitude 100 or more, longitude below 100) is written in square
     * brackets. The running example gives "53394610" at level 3.
     */
    fun toCode(level: Int): String {
        val stringBuilder = StringBuilder()

        if (south) {
            stringBuilder.append("S")
        }
        if (west) {
            stringBuilder.append("W")
        }
        if (cells[0].latitude < 100) {
            val lat = String.format(Locale.US, "%1$02d", cells[0].latitude)
            stringBuilder.append(lat)
        } else {
            val lat = String.format(Locale.US, "[%1$02d]", cells[0].latitude)
            stringBuilder.append(lat)
        }
        if (cells[0].longitude >= 100) {
            val lon = String.format(Locale.US, "%1$02d", cells[0].longitude - 100)
            stringBuilder.append(lon)
        } else {
            val lon = String.format(Locale.US, "[%1$02d]", cells[0].longitude)
            stringBuilder.append(lon)
        }
        if (level == 1) {
            return stringBuilder.toString()
        }

        stringBuilder.append(cells[1].latitude.toString())
        stringBuilder.append(cells[1].longitude.toString())
        // Any level other than 1 or 2, such as 0 or 4, falls through to the full three-level code.
        if (level == 2) {
            return stringBuilder.toString()
        }

        stringBuilder.append(cells[2].latitude.toString())
        stringBuilder.append(cells[2].longitude.toString())
        return stringBuilder.toString()
    }

    /**
     * Moves the cell at the given level one step in dir and carries into coarser levels when an
     * index leaves its range. It returns this so calls can be chained. A level outside 1..3 leaves
     * everything unchanged.
     */
    fun move(level: Int, dir: MeshDirection): MeshCode {
        if (level > 3 || level < 1) {
            return this
        }

        // Cells hold absolute values, so a step away from the equator or the prime meridian in the
        // current hemisphere adds 1 and any other step subtracts 1.
        val diff: Int =
            if (dir == MeshDirection.NORTH && !south ||
                dir == MeshDirection.SOUTH && south ||
                dir == MeshDirection.EAST && !west ||
                dir == MeshDirection.WEST && west
            ) {
                1
            } else {
                -1
            }

        // Crossing the equator or the prime meridian from index 0 only flips the hemisphere flag,
        // so the index stays 0 on the other side. Column 179 is handled as the last one: stepping
        // outward from it flips west and keeps 179.
        if (level == 1) {
            if (dir == MeshDirection.NORTH && south && cells[0].latitude == 0) {
                south = false
                return this
            }
            if (dir == MeshDirection.SOUTH && !south && cells[0].latitude == 0) {
                south = true
                return this
            }
            if (dir == MeshDirection.EAST && west && cells[0].longitude == 0) {
                west = false
                return this
            }
            if (dir == MeshDirection.EAST && !west && cells[0].longitude == 179) {
                west = true
                return this
            }
            if (dir == MeshDirection.WEST && !west && cells[0].longitude == 0) {
                west = true
                return this
            }
            if (dir == MeshDirection.WEST && west && cells[0].longitude == 179) {
                west = false
                return this
            }

            when (dir) {
                MeshDirection.NORTH -> {
                    cells[0].latitude += diff
                }
                MeshDirection.SOUTH -> {
                    cells[0].latitude += diff
                }
                MeshDirection.EAST -> {
                    cells[0].longitude += diff
                }
                MeshDirection.WEST -> {
                    cells[0].longitude += diff
                }
            }
            return this
        }

        // num is both this level's index in cells and the level number of its parent.
        val border = if (level == 2) 7 else 9
        val num = level - 1

        when (dir) {
            MeshDirection.NORTH -> {
                // On overflow the parent is moved the same way first, then this level is reset to
                // the edge it enters from. For example, a northern level-2 row 7 moving north
                // becomes 8; the level-1 latitude rises by one and the row becomes 0. setCell
                // reads the flags after the parent move, so an equator crossing also lands on 0.
                cells[num].latitude += diff

                if (cells[num].latitude > border || cells[num].latitude < 0) {
                    move(num, dir)
                    setCell(level, dir.opposite())
                }
            }
            MeshDirection.SOUTH -> {
                cells[num].latitude += diff

                if (cells[num].latitude > border || cells[num].latitude < 0) {
                    move(num, dir)
                    setCell(level, dir.opposite())
                }
            }
            MeshDirection.EAST -> {
                cells[num].longitude += diff

                if (cells[num].longitude > border || cells[num].longitude < 0) {
                    move(num, dir)
                    setCell(level, dir.opposite())
                }
            }
            MeshDirection.WEST -> {
                cells[num].longitude += diff

                if (cells[num].longitude > border || cells[num].longitude < 0) {
                    move(num, dir)
                    setCell(level, dir.opposite())
                }
            }
        }
        return this
    }

    /**
     * Only the constructor coordinates are compared, not cells or the flags, so a moved code still
     * equals an unmoved one built from the same lat and lon.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is MeshCode -> false
            lat.compareTo(other.lat) != 0 -> false
            lon.compareTo(other.lon) != 0 -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = lat.hashCode()
        result = 31 * result + lon.hashCode()
        return result
    }

    override fun toString(): String {
        return "PP3GMeshCode(lat=$lat, lon=$lon)"
    }
}
