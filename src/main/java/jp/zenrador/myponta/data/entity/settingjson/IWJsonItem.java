package jp.zenrador.myponta.data.entity.settingjson;

import jsonannotation.Exposed;
import jsonannotation.JsonKey;

import java.io.Serializable;

public class IWJsonItem implements Serializable {

    @Exposed
    @JsonKey("iw_url")
    public String iwUrl;  // IW URL

    @Exposed
    @JsonKey("channel")
    public String channel;

    public String timeStamp;
}
