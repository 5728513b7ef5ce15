package com.talverex.teechart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a TChart into a bitmap, as its view draws on screen, and writes it as a PNG under target/charts. */
public final class Drawn {
    private Drawn() {
    }

    public static Bitmap draw(TChart chart, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        chart.layout(0, 0, width, height);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap draw(TChart chart) {
        return draw(chart, 600, 450);
    }

    public static File save(Bitmap bitmap, String name) throws IOException {
        File png = new File("target/charts/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
