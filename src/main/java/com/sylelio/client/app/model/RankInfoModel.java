/*
 * Holds a user's rank and discount data parsed from JSON with Gson, each field matched to the key
 * in its `SerializedName` annotation. The current rank and the next rank share the nested
 * `UserRankInfoDTO` shape. Point bounds, growth and discount values are all kept as text. Both
 * classes are `Serializable`, so a filled instance can be written whole with Java serialization.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is an object type, so any key absent from the JSON, or sent as null, leaves its
 * field null; callers must check getters before use.
 */
public class RankInfoModel implements Serializable {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("register_phone")
    private String registerPhone;
    @SerializedName("phone")
    private String phone;
    /**
     * Rank and growth arrive as strings; nothing in this class checks or converts them, so a
     * numeric use needs parsing and a guard for null or non-numeric text.
     */
    @SerializedName("user_rank")
    private String userRank;
    @SerializedName("growth")
    private String growth;
    /**
     * The current and next rank use the same nested type, so the same keys such as `rank_name` and
     * `min_points` describe either one; each is null when its key is missing.
     */
    @SerializedName("user_rank_info")
    private UserRankInfoDTO userRankInfo;
    /**
     * The three discount values come from three separate keys; nothing here derives one from
     * another, so each holds only what the source sent.
     */
    @SerializedName("user_discount")
    private String userDiscount;
    @SerializedName("user_discount_show")
    private String userDiscountShow;
    @SerializedName("user_discount_str")
    private String userDiscountStr;
    @SerializedName("next_user_rank_info")
    private UserRankInfoDTO nextUserRankInfo;
    /**
     * These top-level point bounds are separate from the pair inside each `UserRankInfoDTO`; this
     * class does not keep the two pairs in step.
     */
    @SerializedName("min_points")
    private String minPoints;
    @SerializedName("max_points")
    private String maxPoints;
    @SerializedName("next_rank_name")
    private String nextRankName;
    /**
     * Held as received; nothing here computes it from the point fields.
     */
    @SerializedName("different")
    private String different;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRegisterPhone() {
        return registerPhone;
    }

    public void setRegisterPhone(String registerPhone) {
        this.registerPhone = registerPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public UserRankInfoDTO getUserRankInfo() {
        return userRankInfo;
    }

    public void setUserRankInfo(UserRankInfoDTO userRankInfo) {
        this.userRankInfo = userRankInfo;
    }

    public String getUserDiscount() {
        return userDiscount;
    }

    public void setUserDiscount(String userDiscount) {
        this.userDiscount = userDiscount;
    }

    public String getUserDiscountShow() {
        return userDiscountShow;
    }

    public void setUserDiscountShow(String userDiscountShow) {
        this.userDiscountShow = userDiscountShow;
    }

    public String getUserDiscountStr() {
        return userDiscountStr;
    }

    public void setUserDiscountStr(String userDiscountStr) {
        this.userDiscountStr = userDiscountStr;
    }

    public UserRankInfoDTO getNextUserRankInfo() {
        return nextUserRankInfo;
    }

    public void setNextUserRankInfo(UserRankInfoDTO nextUserRankInfo) {
        this.nextUserRankInfo = nextUserRankInfo;
    }

    public String getMinPoints() {
        return minPoints;
    }

    public void setMinPoints(String minPoints) {
        this.minPoints = minPoints;
    }

    public String getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(String maxPoints) {
        this.maxPoints = maxPoints;
    }

    public String getNextRankName() {
        return nextRankName;
    }

    public void setNextRankName(String nextRankName) {
        this.nextRankName = nextRankName;
    }

    public String getDifferent() {
        return different;
    }

    public void setDifferent(String different) {
        this.different = different;
    }

    /**
     * Static nested, so Gson can create it without an outer instance; it must stay `Serializable`,
     * or serializing the outer model with a non-null rank throws `NotSerializableException`.
     */
    public static class UserRankInfoDTO implements Serializable {

        @SerializedName("rank_id")
        private String rankId;

        @SerializedName("rank_name")
        private String rankName;

        /**
         * Compared as strings, these bounds order wrongly: `"100".compareTo("20")` is negative, so
         * parse them to numbers before comparing.
         */
        @SerializedName("min_points")
        private String minPoints;

        @SerializedName("max_points")
        private String maxPoints;

        @SerializedName("discount")
        private String discount;

        @SerializedName("show_price")
        private String showPrice;

        @SerializedName("special_rank")
        private String specialRank;

        /**
         * Kept as a plain string with no set of allowed values enforced here.
         */
        @SerializedName("type")
        private String type;

        public String getRankId() {
            return rankId;
        }

        public void setRankId(String rankId) {
            this.rankId = rankId;
        }

        public String getRankName() {
            return rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public String getMinPoints() {
            return minPoints;
        }

        public void setMinPoints(String minPoints) {
            this.minPoints = minPoints;
        }

        public String getMaxPoints() {
            return maxPoints;
        }

        public void setMaxPoints(String maxPoints) {
            this.maxPoints = maxPoints;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(String showPrice) {
            this.showPrice = showPrice;
        }

        public String getSpecialRank() {
            return specialRank;
        }

        public void setSpecialRank(String specialRank) {
            this.specialRank = specialRank;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
