/*
 * One notice row parsed by Gson: id, title, show_time and content as strings, an int is_read and a
 * more_data object with one int code. A missing string or object key leaves null, and a missing
 * int key leaves 0.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeListModel implements Serializable {

    @SerializedName("id")
    private String id;
    /**
     * isRead is stored as an int, exactly as in the JSON, so an absent is_read reads as 0.
     */
    @SerializedName("is_read")
    private int isRead;
    @SerializedName("title")
    private String title;
    @SerializedName("show_time")
    private String showTime;
    @SerializedName("content")
    private String content;
    @SerializedName("more_data")
    private MoreDataDTO moreData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MoreDataDTO getMoreData() {
        return moreData;
    }

    public void setMoreData(MoreDataDTO moreData) {
        this.moreData = moreData;
    }

    /**
     * moreData is null when more_data is missing, so getMoreData().getCode() needs a null check
     * first. A present object without code gives 0.
     */
    public static class MoreDataDTO implements Serializable {

        @SerializedName("code")
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
