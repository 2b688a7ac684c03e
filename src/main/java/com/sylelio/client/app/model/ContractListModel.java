/*
 * One list row that Gson parses from the keys title, click_url and time_str into three strings.
 * Any missing key leaves its field null.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContractListModel implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("click_url")
    private String clickUrl;
    /**
     * timeStr keeps the time exactly as the JSON text; nothing here parses it into a date.
     */
    @SerializedName("time_str")
    private String timeStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
