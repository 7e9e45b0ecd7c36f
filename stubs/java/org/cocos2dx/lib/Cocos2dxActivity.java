// Stand-in for the cocos2d-x engine's Cocos2dxActivity (Java side): keeps the context
// and shows the view that onCreateView() makes; the native engine is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		Cocos2dxGLSurfaceView view = onCreateView();
		Log.d("Cocos2dxActivity", "onCreate: content view " + view);
		// Sets the bare view as content; cocos2d-x puts it in a layout beside a text field.
		setContentView(view);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
