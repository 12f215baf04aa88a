package com.zaldefen.caige.MultiTouchCount;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's part under Robolectric (registered in robolectric.properties): a SurfaceView whose holder
 * draws into one screen Bitmap the size of the view, the device's surface callbacks, and fingers.
 */
@Implements(SurfaceView.class)
public class Screen extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private Bitmap screen;
	/**
	 * Every lockCanvas draws onto the same bitmap, so each frame paints over the previous one.
	 */
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			return new Canvas(screen());
		}
	};

	@Implementation
	@Override
	protected FakeSurfaceHolder getHolder() {
		return holder;
	}

	private Bitmap screen() {
		if (screen == null) {
			// This is created at the first lock, after layout has given the view its size. A zero
			// width or height then makes createBitmap throw. The size never changes afterwards.
			screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		}
		return screen;
	}

	/** Starts MainActivity as the launcher does, then gives the TouchView its surface as the device does. */
	static ActivityController<MainActivity> start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View touchView = touchView(controller.get());
		Screen screen = Shadow.extract(touchView);
		// The TouchView's surface callbacks are called by hand, created before changed, in the
		// device's order. Changed gets the view's laid-out size.
		for (SurfaceHolder.Callback callback : screen.holder.getCallbacks()) {
			callback.surfaceCreated(screen.holder);
		}
		screen.holder.emitSurfaceChanged(PixelFormat.RGBA_8888, touchView.getWidth(), touchView.getHeight());
		return controller;
	}

	static View touchView(Activity activity) {
		// The TouchView must be the first child of the content frame, so it has to be the
		// activity's content view.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static Bitmap screen(Activity activity) {
		return ((Screen) Shadow.extract(touchView(activity))).screen();
	}

	/** Puts down one finger at each x,y pair, as one gesture: ACTION_DOWN, then ACTION_POINTER_DOWN for each next one. */
	static void press(View view, int... xy) {
		for (int i = 0; i < xy.length / 2; i++) {
			// Finger i goes down in the i-th event, which carries i+1 pointers, with its index in
			// the action bits. For example, three pairs give DOWN with 1 pointer, then
			// POINTER_DOWN index 1 with 2, then index 2 with 3.
			send(view, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_POINTER_DOWN | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT, i + 1, xy);
		}
	}

	/** The last finger, the first x,y pair, lifts: ACTION_UP. */
	static void lift(View view, int... xy) {
		// Only the first pair is sent, with one pointer. The other fingers never get their own
		// POINTER_UP.
		send(view, MotionEvent.ACTION_UP, 1, xy);
	}

	private static void send(View view, int action, int fingers, int[] xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Each pointer id equals its index, so finger i keeps id i across events.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
