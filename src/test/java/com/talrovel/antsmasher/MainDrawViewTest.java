/*
 * Drives MainDrawView's own draw thread against a fake SurfaceHolder whose canvas paints into a
 * 200x200 bitmap, then reads pixels to check which layer ended up where. setUp reloads the bitmaps
 * and resets every Core field before each test, because several tests null or grow them. Each test
 * starts the thread with surfaceCreated and stops it with surfaceDestroyed, counting locked and
 * posted frames to know when drawing has happened.
 */
package com.talrovel.antsmasher;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class MainDrawViewTest {

	static final int TAN = 0xFFD2B48C, BROWN = 0xFF8B4513, GREEN = 0xFF00FF00;

	Bitmap mBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
	AtomicInteger mLocks = new AtomicInteger(), mPosts = new AtomicInteger();
	MainDrawView mView;

	// Stands in for the surface: lockCanvas hands out a Canvas over mBitmap.
	SurfaceHolder mHolder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
				if( method.getName().equals("lockCanvas") ) {
					mLocks.incrementAndGet();
					return new Canvas(mBitmap);
				}
				if( method.getName().equals("unlockCanvasAndPost") ) mPosts.incrementAndGet();
				return null;
			});

	@Before
	public void setUp() {
		Core.loadBitmaps(RuntimeEnvironment.getApplication().getResources());
		Core.isPaused = false;
		Core.stickItem = null;
		Core.deadFlyItem_list = new ArrayList<Core.DeadFlyItem>();
		Core.flyItem_list = new ArrayList<Core.FlyItem>();
		Core.objectItem_list = new ArrayList<Core.ObjectItem>();
		mView = new MainDrawView(RuntimeEnvironment.getApplication());
	}

	void waitForPosts(int count) throws InterruptedException {
		// Polls every 5 ms for up to 2000 rounds, about 10 seconds, before failing.
		for( int i = 0; i < 2000 && mPosts.get() < count; i++ ) Thread.sleep(5);
		assertTrue(mPosts.get() >= count);
	}

	// Draws a few frames through the view's own thread and stops it.
	void drawFrames() throws InterruptedException {
		mView.surfaceCreated(mHolder);
		waitForPosts(2);
		mView.surfaceDestroyed(mHolder);
	}

	void addFly(float x, float y, float dirSetha, boolean isHit, boolean isFoodHit) {
		Core.FlyItem fly = new Core.FlyItem();
		fly.x = x; fly.y = y; fly.dirSetha = dirSetha; fly.isHit = isHit; fly.isFoodHit = isFoodHit;
		Core.flyItem_list.add(fly);
	}

	void addObject(float x, float y, int bugType, boolean isHit) {
		Core.ObjectItem object = new Core.ObjectItem();
		object.x = x; object.y = y; object.bugType = bugType; object.isHit = isHit;
		Core.objectItem_list.add(object);
	}

	@Test
	public void drawsEveryLayerInPlace() throws Exception {
		Core.stickItem = new Core.StickItem();
		Core.stickItem.x = 20;
		Core.stickItem.y = 10;
		// A second hit-fly frame, so the dead fly shows which frame bmIdx picks.
		Bitmap second = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
		second.eraseColor(GREEN);
		Core.hit_fly_bitmap_list.add(second);
		Core.DeadFlyItem dead = new Core.DeadFlyItem();
		dead.x = 60; dead.y = 30; dead.bmIdx = 1;
		Core.deadFlyItem_list.add(dead);
		addFly(60, 30, 90, false, false);
		addFly(100, 30, 0, true, false);
		addFly(140, 30, 0, false, true);
		addFly(180, 30, 0, true, true);
		addObject(40, 100, 0, false);
		addObject(100, 100, 1, true);
		drawFrames();

		assertEquals(TAN, mBitmap.getPixel(190, 190));
		// The pixel two below the stick's y is stick-coloured and the one two above is background,
		// showing where the stick sits relative to its y.
		assertEquals(BROWN, mBitmap.getPixel(20, 12));
		assertEquals(TAN, mBitmap.getPixel(20, 8));
		// The fly, turned 90 degrees to 12x24, lies over the middle of the 24x12 dead fly.
		assertEquals(GREEN, mBitmap.getPixel(50, 30));
		assertEquals(Color.BLACK, mBitmap.getPixel(60, 30));
		assertEquals(Color.BLACK, mBitmap.getPixel(60, 20));
		// hit_fly_bitmap_list now holds two frames and the view picks one at random, so either
		// colour may appear.
		int hit = mBitmap.getPixel(100, 30);
		assertTrue(hit == Color.RED || hit == GREEN);
		// isFoodHit alone and both flags together each show their own colour, distinct from the
		// plain and the hit fly.
		assertEquals(Color.BLUE, mBitmap.getPixel(140, 30));
		assertEquals(Color.MAGENTA, mBitmap.getPixel(180, 30));
		// bugType and isHit together choose the object's frame: type 0 unhit and type 1 hit give
		// different colours.
		assertEquals(Color.YELLOW, mBitmap.getPixel(40, 100));
		assertEquals(Color.WHITE, mBitmap.getPixel(100, 100));
	}

	@Test
	public void skipsWhatIsNullAndDrawsTheRest() throws Exception {
		Core.background_bitmap = null;
		Core.deadFlyItem_list = null;
		Core.flyItem_list = null;
		addObject(40, 100, 0, false);
		drawFrames();

		// With no background the untouched bitmap stays at zero, while the objects still draw.
		assertEquals(0, mBitmap.getPixel(190, 190));
		assertEquals(Color.YELLOW, mBitmap.getPixel(40, 100));
	}

	@Test
	public void pauseHoldsTheLastFrame() throws Exception {
		Core.isPaused = true;
		mView.surfaceCreated(mHolder);
		// For 200 ms a paused thread must not lock the canvas at all; clearing the flag resumes
		// posting.
		Thread.sleep(200);
		assertEquals(0, mLocks.get());
		Core.isPaused = false;
		waitForPosts(1);
		mView.surfaceDestroyed(mHolder);
	}

	@Test
	public void surfaceLifecycleStartsAndEndsThreads() throws Exception {
		mView.surfaceChanged(mHolder, 0, 200, 200);
		mView.surfaceDestroyed(mHolder);
		// surfaceChanged and surfaceDestroyed without surfaceCreated start no thread.
		assertNull(mView.getThread());

		mView.surfaceCreated(mHolder);
		MainDrawView.MainDrawThread first = mView.getThread();
		assertTrue(first.isAlive());
		mView.surfaceChanged(mHolder, 0, 200, 200);
		mView.surfaceDestroyed(mHolder);
		// surfaceDestroyed returns only once the thread has ended.
		assertFalse(first.isAlive());

		mView.surfaceCreated(mHolder);
		assertNotSame(first, mView.getThread());
		mView.surfaceDestroyed(mHolder);
		// After destruction getThread still returns the stopped thread rather than null.
		assertFalse(mView.getThread().isAlive());
	}
}
