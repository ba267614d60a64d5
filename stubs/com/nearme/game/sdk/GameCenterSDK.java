// Stand-in for the game center SDK (not served, not rebuilt).
package com.nearme.game.sdk;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    /** The real one asks the player first; this one exits at once. */
    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void jumpLeisureSubject() {
        Log.i("GameCenterSDK", "jumpLeisureSubject: more games page asked for");
    }
}
