package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the enc_pids list. It pairs a_param with aes_enc_pid, both kept as raw strings.
 */
public class AppUserEncPidsListItem {

    @SerializedName("a_param")
    private String aParam;

    @SerializedName("aes_enc_pid")
    private String aesEncPid;

    /**
     * Gets a param.
     *
     * @return the a param
     */
    public String getAParam() {
        // Returned as received, with no decoding.
        return aParam;
    }

    /**
     * Gets aes enc pid.
     *
     * @return the aes enc pid
     */
    public String getAesEncPid() {
        return aesEncPid;
    }
}
