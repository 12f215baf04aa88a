/*
 * Drives MainActivity from system properties under Robolectric. It starts the activity with its
 * surface created and saves PNG snapshots of the screen. It can press and lift fingers, then print
 * the count file. It can also send a key, print the dialog that key opened, answer it and print
 * whether the activity is finishing.
 */
package com.zaldefen.caige.MultiTouchCount;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command: the phone's part around MainActivity, under Robolectric.
 * mvn -q test -Dtest=Launch -Dtouches="80,120 200,260 120,380" [-Dkey=back|menu|search -Danswer=quit|cancel]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		MainActivity activity = Screen.start().get();
		save(activity, "first");

		String touches = System.getProperty("touches", "").trim();
		if (!touches.isEmpty()) {
			// Splits on runs of spaces or commas, so "80,120 200,260" becomes 80,120,200,260, and
			// each consecutive pair is one finger's x,y; a non-number makes parseInt throw.
			int[] xy = Arrays.stream(touches.split("[ ,]+")).mapToInt(Integer::parseInt).toArray();
			View view = Screen.touchView(activity);
			// All fingers go down as one gesture before any lift, so the "touch" snapshot shows
			// every finger at once.
			Screen.press(view, xy);
			save(activity, "touch");
			Screen.lift(view, xy);
			save(activity, "release");
			File file = new File(activity.getFilesDir(), "MultiTouchCount.txt");
			System.out.println("count: " + (file.exists()
					? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "no MultiTouchCount.txt"));
		}

		String key = System.getProperty("key");
		if (key != null) {
			// Any key value other than back or menu is sent as search.
			int code = key.equals("back") ? KeyEvent.KEYCODE_BACK
					: key.equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_SEARCH;
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle() + " / "
					+ shadowOf(dialog).getMessage() + ", showing: " + dialog.isShowing()));
			String answer = System.getProperty("answer");
			if (dialog != null && answer != null) {
				// "quit" clicks the positive button; any other answer clicks the negative one.
				dialog.getButton(answer.equals("quit") ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE).performClick();
				// Running queued main-looper work lets the click take effect before isFinishing is
				// read.
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("finishing: " + activity.isFinishing());
		}
	}

	private static void save(MainActivity activity, String name) throws Exception {
		// The path is relative to the working directory and named after the step, e.g.
		// target/touch.png; FileOutputStream throws if target/ does not exist.
		try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
			Screen.screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
