// Stand-in for Umeng analytics (MobClickCppHelper): nothing is sent, the call is logged.
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {
	public static void init(Context context) {
		Log.d("MobClickCppHelper", "init " + context.getPackageName());
	}
}
