// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: account events.
package com.velraria.mid_common.callback;

import com.velraria.mid_common.bean.Jao88UserInfo;

public interface UserListener {
    void loginSuccess(Jao88UserInfo info);

    void loginFail(int errCode, String msg);

    void logout();

    void resume();
}
