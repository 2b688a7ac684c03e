/*
 * Carries a signed-in user's profile as Gson decodes it from JSON, with three nested holders for
 * the rank, certification and manager objects found inside it. Gson fills the private fields
 * directly by reflection, matching each JSON key to the name given in @SerializedName. The getters
 * and setters therefore play no part in parsing; they only serve code that reads or edits the
 * decoded object. The outer class and all three nested classes implement Serializable, which Java
 * serialization of the whole object needs because each nested object is held in a non-transient
 * field.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoModel implements Serializable {

    /**
     * Numeric fields are primitives, so a missing key or a JSON null leaves them at 0 rather than
     * null, and callers cannot tell an absent value from a real zero.
     */
    @SerializedName("user_id")
    private int userId;
    @SerializedName("register_phone")
    private String registerPhone;
    /**
     * Comes from its own key, separate from registerPhone; nothing in this class copies one into
     * the other, so each holds only what the payload sent.
     */
    @SerializedName("phone")
    private String phone;
    @SerializedName("user_rank")
    private int userRank;
    @SerializedName("growth")
    private int growth;
    /**
     * Stays null when the key is absent or null, so check it before reading rank fields. userRank
     * above is a separate key and is never compared with the rankId inside this object.
     */
    @SerializedName("user_rank_info")
    private UserRankInfoDTO userRankInfo;
    /**
     * Held as a double, while the discount inside UserRankInfoDTO is an int and userDiscountStr is
     * text; each comes from its own key, and no conversion between them happens here.
     */
    @SerializedName("user_discount_show")
    private double userDiscountShow;
    @SerializedName("user_discount_str")
    private String userDiscountStr;
    @SerializedName("order_count")
    private int orderCount;
    /**
     * Decoded from its own key and distinct from the status field inside CertificationDTO; this
     * class does not keep the two in step.
     */
    @SerializedName("certification_status")
    private int certificationStatus;
    @SerializedName("certification")
    private CertificationDTO certification;
    @SerializedName("manager_info")
    private ManagerInfoDTO managerInfo;
    /**
     * The Java name nickName maps to the key nickname, the same key ManagerInfoDTO uses for its
     * own field; each is read only within its own JSON object.
     */
    @SerializedName("nickname")
    private String nickName;
    /**
     * headImg and headImgStr come from two separate keys; neither is derived from the other here,
     * so setting one leaves the other unchanged.
     */
    @SerializedName("head_img")
    private String headImg;
    @SerializedName("head_img_str")
    private String headImgStr;
    @SerializedName("sex")
    private String sex;
    @SerializedName("birthday")
    private String birthday;


    /**
     * Decoded like any other string and not marked transient, so Java serialization of an instance
     * writes this value along with the rest.
     */
    @SerializedName("token")
    private String token;


    /**
     * A plain int counter; setNotReadNum changes only this object and nothing else.
     */
    @SerializedName("not_read_num")
    private int notReadNum;

    /**
     * Returns the stored array itself, so writes into the returned array change this model's data;
     * it is null when the third key is missing.
     */
    public String[] getThird() {
        return third;
    }

    /**
     * Keeps the caller's array by reference, with the same sharing as getThird.
     */
    public void setThird(String[] third) {
        this.third = third;
    }

    /**
     * Declared after its accessors, which both Java and Gson allow; Gson expects a JSON array of
     * strings here, and a non-array value makes parsing fail.
     */
    @SerializedName("third")
    private String[] third;


    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadImgStr() {
        return headImgStr;
    }

    public void setHeadImgStr(String headImgStr) {
        this.headImgStr = headImgStr;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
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

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public UserRankInfoDTO getUserRankInfo() {
        return userRankInfo;
    }

    public void setUserRankInfo(UserRankInfoDTO userRankInfo) {
        this.userRankInfo = userRankInfo;
    }

    public double getUserDiscountShow() {
        return userDiscountShow;
    }

    public void setUserDiscountShow(double userDiscountShow) {
        this.userDiscountShow = userDiscountShow;
    }

    public String getUserDiscountStr() {
        return userDiscountStr;
    }

    public void setUserDiscountStr(String userDiscountStr) {
        this.userDiscountStr = userDiscountStr;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public CertificationDTO getCertification() {
        return certification;
    }

    public void setCertification(CertificationDTO certification) {
        this.certification = certification;
    }

    public ManagerInfoDTO getManagerInfo() {
        return managerInfo;
    }

    public void setManagerInfo(ManagerInfoDTO managerInfo) {
        this.managerInfo = managerInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Rank record nested under user_rank_info; every field is an int or a string set straight from
     * its key, with no computation or checks.
     */
    public static class UserRankInfoDTO implements Serializable {

        @SerializedName("rank_id")
        private int rankId;
        @SerializedName("rank_name")
        private String rankName;
        /**
         * minPoints and maxPoints are stored exactly as given; nothing here checks that min does
         * not exceed max or compares growth with either value.
         */
        @SerializedName("min_points")
        private int minPoints;
        @SerializedName("max_points")
        private int maxPoints;
        /**
         * An int, unlike the outer double userDiscountShow, so a fractional JSON number under this
         * key cannot be read into it and Gson rejects the payload.
         */
        @SerializedName("discount")
        private int discount;
        @SerializedName("show_price")
        private int showPrice;
        @SerializedName("special_rank")
        private int specialRank;
        @SerializedName("type")
        private int type;

        public int getRankId() {
            return rankId;
        }

        public void setRankId(int rankId) {
            this.rankId = rankId;
        }

        public String getRankName() {
            return rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public int getMinPoints() {
            return minPoints;
        }

        public void setMinPoints(int minPoints) {
            this.minPoints = minPoints;
        }

        public int getMaxPoints() {
            return maxPoints;
        }

        public void setMaxPoints(int maxPoints) {
            this.maxPoints = maxPoints;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(int showPrice) {
            this.showPrice = showPrice;
        }

        public int getSpecialRank() {
            return specialRank;
        }

        public void setSpecialRank(int specialRank) {
            this.specialRank = specialRank;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Certification record nested under certification; several raw strings are paired with _str
     * variants that arrive under separate keys.
     */
    public static class CertificationDTO implements Serializable {

        @SerializedName("manager_id")
        private int managerId;
        /**
         * Read from this object's own status key, independent of the outer certificationStatus.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("company_name")
        private String companyName;
        @SerializedName("credit_code")
        private String creditCode;
        @SerializedName("license")
        private String license;
        @SerializedName("food_license")
        private String foodLicense;
        @SerializedName("name")
        private String name;

        /**
         * These four accessors sit above the fields they read, which are declared further down;
         * declaration order affects neither Java nor Gson.
         */
        public String getLicenseStr() {
            return licenseStr;
        }

        public void setLicenseStr(String licenseStr) {
            this.licenseStr = licenseStr;
        }

        public String getFoodLicenseStr() {
            return foodLicenseStr;
        }

        public void setFoodLicenseStr(String foodLicenseStr) {
            this.foodLicenseStr = foodLicenseStr;
        }

        public String getCardFaceStr() {
            return cardFaceStr;
        }

        public void setCardFaceStr(String cardFaceStr) {
            this.cardFaceStr = cardFaceStr;
        }

        public String getCardSideStr() {
            return cardSideStr;
        }

        public void setCardSideStr(String cardSideStr) {
            this.cardSideStr = cardSideStr;
        }

        @SerializedName("id_number")
        private String idNumber;
        @SerializedName("card_face")
        private String cardFace;
        @SerializedName("card_side")
        private String cardSide;
        /**
         * Held as a long, so values wider than an int still decode; auditTimeStr below is a
         * separate string key and is not produced from this number.
         */
        @SerializedName("audit_time")
        private long auditTime;
        @SerializedName("audit_str")
        private String auditStr;

        public String getAuditTimeStr() {
            return auditTimeStr;
        }

        public void setAuditTimeStr(String auditTimeStr) {
            this.auditTimeStr = auditTimeStr;
        }

        /**
         * Each _str field has a raw counterpart (license, foodLicense, cardFace, cardSide,
         * auditTime); the two arrive independently, and each setter changes only its own side.
         */
        @SerializedName("audit_time_str")
        private String auditTimeStr;
        @SerializedName("license_str")
        private String licenseStr;
        @SerializedName("food_license_str")
        private String foodLicenseStr;
        @SerializedName("card_face_str")
        private String cardFaceStr;
        @SerializedName("card_side_str")
        private String cardSideStr;

        public int getManagerId() {
            return managerId;
        }

        public void setManagerId(int managerId) {
            this.managerId = managerId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCreditCode() {
            return creditCode;
        }

        public void setCreditCode(String creditCode) {
            this.creditCode = creditCode;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public String getFoodLicense() {
            return foodLicense;
        }

        public void setFoodLicense(String foodLicense) {
            this.foodLicense = foodLicense;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getCardFace() {
            return cardFace;
        }

        public void setCardFace(String cardFace) {
            this.cardFace = cardFace;
        }

        public String getCardSide() {
            return cardSide;
        }

        public void setCardSide(String cardSide) {
            this.cardSide = cardSide;
        }

        public long getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(long auditTime) {
            this.auditTime = auditTime;
        }

        public String getAuditStr() {
            return auditStr;
        }

        public void setAuditStr(String auditStr) {
            this.auditStr = auditStr;
        }
    }

    /**
     * Manager record nested under manager_info, made of four strings, each null when its key is
     * missing.
     */
    public static class ManagerInfoDTO implements Serializable {

        @SerializedName("mobile")
        private String mobile;
        /**
         * Lower-case nickname here versus nickName on the outer class; both read the key nickname,
         * but only inside their own JSON object.
         */
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("head_img")
        private String headImg;
        @SerializedName("head_img_str")
        private String headImgStr;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getHeadImgStr() {
            return headImgStr;
        }

        public void setHeadImgStr(String headImgStr) {
            this.headImgStr = headImgStr;
        }
    }
}
