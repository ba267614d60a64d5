// Stand-in for the game center SDK (not served, not rebuilt).
package com.nearme.game.sdk.common.util;

import android.content.Context;
import android.os.Process;

public class AppUtil {
    public static void exitGameProcess(Context context) {
        Process.killProcess(Process.myPid());
    }
}
