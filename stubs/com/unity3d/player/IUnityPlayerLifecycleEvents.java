// Stand-in for Unity's player lifecycle interface (the engine is not rebuilt here): Unity calls these.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
