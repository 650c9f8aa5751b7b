/*
 * Holds id lists for important notices and notifications, an optional list of popup items and a
 * server date. It decides whether the first popup has started by comparing that popup's start
 * period with the date. isFirstItemStarted checks that the popup list is non-empty, takes its
 * first element, and passes its start period and date to isStarted, which parses each string in
 * its own format.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.CollectionUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GetInfoIdListResponse extends ApiResponse implements Serializable {

	@Expose
	@SerializedName("important")
	@NonNull
	private List<String> mImportantIds;
	@Expose
	@SerializedName("important_popup")
	private List<ImportantPopupListItem> mImportantPopupListItems;
	@Expose
	@SerializedName("notifications")
	@NonNull
	private List<String> mInfoIds;
	@Expose
	@SerializedName("date")
	public String date;

	@NonNull
	public List<String> getImportantIds() {
		return mImportantIds;
	}

	public List<ImportantPopupListItem> getImportantPopupListItems() {
		return mImportantPopupListItems;
	}

	/**
	 * Returns the first popup item, or null for a null or empty list.
	 */
	public ImportantPopupListItem getImportantPopupItem() {
		if (mImportantPopupListItems == null || mImportantPopupListItems.isEmpty()) {
			return null;
		}
		return mImportantPopupListItems.get(0);
	}

	@NonNull
	public List<String> getInfoIds() {
		return mInfoIds;
	}

	/**
	 * Checks for null only, so an empty list still counts as present.
	 */
	public boolean isImportantIdsExists() {
		return mImportantIds != null;
	}

	public boolean isInfoIdsExists() {
		return mInfoIds != null;
	}

	public boolean isImportantPopupListItemExist() {
		return !CollectionUtils.isEmpty(mImportantPopupListItems);
	}

	public boolean isFirstItemStarted() {
		if (!isImportantPopupListItemExist()) {
			return false;
		}

		return isStarted(getImportantPopupItem().getStartPeriod(), date);
	}

	/**
	 * startPeriod is read as yyyyMMddHHmmss in Asia/Tokyo time, and serverDate as an English
	 * HTTP-style date in GMT. Non-lenient parsing rejects out-of-range fields such as month 13.
	 */
	private boolean isStarted(final String startPeriod, final String serverDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		formatter.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		formatter.setLenient(false);

		SimpleDateFormat resmFormatter = new SimpleDateFormat("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", Locale.US);
		resmFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		Calendar calendar = new GregorianCalendar();
		resmFormatter.setCalendar(calendar);
		resmFormatter.setLenient(false);

		try {
			Date startDate = formatter.parse(startPeriod);
			Date currentDate = resmFormatter.parse(serverDate);
			// after is strict, so a server time equal to the start instant counts as not yet
			// started. Any parse failure, including a null string, yields false.
			return currentDate.after(startDate);
		} catch (Exception e) {
			return false;
		}
	}
}
