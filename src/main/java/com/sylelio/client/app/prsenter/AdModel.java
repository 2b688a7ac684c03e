/*
 * Ad record filled by Gson. Each @SerializedName maps a JSON key to a field, so a Java field can
 * be renamed safely but changing an annotation breaks parsing. Being Serializable lets it travel
 * in an Intent or Bundle.
 */
package com.sylelio.client.app.prsenter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdModel implements Serializable {

    @SerializedName("ad_link")
    private String adLink;
    @SerializedName("title")
    private String title;
    /**
     * Stays 0 when the key is absent; the string fields stay null in that case.
     */
    @SerializedName("media_type")
    private int mediaType;
    @SerializedName("ad_code_str")
    private String adCodeStr;
    @SerializedName("cover")
    private String cover;

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getAdCodeStr() {
        return adCodeStr;
    }

    public void setAdCodeStr(String adCodeStr) {
        this.adCodeStr = adCodeStr;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
