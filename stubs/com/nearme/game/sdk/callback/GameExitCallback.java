// Stand-in for the game center SDK (not served, not rebuilt).
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
