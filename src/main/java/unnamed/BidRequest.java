package unnamed;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.zensaza.app.StringCrypto;

import java.util.List;

/**
 * 广告竞价请求
 */
public class BidRequest {

    /**
     * 请求id
     */
    @JSONField(name = "id")
    public String id;

    /**
     * @see Impression
     */
    @JSONField(name = "imp")
    public List<Impression> impressions;

    /**
     * @see Device
     */
    @JSONField(name = "device")
    public Device device;

    /**
     * @see App
     */
    @JSONField(name = "app")
    public App app;

    /**
     * 竞价模式
     */
    @JSONField(name = "at")
    public int auctionType;

    /**
     * 广告位信息实体类
     */
    public static class Impression {

        /**
         * 广告位id
         */
        @JSONField(name = "id")
        public String id;

        /**
         * 底价货币类型
         * 如:
         *  CNY
         */
        @JSONField(name = "bidfloorcur")
        public String bidFloorCurrency;

        /**
         * 展示管理器版本
         */
        @JSONField(name = "displaymanagerver")
        public String displayManagerVer;

        /**
         * 展示管理器名称
         */
        @JSONField(name = "displaymanager")
        public String displayManager;

        /**
         * 广告位ID
         */
        @JSONField(name = "placementid")
        public String placementId;
    }

    /**
     * 手机设备
     */
    public static class Device {

        /**
         * 广告标识符
         */
        @JSONField(name = "ifa")
        public String ifa;

        /**
         * 设备制造商
         */
        @JSONField(name = "make")
        @Nullable
        public String make;

        /**
         * 设备型号
         */
        @JSONField(name = "model")
        @Nullable
        public String model;

        /**
         * 操作系统
         */
        @JSONField(name = "os")
        @Nullable
        public String os = StringCrypto.encrypt("");

        /**
         * 操作系统版本
         */
        @JSONField(name = "osv")
        @Nullable
        public String osVersion;

        /**
         * 手机品牌
         */
        @JSONField(name = "brand")
        @Nullable
        public String brand;

        /**
         * 国际移动设备识别码
         */
        @JSONField(name = "imei")
        public String imei;

        /**
         * IMEI的md5值
         */
        @JSONField(name = "imeimd5")
        public String imeiMd5;

        /**
         * 安卓oaid设备号
         */
        @JSONField(name = "oaid")
        public String oaid;

        /**
         * 安卓oaid设备号MD5值
         */
        @JSONField(name = "oaidmd5")
        public String oaidMd5;

        @JSONField(name = "dpid")
        public String dpid;

        @JSONField(name = "dpidmd5")
        public String dpidMd5;

        /**
         * ip地址
         */
        @JSONField(name = "ip")
        public String ip;

        /**
         * ipv6地址
         */
        @JSONField(name = "ipv6")
        public String ipv6;

        /**
         * 当前地理位置
         */
        @JSONField(name = "geo")
        public Geo location;

        /**
         * 操作系统语言
         */
        @JSONField(name = "language")
        @Nullable
        public String language;

        /**
         * 时区
         */
        @JSONField(name = "timezone")
        public String timezone;

        /**
         * 设备分辨率宽度
         */
        @JSONField(name = "scrennwidth")
        public int screenWidth;

        /**
         * 设备分辨率高度
         */
        @JSONField(name = "screenheight")
        public int screenHeight;

        /**
         * 设备网络连接类型
         */
        @JSONField(name = "connectiontype")
        public int connectionType;

        /**
         * 设备类型
         */
        @JSONField(name = "devicetype")
        public int deviceType;

        /**
         * 移动国家码和网络码
         */
        @JSONField(name = "mccmnc")
        @Nullable
        public String mccmnc;

        /**
         * 宽度
         */
        @JSONField(name = "w")
        public int width;

        /**
         * 高度
         */
        @JSONField(name = "h")
        public int height;

        /**
         * 用户浏览器信息
         */
        @JSONField(name = "ua")
        public String userAgent;

        /**
         * 当前地理位置
         */
        public static class Geo {

            /**
             * 纬度
             */
            @JSONField(name = "lat")
            public String lat;

            /**
             * 经度
             */
            @JSONField(name = "lon")
            public String lon;

            /**
             * 定位精度
             */
            @JSONField(name = "accuracy")
            public String accuracy;
        }
    }

    /**
     * 包信息
     */
    public static class App {

        /**
         * 应用标识
         */
        @JSONField(name = "id")
        public String id;

        /**
         * 包名
         */
        @JSONField(name = "bundle")
        public String bundle;

        /**
         * 应用名称
         */
        @JSONField(name = "name")
        @Nullable
        public String name;

        /**
         * app 版本号
         */
        @JSONField(name = "ver")
        public String version;

        /**
         * 屏幕方向
         */
        @JSONField(name = "orientation")
        public int orientation;
    }
}
