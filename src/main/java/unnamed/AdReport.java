/*
 * Holds the fields of one ad report event and can be created only through its nested Builder,
 * whose build() hands the builder to the private constructor. The report has no setters, so after
 * build() its contents change only through the shared params map. Each getter returns the stored
 * field as it is, including null for any field the builder left at a null default.
 */
package unnamed;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

import java.util.HashMap;
import java.util.Map;

public final class AdReport {
    private String eventName;
    private Map<String, Object> params;
    private String extra;
    private String adId;
    private UROIAdEnum.Operate operate;
    private String positionId;
    private String unionId;
    private UROIAdEnum.UnionType unionType;
    private String adSourceId;
    private UROIAdEnum.ADN adn; //networkname
    private String remark;
    private String tag;
    private UROIAdEnum.Channel channel;
    /**
     * Boxed Boolean with three states: null when setEnabled was never called or was given null,
     * otherwise true or false.
     */
    private Boolean enabled;

    /**
     * Copies every builder field by reference; params is the builder's own HashMap, not a copy, so
     * a putParam on the same builder after build() also shows up in getParams() of every report it
     * built.
     */
    private AdReport(Builder builder) {
        adId = builder.adId;
        positionId = builder.positionId;
        remark = builder.remark;
        operate = builder.operate;
        eventName = builder.eventName;
        extra = builder.extra;
        adn = builder.adn;
        unionId = builder.unionId;
        unionType = builder.unionType;
        adSourceId = builder.adSourceId;
        channel = builder.channel;
        tag = builder.tag;
        enabled = builder.enabled;
        params = builder.params;
    }


    public String getEventName() {
        return eventName;
    }

    public String getPositionId() {
        return positionId;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns the live map, so a caller that modifies it changes this report's params.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public UROIAdEnum.ADN getAdn() {
        return adn;
    }

    public String getRemark() {
        return remark;
    }

    public UROIAdEnum.UnionType getUnionType() {
        return unionType;
    }

    public String getExtra() {
        return extra;
    }

    public String getAdId() {
        return adId;
    }

    public UROIAdEnum.Operate getOperate() {
        return operate;
    }

    public UROIAdEnum.Channel getChannel() {
        return channel;
    }

    public String getTag() {
        return tag;
    }

    public static final class Builder {

        /**
         * String fields default to empty strings, while adId, positionId, the four enum fields and
         * enabled default to null; a report keeps these values for any setter that was not called.
         */
        private String eventName = "";
        /**
         * One map per builder, created with the builder and handed to every report it builds.
         */
        private Map<String, Object> params = new HashMap<>();
        private String extra = "";
        private String adId = null;
        private UROIAdEnum.Operate operate = null;
        private String positionId = null;
        private String unionId = "";
        private UROIAdEnum.UnionType unionType = null;
        private String adSourceId = "";
        private UROIAdEnum.ADN adn = null;
        private String remark = "";
        private String tag = "";
        private UROIAdEnum.Channel channel = null;
        private Boolean enabled = null;

        public Builder() {
        }

        /**
         * Each setter stores its argument unchanged, null included, overwriting the default, and
         * returns this so calls can be chained.
         */
        public Builder setAdSourceId(String adSourceId) {
            this.adSourceId = adSourceId;
            return this;
        }

        public Builder setChannel(UROIAdEnum.Channel channel) {
            this.channel = channel;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * May be called more than once; each report gets the values set so far, and all of them
         * share the single params map.
         */
        public AdReport build() {
            return new AdReport(this);
        }

        public AdReport.Builder setUnionType(UROIAdEnum.UnionType unionType) {
            this.unionType = unionType;
            return this;
        }

        public AdReport.Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public AdReport.Builder setEnabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AdReport.Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public AdReport.Builder setOperate(UROIAdEnum.Operate operate) {
            this.operate = operate;
            return this;
        }

        public AdReport.Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public AdReport.Builder setUnionId(String unionId) {
            this.unionId = unionId;
            return this;
        }

        public AdReport.Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public AdReport.Builder setAdn(UROIAdEnum.ADN adn) {
            this.adn = adn;
            return this;
        }


        public AdReport.Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        /**
         * Values are Strings although the map holds Object; HashMap.put replaces the value of a
         * repeated key, so putParam("k", "a") then putParam("k", "b") leaves k mapped to "b".
         */
        public AdReport.Builder putParam(String key, String value) {
            this.params.put(key, value);
            return this;
        }
    }
}
