/*
 * Starts MainActivity under Robolectric and checks that onCreate sets a MainDrawView as the
 * content and loads Core's bitmaps, then that pausing and resuming the activity flips
 * Core.isPaused.
 */
package com.talrovel.antsmasher;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.ViewGroup;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheViewWithArtAndPauses() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof MainDrawView);
		assertNotNull(Core.background_bitmap);
		// loadBitmapList gives each list exactly one frame.
		assertEquals(1, Core.hit_lady_bitmap_list.size());
		assertFalse(Core.isPaused);

		controller.pause();
		assertTrue(Core.isPaused);
		controller.resume();
		assertFalse(Core.isPaused);
	}
}
