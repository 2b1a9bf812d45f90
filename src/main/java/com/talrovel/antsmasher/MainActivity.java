/*
 * Loads Core's bitmaps before creating the drawing view, so they exist for its first frame, and
 * copies pause and resume into Core.isPaused for the draw thread.
 */
package com.talrovel.antsmasher;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Core.loadBitmaps(getResources());
		setContentView(new MainDrawView(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Core.isPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Core.isPaused = false;
	}
}
