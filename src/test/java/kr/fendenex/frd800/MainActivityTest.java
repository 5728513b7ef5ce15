/*
 * Checks that packets from StandInDevice reach MainActivity's text views. The test grants the
 * Bluetooth permissions and queues serial, model, settings, environment and table-count packets.
 * It then starts the launcher and idles so it can scan, connect and subscribe. Finally it sends
 * readings and idles again before reading the texts.
 */
package kr.fendenex.frd800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void readingsTheDeviceSendsReachTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        StandInDevice device = new StandInDevice(app);
        device.serial("20240102", "000777");
        device.model("FRD800");
        // Unit 0 selects pCi/ℓ and averaging 1 selects the 10-minute reading, which matches the
        // label in the readings text.
        device.settings(0, 1, 1, 0, 0, 0);
        device.environment(0, 21, 40, 1009);
        device.tableCount(1, 0);

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The measured value 0x0102 is sent as bytes 02 01 and shows as 258; the one-day 3 and
        // two-day 4 follow it.
        device.readings(1, 0x0102, 3, 4, 5, 6, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        String readings = ((TextView) launcher.findViewById(R.id.textReadings)).getText().toString();
        assertTrue(readings, readings.startsWith("Radon (10min): 258 pCi/ℓ\n1Day: 3 pCi/ℓ   2Day: 4 pCi/ℓ"));
        assertTrue(readings, readings.contains("Temperature: 21 °C   Humidity: 40 %\nBarometer: 1009 hPa"));
        // The serial shows as its date and number joined, and the firmware as null because no
        // firmware packet was sent.
        assertEquals("Model: FRD800\nS/N: 20240102000777\nFirmware: null",
                ((TextView) launcher.findViewById(R.id.textDevice)).getText().toString());
    }
}
