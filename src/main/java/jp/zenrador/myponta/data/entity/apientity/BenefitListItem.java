package jp.zenrador.myponta.data.entity.apientity;

import serialization.HashCombiner;
import serialization.ApiField;

import androidx.annotation.NonNull;

/**
 * One benefit entry. Every field takes part in the HashCombiner set.
 */
public class BenefitListItem {

    /**
     * The id is a primitive, so an absent value reads as 0.
     */
    @HashCombiner
    @ApiField("id")
    @NonNull
    private int id;

    @HashCombiner
    @ApiField("thumbnail_img")
    @NonNull
    private String thumbnailImage;

    @HashCombiner
    @ApiField("title")
    @NonNull
    private String title;

    @HashCombiner
    @ApiField("target_url")
    @NonNull
    private String targetUrl;


    public int getId() {
        return id;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getTitle() {
        return title;
    }

}
