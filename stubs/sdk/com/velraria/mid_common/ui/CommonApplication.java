// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: its Application base.
package com.velraria.mid_common.ui;

import android.app.Application;

public class CommonApplication extends Application {
}
