/*
 * Reads the "spend" object of a benefit response. Through ConfigApiWarningChecker, it reports a
 * warning when that object's list is empty.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class BenefitResponse extends ApiResponse implements Serializable, ConfigApiWarningChecker {

    @Expose
    @SerializedName(value = "spend")
    @NonNull
    private Benefit benefit;

    @Override
    public String getWarningDetail() {
        // Gives the fixed detail "ListEmpty" only in the warning case and null otherwise.
        if (isWarning()) { return "ListEmpty"; }
        return null;
    }

    @Override
    public boolean isWarning() {
        // Dereferences benefit without a check, so the response must contain "spend".
        return AppUtils.isListEmpty(benefit.list);
    }

    /**
     * An inner class that implements Serializable, so a BenefitResponse can be serialized together
     * with its nested benefit.
     */
    private class Benefit implements Serializable {

        @Expose
        @SerializedName("list")
        @NonNull
        private List<BenefitListItem> list;

        @Expose
        @SerializedName(value = "target_url")
        @NonNull
        private String targetUrl;
    }

    @NonNull
    public List<BenefitListItem> getBenefitList() {
        return benefit.list;
    }

    @NonNull
    public String getTargetUrl() {
        return benefit.targetUrl;
    }

}
