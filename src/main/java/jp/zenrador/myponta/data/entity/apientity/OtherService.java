package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO of other service
 */
public class OtherService implements Serializable {
    /**
     * Constructor
     */
    public OtherService() {
    }

    /**
     * Target subtitle
     * it is used as description for other service of link.
     */
    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    /**
     * Url text
     */
    @Expose
    @SerializedName("target_url")
    private String targetUrl;

    /**
     * Show flag
     */
    @Expose
    @SerializedName("show_flag")
    private boolean showFlag = false;


    /**
     * Get target URL
     *
     * @return target Url text
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * Get show flag
     *
     * @return show flag
     */
    public boolean getShowFlag() {
        // When "show_flag" is absent from the JSON, this stays false because of the initializer.
        return showFlag;
    }

    /**
     * Get subtitle
     * it is used as description for other service of link.
     *
     * @return subtitle
     */
    public String getDescription() {
        // Returns the JSON "subtitle" value.
        return subtitle;
    }
}
