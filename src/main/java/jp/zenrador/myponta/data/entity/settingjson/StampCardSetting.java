package jp.zenrador.myponta.data.entity.settingjson;

import jsonannotation.Exposed;
import jsonannotation.JsonKey;

import java.io.Serializable;

/**
 * Holds a single raw channel string, with no validation.
 */
public class StampCardSetting implements Serializable {

    @Exposed
    @JsonKey("channel")
    public String channel;
}
