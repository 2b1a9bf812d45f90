/*
 * Holds the game state as statics shared by MainActivity, MainDrawView and the tests: item
 * positions, the pause flag, a shared Random and the bitmap frames. MainActivity calls loadBitmaps
 * before it creates the view, so the frame lists are filled before any drawing starts. The tests
 * reset these fields between runs because statics outlive each test.
 */
package com.talrovel.antsmasher;

import java.util.ArrayList;
import java.util.Random;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// The game state that MainDrawView draws. Nothing here moves or spawns items: the item lists and
// stickItem are the view's input, handed in by the rest of the game.
class Core {

	static class StickItem {
		float x, y;
		int bmIdx;
	}

	/**
	 * A fly drawn with the hit-fly frame at index bmIdx, centred on x, y and turned by dirSetha
	 * degrees; with bmIdx 1 the second frame of hit_fly_bitmap_list is used.
	 */
	static class DeadFlyItem {
		float x, y, dirSetha;
		int bmIdx;
	}

	static class FlyItem {
		float x, y, dirSetha;
		boolean isHit, isFoodHit;
	}

	static class ObjectItem {
		float x, y, dirSetha;
		int bugType;
		boolean isHit;
	}

	// Written by the UI thread and read in the draw thread's loop.
	static volatile boolean isPaused = false;
	static Thread demoThread;
	static Random rand = new Random();

	/**
	 * When null, no stick is drawn; the item lists may likewise be set to null and are then
	 * skipped while the other layers still draw.
	 */
	static StickItem stickItem;
	static ArrayList<DeadFlyItem> deadFlyItem_list = new ArrayList<DeadFlyItem>();
	static ArrayList<FlyItem> flyItem_list = new ArrayList<FlyItem>();
	static ArrayList<ObjectItem> objectItem_list = new ArrayList<ObjectItem>();

	static Bitmap background_bitmap;
	static ArrayList<Bitmap> stick_bitmap_list;
	static ArrayList<Bitmap> fly_bitmap_list;
	static ArrayList<Bitmap> hit_fly_bitmap_list;
	static ArrayList<Bitmap> c_fly_bitmap_list;
	static ArrayList<Bitmap> c_hit_fly_bitmap_list;
	static ArrayList<Bitmap> bee_bitmap_list;
	static ArrayList<Bitmap> hit_bee_bitmap_list;
	static ArrayList<Bitmap> lady_bitmap_list;
	static ArrayList<Bitmap> hit_lady_bitmap_list;

	// Every list gets at least one frame: the draw code picks frames with nextInt(size()).
	static void loadBitmaps(Resources res) {
		background_bitmap = BitmapFactory.decodeResource(res, R.drawable.background);
		stick_bitmap_list = loadBitmapList(res, R.drawable.stick);
		fly_bitmap_list = loadBitmapList(res, R.drawable.fly);
		hit_fly_bitmap_list = loadBitmapList(res, R.drawable.hit_fly);
		c_fly_bitmap_list = loadBitmapList(res, R.drawable.c_fly);
		c_hit_fly_bitmap_list = loadBitmapList(res, R.drawable.c_hit_fly);
		bee_bitmap_list = loadBitmapList(res, R.drawable.bee);
		hit_bee_bitmap_list = loadBitmapList(res, R.drawable.hit_bee);
		lady_bitmap_list = loadBitmapList(res, R.drawable.lady);
		hit_lady_bitmap_list = loadBitmapList(res, R.drawable.hit_lady);
	}

	/**
	 * Wraps one decoded resource in a new, growable list, so more frames can be added to it later
	 * without changing loadBitmaps.
	 */
	private static ArrayList<Bitmap> loadBitmapList(Resources res, int id) {
		ArrayList<Bitmap> bitmap_list = new ArrayList<Bitmap>();
		bitmap_list.add(BitmapFactory.decodeResource(res, id));
		return bitmap_list;
	}
}
