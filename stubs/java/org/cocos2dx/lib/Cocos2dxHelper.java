// Stand-in for the cocos2d-x engine's Cocos2dxHelper: the engine plays no music here, the calls are logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	public static void resumeBackgroundMusic() {
		Log.d("Cocos2dxHelper", "resumeBackgroundMusic");
	}

	public static void pauseBackgroundMusic() {
		Log.d("Cocos2dxHelper", "pauseBackgroundMusic");
	}
}
