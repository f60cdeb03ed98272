// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: the signed-in account.
package com.velraria.mid_common.bean;

public class Jao88UserInfo {
    public String id;
    public String token;
}
