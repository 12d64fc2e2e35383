/*
 * Holds the values the game passes to LorviMex.init. A constructor sets them and getters read them
 * back. The fields are package-private and not final, so code in this package can still reassign
 * them.
 */
package com.lorvimex.tianyu;

public class TYInitParams {

    /**
     * SDK分配的游戏id
     */
    String appid;
    /**
     * SDK分配的应用密钥
     */
    String appkey;
    /**
     * SDK 渠道包解析地址
     */
    String gkey;
    /**
     * IAA后台分配的机构标识
     */
    @Deprecated
    String partnerMark;
    /**
     *  IAA后台分配的渠道标识
     */
    @Deprecated
    String channelMark;

    /**
     * partnerMark and channelMark stay null with this constructor, so their getters return null.
     */
    public TYInitParams(String appid, String appkey, String gkey) {
        this.appid = appid;
        this.appkey = appkey;
        this.gkey = gkey;
    }

    @Deprecated
    public TYInitParams(String appid, String appkey, String gkey, String partnerMark, String channelMark) {
        this.appid = appid;
        this.appkey = appkey;
        this.gkey = gkey;
        this.partnerMark = partnerMark;
        this.channelMark = channelMark;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getGkey() {
        return gkey;
    }

    @Deprecated
    public String getPartnerMark() {
        return partnerMark;
    }

    @Deprecated
    public String getChannelMark() {
        return channelMark;
    }

    @Override
    public String toString() {
        // Includes appid, appkey and gkey, but leaves out the two deprecated fields.
        return "TYInitParams{" +
                "appid='" + appid + '\'' +
                ", appkey='" + appkey + '\'' +
                ", gkey='" + gkey + '\'' +
                '}';
    }
}
