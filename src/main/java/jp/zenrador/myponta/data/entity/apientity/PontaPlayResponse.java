/*
 * A response whose ponta_play object holds a target URL and an optional list of items. The getters
 * read through that inner object. The ConfigApiWarningChecker methods report a warning when the
 * list is empty or absent.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class PontaPlayResponse extends ApiResponse implements Serializable, ConfigApiWarningChecker {
    @Expose
    @SerializedName("ponta_play")
    @NonNull
    private PontaPlay pontaPlay;

    @Nullable
    public List<PontaPlayListItem> getPontaPlayList() {
        // This dereferences pontaPlay directly, so a response without ponta_play throws
        // NullPointerException here and in the other methods.
        return pontaPlay.list;
    }

    @NonNull
    public String getTargetUrl() {
        return pontaPlay.targetUrl;
    }

    @Override
    public boolean isWarning() {
        return AppUtils.isListEmpty(pontaPlay.list);
    }

    @Override
    public String getWarningDetail() {
        // Returns "ListEmpty" for both a null list and an empty list, and null otherwise.
        return isWarning() ? "ListEmpty" : null;
    }

    /**
     * An inner class, so each instance also refers to its enclosing response.
     */
    private class PontaPlay implements Serializable{
        @Expose
        @SerializedName("target_url")
        @NonNull
        private String targetUrl;
        @Expose
        @SerializedName("list")
        @Nullable
        private List<PontaPlayListItem> list;
    }
}
