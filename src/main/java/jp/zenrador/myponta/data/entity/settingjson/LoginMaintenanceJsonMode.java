package jp.zenrador.myponta.data.entity.settingjson;

import jsonannotation.Exposed;
import jsonannotation.JsonKey;

import java.io.Serializable;

/**
 * Holds one item for the rid key and one for the auid key. Neither has a default.
 */
public class LoginMaintenanceJsonMode implements Serializable {

    @Exposed
    @JsonKey("rid")
    public LoginMaintenanceJsonItem rid;

    @Exposed
    @JsonKey("auid")
    public LoginMaintenanceJsonItem auid;
}
