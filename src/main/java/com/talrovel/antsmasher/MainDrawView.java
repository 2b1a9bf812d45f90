package com.talrovel.antsmasher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class MainDrawView extends SurfaceView implements SurfaceHolder.Callback {

	class MainDrawThread extends Thread {
		private volatile boolean mRun;
		private SurfaceHolder mSurfaceHolder;
				
		public MainDrawThread(SurfaceHolder surfaceHolder) {
			mSurfaceHolder = surfaceHolder;
		}

		@Override
		public void run() {

			while (mRun) {

				// While paused no canvas is locked or posted, so the last posted frame stays on
				// screen until drawing resumes.
				if( Core.isPaused == true ) continue;				

				Canvas c = null;
				try {
					// lockCanvas can return null when the surface is not ready, so doDraw checks
					// for null and the finally block only unlocks a canvas that was locked.
					c = mSurfaceHolder.lockCanvas(null);
					synchronized (mSurfaceHolder) {
						doDraw(c);
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}

			}

		}

		public void setRunning(boolean run) {
			mRun = run;
		}

		public void setSurfaceSize(int width, int height) {
		}

		private void doDraw(Canvas canvas) {
			if (canvas != null) {
				try {

					// Order sets layering: each later call paints over the earlier ones, so
					// objects end up on top and the background underneath.
					drawBackground(canvas);
		
					drawStick(canvas);
					
					drawDeadFly( canvas );

					drawFly( canvas );
					
					drawObject( canvas );
				} catch (Exception e) {
				}
			}
		}

		private void drawDemo(Canvas canvas) {
			if( Core.demoThread == null ) return;
			
			
		}

		private void drawDeadFly(Canvas canvas) {
			if( Core.deadFlyItem_list == null ) return;

			for( int i = 0; i < Core.deadFlyItem_list.size(); i++ ) {
				Core.DeadFlyItem deadFlyItem = Core.deadFlyItem_list.get(i);
				// Dead flies use their stored bmIdx, so they keep the same frame from one draw to
				// the next.
				Bitmap mBitmap = Core.hit_fly_bitmap_list.get(deadFlyItem.bmIdx);
				RectF dst = new RectF();
				
				// The sprite is centred on (x, y). For a 40x30 bitmap at (100, 200), the rectangle
				// is left 80, right 120, top 185, bottom 215. An odd size loses a pixel to integer
				// division.
				dst.top = deadFlyItem.y - (mBitmap.getHeight() / 2);
				dst.bottom = deadFlyItem.y + (mBitmap.getHeight() / 2);
				dst.left = deadFlyItem.x - (mBitmap.getWidth() / 2);
				dst.right = deadFlyItem.x + (mBitmap.getWidth() / 2);
				
				// save and restore confine the rotation to this sprite. It turns by dirSetha
				// degrees about the sprite centre.
				canvas.save();
				canvas.rotate(deadFlyItem.dirSetha, dst.centerX(), dst.centerY());
				canvas.drawBitmap(mBitmap, null, dst, null);
				canvas.restore();
			}
		}

		private void drawStick(Canvas canvas) {
			
			if (Core.stickItem != null) {

				Bitmap mBitmap = Core.stick_bitmap_list.get(Core.stickItem.bmIdx);

				RectF dst = new RectF();
				// The stick is anchored by its top edge at y and centred horizontally on x.
				dst.top = Core.stickItem.y;
				dst.bottom = Core.stickItem.y + mBitmap.getHeight();
				dst.left = Core.stickItem.x - (mBitmap.getWidth() / 2);
				dst.right = Core.stickItem.x + (mBitmap.getWidth() / 2);
				canvas.drawBitmap(mBitmap, null, dst, null);
			}
		}

		private void drawFly(Canvas canvas) {
			
			if( Core.flyItem_list == null ) return;

			for( int i = 0; i < Core.flyItem_list.size(); i++ ) {
				
				Core.FlyItem flyItem = Core.flyItem_list.get(i);
				Bitmap mBitmap;
								
				if ( flyItem.isHit ) {
					if( flyItem.isFoodHit == true ) 
					{
						// A random frame is picked on every draw. Each list must be non-empty,
						// because nextInt(0) throws and that ends the rest of this frame's
						// drawing.
						mBitmap = Core.c_hit_fly_bitmap_list.get(Core.rand.nextInt(Core.c_hit_fly_bitmap_list.size()));
					}
					else 
					{
						mBitmap = Core.hit_fly_bitmap_list.get(Core.rand.nextInt(Core.hit_fly_bitmap_list.size()));
					}
				}
				else {
					if( flyItem.isFoodHit == true ) 
					{
						mBitmap = Core.c_fly_bitmap_list.get(Core.rand.nextInt(Core.c_fly_bitmap_list.size()));
					}
					else
					{
						mBitmap = Core.fly_bitmap_list.get(Core.rand.nextInt(Core.fly_bitmap_list.size()));
					}
				}

				RectF dst = new RectF();
				
				dst.top = flyItem.y - (mBitmap.getHeight() / 2);
				dst.bottom = flyItem.y + (mBitmap.getHeight() / 2);
				dst.left = flyItem.x - (mBitmap.getWidth() / 2);
				dst.right = flyItem.x + (mBitmap.getWidth() / 2);
				
				canvas.save();
				canvas.rotate(flyItem.dirSetha, dst.centerX(), dst.centerY());
				canvas.drawBitmap(mBitmap, null, dst, null);
				canvas.restore();
				
			}
		}

		private void drawObject(Canvas canvas) {
			
			if( Core.objectItem_list == null ) return;
			
			for( int i = 0; i < Core.objectItem_list.size(); i++ ) {
				
				Core.ObjectItem objectItem = Core.objectItem_list.get(i);
				Bitmap mBitmap;
								
				// A bugType of 0 draws bee frames, and any other value draws lady frames.
				if( objectItem.bugType == 0 ) {
					if ( objectItem.isHit == false ) {
						mBitmap = Core.bee_bitmap_list.get(Core.rand.nextInt(Core.bee_bitmap_list.size()));
					}
					else
					{
						mBitmap = Core.hit_bee_bitmap_list.get(Core.rand.nextInt(Core.hit_bee_bitmap_list.size()));
					}
				}
				else 
				{
					if ( objectItem.isHit == false ) {
						mBitmap = Core.lady_bitmap_list.get(Core.rand.nextInt(Core.lady_bitmap_list.size()));
					}
					else
					{
						mBitmap = Core.hit_lady_bitmap_list.get(Core.rand.nextInt(Core.hit_lady_bitmap_list.size()));
					}					
				}

				RectF dst = new RectF();
				
				dst.top = objectItem.y - (mBitmap.getHeight() / 2);
				dst.bottom = objectItem.y + (mBitmap.getHeight() / 2);
				dst.left = objectItem.x - (mBitmap.getWidth() / 2);
				dst.right = objectItem.x + (mBitmap.getWidth() / 2);
				
				canvas.save();
				canvas.rotate(objectItem.dirSetha, dst.centerX(), dst.centerY());
				canvas.drawBitmap(mBitmap, null, dst, null);
				canvas.restore();
				
			}
		}

		private void drawBackground(Canvas canvas) {

			if( Core.background_bitmap == null ) return;
			
			RectF dst = new RectF();
			dst.top = 0;
			// The background is stretched to fill the whole canvas, whatever its own size.
			dst.bottom = canvas.getHeight();
			dst.left = 0;
			dst.right = canvas.getWidth();

			canvas.drawBitmap(Core.background_bitmap, null, dst, null);
		}
	}

	/** The thread that actually draws the animation */
	private MainDrawThread thread;


	public MainDrawView(Context context) {
		super(context);

		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
	}
	
	public MainDrawThread getThread() {
		
		return thread;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

	/**
	 * Callback invoked when the surface dimensions change.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		if( thread == null ) return;

		thread.setSurfaceSize(width, height);
	}

	/**
	 * Callback invoked when the Surface has been created and is ready to be
	 * used.
	 */
	public void surfaceCreated(SurfaceHolder holder) {

		// A Thread can be started only once, so a new one is made each time the surface is
		// created.
		thread = new MainDrawThread(holder);
		thread.setRunning(true);
		thread.start();
		// start the thread here so that we don't busy-wait in run()
		// waiting for the surface to be created

	}

	/**
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return and explode

		if( thread == null ) return;
		// stop game loop run
		thread.setRunning(false);
		// join is retried until it returns uninterrupted, so the thread has ended before the
		// surface goes away.
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

}
