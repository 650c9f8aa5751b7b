/*
 * Implements the location database interface by wrapping each call in a task object, running it
 * through runWithRetry and casting the untyped result. A null result, from an absent helper or
 * failed attempts, becomes null for the count and the list, false for deletion and -1 for insert
 * and update.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.content.Context

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity

internal class LocationDbAccessor(val context: Context): PP3CLocationDBAccessorIF {

    companion object {
        @JvmField
        val lock = Any()
    }

    override fun countLocationData(): Int? {
        return CountLocationTask(this).runWithRetry() as? Int
    }

    override fun deleteLocationListByIDList(idList: ArrayList<Long>): Boolean {
        return DeleteLocationTask(this, idList).runWithRetry() as? Boolean ?: false
    }

    override fun getLocationList(num: Int): ArrayList<PP3CLocationDBEntity>? {
        return QueryLocationListTask(this, num).runWithRetry() as ArrayList<PP3CLocationDBEntity>?
    }

    override fun registerLocation(locationData: PP3CLocationDBEntity): Long {
        return InsertLocationTask(this, locationData).runWithRetry() as? Long ?: -1
    }

    override fun updateLocation(locationId: Long, locationData: PP3CLocationDBEntity): Long {
        return UpdateLocationTask(this, locationId, locationData).runWithRetry() as? Long ?: -1
    }
}
