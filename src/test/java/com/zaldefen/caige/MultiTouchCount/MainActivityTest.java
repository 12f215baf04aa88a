/*
 * Checks MainActivity's window setup and its exit prompt. After setup, the content's first child
 * is a TouchView, the window is full screen with no title, and the application is the one
 * getInstance returns. Back, menu and search each open a dialog: the negative button leaves the
 * activity running and the positive one finishes it.
 */
package com.zaldefen.caige.MultiTouchCount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsFullScreenWithTheTouchViewAndCloses() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(Screen.touchView(activity) instanceof TouchView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// Holds only if the running application is a MyApplication whose onCreate has set the
		// instance.
		assertSame(MyApplication.getInstance(), activity.getApplication());
		controller.destroy();
	}

	@Test
	public void backAsksBeforeQuitting() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = press(activity, KeyEvent.KEYCODE_BACK);
		assertEquals("提示", shadowOf(dialog).getTitle());
		// Opening the dialog alone must not finish the activity.
		assertFalse(activity.isFinishing());

		answer(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		answer(press(activity, KeyEvent.KEYCODE_BACK), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuAndSearchAskToo() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		answer(press(activity, KeyEvent.KEYCODE_MENU), DialogInterface.BUTTON_NEGATIVE);
		// The search dialog is left unanswered; press has already asserted that it opened and is
		// showing.
		press(activity, KeyEvent.KEYCODE_SEARCH);
		assertFalse(activity.isFinishing());
	}

	/** Sends the key down and up through the activity; gives the dialog that it opened. */
	private static AlertDialog press(MainActivity activity, int keyCode) {
		// Remembering the previous latest dialog lets the check below tell a newly opened dialog
		// from an older one that is still recorded.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// If no dialog exists before or after, both are null, so dialog != before is false and the
		// assertion fails instead of calling isShowing on null.
		assertTrue(dialog != before && dialog.isShowing());
		return dialog;
	}

	private static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click's dismissal and handlers run through the main looper, so idling it makes
		// isShowing and isFinishing reflect the answer.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
