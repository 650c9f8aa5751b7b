package jp.zenrador.myponta.data.entity.apientity;

import serialization.ApiField;

import java.util.List;

/**
 * Only enc_pids is exposed. detail has no getter.
 */
public class AppUserResponse extends HttpResponse {

    @ApiField("detail")
    private String detail;

    @ApiField("enc_pids")
    private List<AppUserEncPidsListItem> encPids;

    /**
     * Gets enc pids.
     *
     * @return the enc pids
     */
    public List<AppUserEncPidsListItem> getEncPids() {
        // Returns the list as held, with no copy and no null check.
        return encPids;
    }

}
