package jp.zenrador.myponta.data.entity.settingjson;

import jsonannotation.Exposed;
import jsonannotation.JsonKey;

/**
 * Entries with a blank position or a blank frameId are dropped by
 * KoruliAdSetting.getScreenAdContents.
 */
public class KoruliAdItem {

    @Exposed
    @JsonKey("position")
    public String position;

    @Exposed
    @JsonKey("frame_id")
    public String frameId;

}
