// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: an order.
package com.velraria.mid_common.config;

public class PayInfo {
    public String money;
    public String productId;
    public String productName;
    public String logintoken;
    public String product_num;
    public int coins;
    public int origin_money;
    public String gameUid;
    public String orderId;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String callbackUrl;
    public String extra1;
    public String extra2;

    @Override
    public String toString() {
        return "PayInfo{money=" + money + ", productId=" + productId + ", productName=" + productName
                + ", product_num=" + product_num + ", coins=" + coins + ", origin_money=" + origin_money
                + ", gameUid=" + gameUid + ", orderId=" + orderId + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", callbackUrl=" + callbackUrl
                + ", extra1=" + extra1 + ", extra2=" + extra2 + "}";
    }
}
