package jp.zenrador.myponta.data.entity.settingjson;

import jsonannotation.Exposed;
import jsonannotation.JsonKey;

import java.io.Serializable;

/**
 * Holds the raw login and regist strings, with no parsing or validation.
 */
public class LoginMaintenanceJsonItem implements Serializable {

    @Exposed
    @JsonKey("login")
    public String login;

    @Exposed
    @JsonKey("regist")
    public String regist;
}
