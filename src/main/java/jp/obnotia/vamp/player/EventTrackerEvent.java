package jp.obnotia.vamp.player;

import java.net.URL;

import jp.obnotia.vamp.core.info.EventInfo;
import jp.obnotia.vamp.core.tracking.Tracker;

/**
 * イベントトラッカーイベント通知オブジェクト
 * @private
 */
public class EventTrackerEvent {

	final private Tracker tracker;
	final private URL url;
	final private EventInfo info;
	
	/**
	 * 
	 * @private
	 * @param tracker Trackerオブジェクト
	 * @param url Trackerを呼び出す際に利用したURL
	 * @param info イベント時の情報
	 */
	public EventTrackerEvent(Tracker tracker, URL url, EventInfo info) {
		
		// All three fields are final and stored as passed, without null checks, so each getter
		// returns exactly what the constructor received, null included.
		this.tracker = tracker;
		this.url = url;
		this.info = info;
	}
	
	/**
	 * イベント時の情報を取得
	 * @private
	 * @return 情報
	 */
	public EventInfo getInfo() { return info; }
	
	/**
	 * トラッカーオブジェクトを返却
	 * @private
	 * @return Trackerオブジェクト
	 */
	public Tracker getTracker() { return tracker; }
	
	/**
	 * 呼び出されたURLを返す
	 * @private
	 * @return URL
	 */
	public URL getUrl() { return url; }
}
