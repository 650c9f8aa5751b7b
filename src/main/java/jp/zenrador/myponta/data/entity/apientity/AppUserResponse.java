/*
 * Response to the app user call. detail and the enc_pids list are read from JSON, but only the
 * list is exposed. getEncPids returns null when the key is absent.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppUserResponse extends HttpResponse {

    @SerializedName("detail")
    private String detail;

    @SerializedName("enc_pids")
    private List<AppUserEncPidsListItem> encPids;

    /**
     * Gets enc pids.
     *
     * @return the enc pids
     */
    public List<AppUserEncPidsListItem> getEncPids() {
        return encPids;
    }

}
