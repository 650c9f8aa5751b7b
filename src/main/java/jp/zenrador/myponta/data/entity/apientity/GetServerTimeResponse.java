/*
 * HTTP reply that adds the "Time" JSON value as a string read through getTime.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

public class GetServerTimeResponse extends HttpResponse {

    @SerializedName("Time")
    private String time ;

    public String getTime() {
        return time;
    }

}
