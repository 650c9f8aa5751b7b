/*
 * Base reply carrying the numeric HTTP status under the key "httpStatusCode".
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

public class HttpResponse {
    @SerializedName("httpStatusCode")
    public int httpStatusCode;

}
