/*
 * Renders WaringTextView into a 200 × 60 bitmap in each mode and checks its pixels: the
 * translucent dark bubble with its pointer on the mode's side, transparent areas outside it, and
 * white text drawn on top. draw builds and lays out the view, the assert helpers test single
 * pixels, and hasWhite scans the whole image.
 */
package com.tormerex.sdk.wiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric rasterize the drawing, so getPixel returns real colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaringTextViewTest {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 60;

    @Test
    public void bubbleHasItsPointerOnTheModesSideAndTextOnTop() {
        // at the default density offset is 5 px: the pointer spans x 0..10, the box the rest
        Bitmap left = draw(WaringTextView.MODE_LEFT);
        // Left mode: the pointer is filled at mid-height (4, 30) but not near the top at (4, 4);
        // the box fills (188, 4) and leaves the far corner (199, 0) transparent.
        assertDark(left, 4, HEIGHT / 2);
        assertClear(left, 4, 4);
        assertDark(left, WIDTH - 12, 4);
        assertClear(left, WIDTH - 1, 0);
        assertTrue(hasWhite(left));

        // Right mode mirrors this: the pointer is filled at x 195, the box reaches x 11 near the
        // top, and the corner (0, 0) stays clear.
        Bitmap right = draw(WaringTextView.MODE_RIGHT);
        assertDark(right, WIDTH - 5, HEIGHT / 2);
        assertClear(right, WIDTH - 5, 4);
        assertDark(right, 11, 4);
        assertClear(right, 0, 0);
        assertTrue(hasWhite(right));
    }

    private static Bitmap draw(int mode) {
        WaringTextView view = new WaringTextView(RuntimeEnvironment.getApplication());
        view.setMode(mode);
        view.setText("Age 16+");
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setPadding(20, 0, 20, 0);
        // EXACTLY specs force the view to 200 × 60 whatever the text size, and layout gives it
        // those bounds before draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertDark(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // Bubble fill has alpha 220 and almost no red, so white text pixels, whose red exceeds
        // 200, fail this check.
        assertEquals(220, Color.alpha(pixel));
        assertTrue(Color.red(pixel) < 10);
    }

    private static void assertClear(Bitmap bitmap, int x, int y) {
        assertEquals(0, Color.alpha(bitmap.getPixel(x, y)));
    }

    private static boolean hasWhite(Bitmap bitmap) {
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200) {
                    return true;
                }
            }
        }
        return false;
    }
}
