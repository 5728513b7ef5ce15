package com.talverex.teechart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a TChart into a bitmap, as its view draws on screen, and writes it as a PNG under target/charts;
 * hands it touches as the screen does.
 */
public final class Drawn {
    /**
     * Shared by every test in the run and never reset, so event times only grow from one touch to
     * the next.
     */
    private static long time;

    private Drawn() {
    }

    public static Bitmap draw(TChart chart, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Laid out before drawing so the chart takes its size from the bitmap; without it the
        // chart would draw at whatever size it last had.
        chart.layout(0, 0, width, height);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap draw(TChart chart) {
        // 600 by 450 pixels, the size the zoom and template tests draw at.
        return draw(chart, 600, 450);
    }

    /** Each touch a second after the last, so no two presses make a double click. */
    public static void touch(TChart chart, int action, int x, int y) {
        time += 1000;
        // Down time and event time are the same for every event, moves and ups included.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        chart.onTouchEvent(e);
        // The event goes back to the pool after the call, so the chart must not keep it.
        e.recycle();
    }

    /** Down, a move half way, a move to the end, up. */
    public static void drag(TChart chart, int x0, int y0, int x1, int y1) {
        touch(chart, MotionEvent.ACTION_DOWN, x0, y0);
        // Integer division: a drag from 10 to 15 moves through 12.
        touch(chart, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(chart, MotionEvent.ACTION_MOVE, x1, y1);
        touch(chart, MotionEvent.ACTION_UP, x1, y1);
    }

    public static File save(Bitmap bitmap, String name) throws IOException {
        File png = new File("target/charts/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
