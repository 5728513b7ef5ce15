package kr.fendenex.frd800;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The app's start under Robolectric, which plays the phone: it opens the launcher with the
 * stand-in FRD800 sending the packets listed in the file named by -Ddevice, and writes each screen
 * it reaches as a PNG under target/screens, printing the texts on it. Its log file entry opens
 * the file view, and the system's picker answers with the file named by -Dfile. Run it with the README's
 * start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        StandInDevice device = new StandInDevice(app);
        // Each line of the file names one packet followed by its numbers. Blank lines and lines
        // starting with # are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("device", "example/device.txt")))) {
            // Trimming first keeps leading spaces from giving an empty first word.
            if (!line.isBlank() && !line.startsWith("#")) play(device, line.trim().split("\\s+"));
        }

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen(launcher, "launcher");

        // The launcher's log file entry opens the file view, which asks the system's document
        // picker for a file: the picker answers with the file named by -Dfile.
        shadowOf((ListView) launcher.findViewById(R.id.listMenu)).performItemClick(0);
        // The view is built from the intent the launcher started, so its extras reach the view.
        FileViewActivity view = Robolectric.buildActivity(FileViewActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(view).getNextStartedActivityForResult().intent;
        // The action and type are printed to show which documents the picker was asked for.
        System.out.println("picker: " + picker.getAction() + " " + picker.getType());
        shadowOf(view).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(System.getProperty("file", "example/radon.txt")))));
        shadowOf(Looper.getMainLooper()).idle();
        screen(view, "file-view");
        ((RadioButton) view.findViewById(R.id.rbFileUnitBq)).performClick();
        // The unit click redraws the chart, so the looper is run before the next screen is taken.
        shadowOf(Looper.getMainLooper()).idle();
        screen(view, "file-view-bq");
    }

    /**
     * w[0] is the packet name and the rest are numbers. A byte array takes six words, so a times
     * packet reads its start from words 2 to 7. A missing word throws
     * ArrayIndexOutOfBoundsException and an unknown name throws IllegalArgumentException.
     */
    private static void play(StandInDevice device, String[] w) {
        switch (w[0]) {
            case "firmware": device.firmware(w[1]); break;
            case "serial": device.serial(w[1], w[2]); break;
            case "model": device.model(w[1]); break;
            case "settings": device.settings(i(w, 1), i(w, 2), i(w, 3), i(w, 4), i(w, 5), i(w, 6)); break;
            case "readings": device.readings(i(w, 1), i(w, 2), i(w, 3), i(w, 4), i(w, 5), i(w, 6), i(w, 7), i(w, 8), i(w, 9)); break;
            case "times": device.times(i(w, 1), b(w, 2, 6), i(w, 8), i(w, 9), i(w, 10), i(w, 11)); break;
            case "environment": device.environment(i(w, 1), i(w, 2), i(w, 3), i(w, 4)); break;
            case "tableCount": device.tableCount(i(w, 1), i(w, 2)); break;
            case "tableEntry": device.tableEntry(i(w, 1), i(w, 2), i(w, 3), i(w, 4), b(w, 5, 6), b(w, 11, 6)); break;
            default: throw new IllegalArgumentException("no such packet: " + w[0]);
        }
    }

    private static int i(String[] words, int at) {
        return Integer.parseInt(words[at]);
    }

    private static byte[] b(String[] words, int at, int count) {
        byte[] bytes = new byte[count];
        // The cast keeps the low 8 bits, so 255 becomes -1 and 256 becomes 0.
        for (int k = 0; k < count; k++) bytes[k] = (byte) i(words, at + k);
        return bytes;
    }

    /** Writes the activity's screen to target/screens/name.png and prints its texts. */
    static void screen(Activity activity, String name) throws Exception {
        // One second of main-looper time lets delayed posts run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // Drawables with state animations are drawn in their final state, not mid-transition.
        root.jumpDrawablesToCurrentState();
        // createBitmap throws if the view was never laid out and its width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        // The mkdirs result is ignored. If the folder can't be made, FileOutputStream throws.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png + " (" + activity.getClass().getSimpleName() + ")");
        texts(root);
    }

    private static void texts(View view) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and radio buttons are TextViews, so their labels are printed too. Empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) texts(((ViewGroup) view).getChildAt(k));
        }
    }
}
