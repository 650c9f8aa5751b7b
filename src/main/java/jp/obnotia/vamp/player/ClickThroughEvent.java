package jp.obnotia.vamp.player;

import jp.obnotia.vamp.core.click.ClickSource;
import jp.obnotia.vamp.core.info.EventInfo;

/**
 * クリックスルーイベント通知オブジェクト
 * @private
 */
public class ClickThroughEvent {

	/**
	 * Set only by the constructor and never reassigned, so each event keeps the source and click
	 * info it was created with.
	 */
	private EventInfo clickInfo;
	private ClickSource source;
	
	/**
	 * @private
	 * @param source クリック元
	 * @param clickInfo クリック時の情報
	 */
	public ClickThroughEvent(ClickSource source, EventInfo clickInfo) {
		
		this.source = source;
		this.clickInfo = clickInfo;
	}
	
	/**
	 * clickInfoを取得
	 * @private
	 * @return clickInfo
	 */
	public EventInfo getClickInfo() { return clickInfo; }
	
	
	public ClickSource getSource() {
		
		return source;
	}
	

}
