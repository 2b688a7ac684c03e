/*
 * One page of a paged list parsed by Gson. current_page and last_page give the paging position,
 * and data holds that page's rows. Each DataDTO row carries a title, a click_url, an author and
 * two further string fields, head_img_str and file_url_str. A string or list field is null when
 * its key is missing.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CollectListModel implements Serializable {

    @SerializedName("current_page")
    private int currentPage;
    /**
     * Both page numbers are ints, so a missing current_page or last_page reads as 0 rather than
     * null. A page with neither key therefore looks like page 0 of 0.
     */
    @SerializedName("last_page")
    private int lastPage;
    @SerializedName("data")
    private List<DataDTO> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Every field of a row is a plain string taken as sent, with no checking or parsing here.
     * clickUrl, headImgStr and fileUrlStr must be null-checked before use.
     */
    public static class DataDTO implements Serializable {

        @SerializedName("title")
        private String title;
        @SerializedName("click_url")
        private String clickUrl;
        @SerializedName("author")
        private String author;
        @SerializedName("head_img_str")
        private String headImgStr;
        @SerializedName("file_url_str")
        private String fileUrlStr;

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

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getHeadImgStr() {
            return headImgStr;
        }

        public void setHeadImgStr(String headImgStr) {
            this.headImgStr = headImgStr;
        }

        public String getFileUrlStr() {
            return fileUrlStr;
        }

        public void setFileUrlStr(String fileUrlStr) {
            this.fileUrlStr = fileUrlStr;
        }
    }
}
