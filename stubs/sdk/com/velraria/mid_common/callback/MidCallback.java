// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: an SDK call's answer.
package com.velraria.mid_common.callback;

import android.os.Bundle;

public interface MidCallback {
    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
