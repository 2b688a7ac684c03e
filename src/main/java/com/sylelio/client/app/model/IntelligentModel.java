/*
 * Parses a name, a mobile and a detail object into one model. The detail object holds up to four
 * region entries, each with a region id and a region name. Gson fills DetailDTO's $1 to $4 from
 * those entries through SerializedName, so a missing entry leaves that level null. A caller must
 * therefore check detail and each level before it reads a RegionDTO.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IntelligentModel implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("detail")
    private DetailDTO detail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public DetailDTO getDetail() {
        return detail;
    }

    public void setDetail(DetailDTO detail) {
        this.detail = detail;
    }

    /**
     * The JSON keys are "1" to "4" (province, city, district, street), so the fields are $1 to $4.
     */
    public static class DetailDTO implements Serializable {

        @SerializedName("1")
        private RegionDTO $1;
        @SerializedName("2")
        private RegionDTO $2;
        @SerializedName("3")
        private RegionDTO $3;
        @SerializedName("4")
        private RegionDTO $4;

        /**
         * The getter and setter names follow from the field names, for example get$1. Gson reads
         * and writes the fields directly and never calls these methods.
         */
        public RegionDTO get$1() {
            return $1;
        }

        public void set$1(RegionDTO $1) {
            this.$1 = $1;
        }

        public RegionDTO get$2() {
            return $2;
        }

        public void set$2(RegionDTO $2) {
            this.$2 = $2;
        }

        public RegionDTO get$3() {
            return $3;
        }

        public void set$3(RegionDTO $3) {
            this.$3 = $3;
        }

        public RegionDTO get$4() {
            return $4;
        }

        public void set$4(RegionDTO $4) {
            this.$4 = $4;
        }
    }

    /**
     * One region level with region_id and region_name, both kept as strings and null if missing.
     * The same type serves all four levels of DetailDTO.
     */
    public static class RegionDTO implements Serializable {

        @SerializedName("region_id")
        private String regionId;
        @SerializedName("region_name")
        private String regionName;

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }
    }
}
