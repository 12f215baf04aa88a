/*
 * Checks what TouchView draws into the screen bitmap and what count it writes. Each test presses
 * or lifts fingers through Screen on a freshly started activity whose surface is already created.
 * It then compares pixels with resource colours, or with the top-left pixel of decoded drawables,
 * and reads MultiTouchCount.txt from the files directory.
 */
package com.zaldefen.caige.MultiTouchCount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchViewTest {
	/**
	 * Field initialisers run for each test instance, so every test gets its own activity and
	 * starts with no earlier touches.
	 */
	private final MainActivity activity = Screen.start().get();
	private final View view = Screen.touchView(activity);
	/**
	 * This is the bitmap the holder's canvases draw into, so it shows each later frame without
	 * being fetched again.
	 */
	private final Bitmap screen = Screen.screen(activity);

	@Test
	public void firstScreenFillsTheView() {
		assertEquals(drawn(R.drawable.first), screen.getPixel(0, 0));
		assertEquals(drawn(R.drawable.first), screen.getPixel(screen.getWidth() - 1, screen.getHeight() - 1));
	}

	@Test
	public void touchRingsEachFingerAndKeepsTheMostFingers() throws Exception {
		Screen.press(view, 80, 120, 200, 260, 120, 380);
		// The finger's own point shows the bg background, while 62 pixels to its right lies its
		// ring; the rings take circle1, circle2 and circle3 in press order.
		assertEquals(drawn(R.drawable.bg), screen.getPixel(80, 120));
		assertEquals(color(R.color.circle1), screen.getPixel(80 + 62, 120));
		assertEquals(color(R.color.circle2), screen.getPixel(200 + 62, 260));
		assertEquals(color(R.color.circle3), screen.getPixel(120 + 62, 380));
		assertEquals("3", count());

		Screen.lift(view, 80, 120);
		Screen.press(view, 100, 100, 200, 200);
		Screen.lift(view, 100, 100);
		// A later two-finger gesture leaves the written count at 3, so the file keeps the most
		// fingers seen.
		assertEquals("3", count());
	}

	@Test
	public void moreThanTenFingersCountAsTen() throws Exception {
		Screen.press(view, 10, 10, 20, 20, 30, 30, 40, 40, 50, 50, 60, 60, 70, 70, 80, 80, 90, 90, 100, 100, 110, 110);
		// Eleven fingers are pressed, yet the file reads 10.
		assertEquals("10", count());
	}

	@Test
	public void releaseShowsTheCountCentred() {
		Screen.press(view, 80, 120, 200, 260, 120, 380);
		Screen.lift(view, 80, 120);
		assertEquals(drawn(R.drawable.bg1), screen.getPixel(0, 0));
		// After a three-finger press, the release frame shows bg1 with the count's text near the
		// centre.
		assertTrue(textAtCentre());
	}

	@Test
	public void releaseBeforeAnyCountShowsNone() {
		Screen.lift(view, 80, 120);
		assertEquals(drawn(R.drawable.bg1), screen.getPixel(0, 0));
		// Lifting with no earlier press shows bg1 but no text near the centre.
		assertFalse(textAtCentre());
	}

	private boolean textAtCentre() {
		int x = screen.getWidth() / 2;
		int y = screen.getHeight() / 2;
		int text = color(R.color.text);
		// Scans a 60 by 70 box that ends just above the centre row, e.g. on a 480x800 view x runs
		// 210..269 and y 330..399. It returns true at the first pixel exactly equal to the text
		// colour.
		for (int i = x - 30; i < x + 30; i++) {
			for (int j = y - 70; j < y; j++) {
				if (screen.getPixel(i, j) == text) {
					return true;
				}
			}
		}
		return false;
	}

	private String count() throws Exception {
		File file = new File(activity.getFilesDir(), "MultiTouchCount.txt");
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private int color(int id) {
		return activity.getResources().getColor(id);
	}

	private int drawn(int drawable) {
		// A drawable's colour is taken as its decoded bitmap's top-left pixel, which the tests
		// then compare with the sampled screen points.
		return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
	}
}
