/*
 * One page of voice order rows parsed by Gson, with current_page and last_page giving the paging
 * position and data holding the rows. Each DataDTO has an int id and status, a show part with
 * time, content text and voice_url, and an order_data part. The order_data part holds the order
 * number, a time, a key/show status pair and a PriceModel fee. Each row also carries two booleans
 * that are not read from the JSON and start false after parsing; setPlaying and setShowAll change
 * them.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VoiceOrderListModel implements Serializable {

    /**
     * Both page numbers are ints, so a missing key reads as 0 rather than null.
     */
    @SerializedName("current_page")
    private int currentPage;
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

    public static class DataDTO implements Serializable {

        /**
         * voiceOrderId is an int, so a missing voice_order_id reads as 0 and looks the same as an
         * id of 0.
         */
        @SerializedName("voice_order_id")
        private int voiceOrderId;
        /**
         * status is the raw int from the JSON, 0 when absent. Its meanings are not defined in this
         * class.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("show")
        private ShowDTO show;
        /**
         * orderData reuses OrderDetailDataShowStatusModel and PriceModel, the same types
         * OrderListModel uses for the show_status_arr and show_total_fee keys.
         */
        @SerializedName("order_data")
        private OrderDataDTO orderData;
        // playing and showAll are list-row state kept on the client; they are not in the JSON.
        private boolean playing;
        private boolean showAll;

        public int getVoiceOrderId() {
            return voiceOrderId;
        }

        public void setVoiceOrderId(int voiceOrderId) {
            this.voiceOrderId = voiceOrderId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public ShowDTO getShow() {
            return show;
        }

        public void setShow(ShowDTO show) {
            this.show = show;
        }

        public OrderDataDTO getOrderData() {
            return orderData;
        }

        public void setOrderData(OrderDataDTO orderData) {
            this.orderData = orderData;
        }

        /**
         * The fields are not transient, so Gson would write playing and showAll when it serializes
         * a row. It would also fill them from JSON keys of those names.
         */
        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isShowAll() {
            return showAll;
        }

        public void setShowAll(boolean showAll) {
            this.showAll = showAll;
        }

        /**
         * Display part of a row; each string is null when show or its own key is missing.
         */
        public static class ShowDTO implements Serializable {

            @SerializedName("show_time")
            private String showTime;
            @SerializedName("content")
            private String content;
            /**
             * voiceUrl is the raw string from the JSON and is null when voice_url is missing, so a
             * player must check it before use.
             */
            @SerializedName("voice_url")
            private String voiceUrl;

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

            public String getVoiceUrl() {
                return voiceUrl;
            }

            public void setVoiceUrl(String voiceUrl) {
                this.voiceUrl = voiceUrl;
            }
        }

        /**
         * Nested order summary. getOrderData() is null when order_data is missing, and each field
         * inside is null when its key is missing.
         */
        public static class OrderDataDTO implements Serializable {

            @SerializedName("order_sn")
            private String orderSn;
            @SerializedName("show_time")
            private String showTime;
            /**
             * Despite the _arr in its key, show_status_arr is parsed as one object with key and
             * show, not as an array.
             */
            @SerializedName("show_status_arr")
            private OrderDetailDataShowStatusModel showStatusArr;
            /**
             * The fee is a PriceModel parsed from the nested show_total_fee object, not a plain
             * number.
             */
            @SerializedName("show_total_fee")
            private PriceModel showTotalFee;

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public String getShowTime() {
                return showTime;
            }

            public void setShowTime(String showTime) {
                this.showTime = showTime;
            }

            public OrderDetailDataShowStatusModel getShowStatusArr() {
                return showStatusArr;
            }

            public void setShowStatusArr(OrderDetailDataShowStatusModel showStatusArr) {
                this.showStatusArr = showStatusArr;
            }

            public PriceModel getShowTotalFee() {
                return showTotalFee;
            }

            public void setShowTotalFee(PriceModel showTotalFee) {
                this.showTotalFee = showTotalFee;
            }
        }
    }
}
