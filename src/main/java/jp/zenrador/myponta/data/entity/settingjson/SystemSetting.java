package jp.zenrador.myponta.data.entity.settingjson;

import jsonannotation.Exposed;
import jsonannotation.JsonKey;

import java.io.Serializable;

/**
 * Versions, titles and messages are kept as raw strings. There is no format check or comparison in
 * this class, and any field can be null when its key is not set.
 */
public class SystemSetting implements Serializable {
    @Exposed
    @JsonKey("force_update_version")
    public String forceUpdateVersion;

    @Exposed
    @JsonKey("recommend_update_version")
    public String recommendUpdateVersion;

    @Exposed
    @JsonKey("barcode_display_update_version")
    public String barcodeDisplayUpdateVersion;

    @Exposed
    @JsonKey("recommend_update_title")
    public String recommendUpdateTitle;

    @Exposed
    @JsonKey("recommend_update_message")
    public String recommendUpdateMessage;

    @Exposed
    @JsonKey("force_update_title")
    public String forceUpdateTitle;

    @Exposed
    @JsonKey("force_update_message")
    public String forceUpdateMessage;
}
