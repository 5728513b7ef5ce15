/*
 * Drives FileViewActivity under Robolectric. Each test builds the activity with a name extra,
 * answers its document-picker request with a local file and runs the main looper. It then inspects
 * the info text and the last series of the chart placed in the file_load_chart layout. The tests
 * cover charting in both units with the expected axis scaling, the smallest increment for low
 * values, refusing a file without a model line, and a back key that needs two presses.
 */
package kr.fendenex.frd800;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileViewActivityTest {

    /** Opens the file view and answers the document picker with the file. */
    private FileViewActivity open(File file) {
        FileViewActivity view = Robolectric.buildActivity(FileViewActivity.class,
                new Intent().putExtra("name", "Log file")).setup().get();
        // The activity asks for a file on start, so its next result request must be the
        // open-document picker.
        Intent picker = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(view).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling runs the work posted after the result, so the chart and texts are filled before
        // the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static Series drawn(FileViewActivity view) {
        // The chart is the layout's first child, and the plotted data is its last series.
        TChart chart = (TChart) ((LinearLayout) view.findViewById(R.id.file_load_chart)).getChildAt(0);
        return chart.getSeries(chart.getChart().getSeriesCount() - 1);
    }

    private static double[] values(Series series) {
        // Only the first getCount entries of the y-value array are points, so the copy drops the
        // rest.
        return Arrays.copyOf(series.getYValues().value, series.getCount());
    }

    @Test
    public void aLogFileIsChartedInEitherUnit() throws Exception {
        File log = File.createTempFile("radon", ".txt");
        float[] bq = {37, 74, 111};
        // Unit 0 with the values 37, 74 and 111 is expected to chart as 1, 2 and 3 pCi/ℓ.
        new FileManager().LogFile_Write(ParcelFileDescriptor.open(log, ParcelFileDescriptor.MODE_WRITE_ONLY),
                "AB12", "CD34", new byte[]{24, 3, 5, 9, 7, 0}, new byte[]{24, 3, 5, 12, 7, 0}, 0, 3,
                bq, new float[3], new int[3], new int[3], null, null, true);
        FileViewActivity view = open(log);

        // The info lines are model, serial with a trailing dash, start time, value count and the
        // file name.
        assertEquals(": FRD800\n: F8N1234-\n: 2024.03.05 09:07:00\n: 3\n: " + log.getName(),
                ((TextView) view.findViewById(R.id.textFileInfoContent)).getText().toString());
        Series series = drawn(view);
        assertArrayEquals(new double[]{1, 2, 3}, values(series), 1e-6);
        // X values count from 1, so the third point sits at x = 3.
        assertEquals(3, series.getXValues().getValue(2), 0);
        assertEquals("pCi/ℓ", series.getVertAxis().getTitle().getCaption());
        assertEquals("time(60min)", series.getHorizAxis().getTitle().getCaption());
        // With a top value of 3, the axis steps by 0.6 and ends at 3.1, which is 0.1 above the
        // data.
        assertEquals(0.6, series.getVertAxis().getIncrement(), 1e-6);
        assertEquals(3.1, series.getVertAxis().getMaximum(), 1e-6);

        ((RadioButton) view.findViewById(R.id.rbFileUnitBq)).performClick();
        series = drawn(view);
        assertArrayEquals(new double[]{37, 74, 111}, values(series), 1e-4);
        assertEquals("Bq/m³", series.getVertAxis().getTitle().getCaption());
        assertEquals(22, series.getVertAxis().getIncrement(), 0);
        assertEquals(111.1, series.getVertAxis().getMaximum(), 1e-4);

        ((RadioButton) view.findViewById(R.id.rbFileUnitpCi)).performClick();
        assertArrayEquals(new double[]{1, 2, 3}, values(drawn(view)), 1e-6);
    }

    @Test
    public void lowValuesKeepTheSmallestIncrementAndNoHeadroom() throws Exception {
        File log = File.createTempFile("low", ".txt");
        Files.write(log.toPath(), "MODEL NAME:\tFRD800\r\nUnit:\tpCi/l \r\nDuration(min):\t10\r\nData No :\t2\r\n1\t0.20\r\n2\t0.14\r\n".getBytes());
        Series series = drawn(open(log));
        // With a top value of 0.20, the step stays at 0.1 and the maximum is 0.2 itself, with no
        // 0.1 above it.
        assertEquals(0.1, series.getVertAxis().getIncrement(), 1e-6);
        assertEquals(0.2, series.getVertAxis().getMaximum(), 1e-6);
    }

    @Test
    public void aFileWithoutAModelLineClosesTheView() throws Exception {
        File other = File.createTempFile("notes", ".txt");
        // There is no MODEL NAME line, so the file is refused with the asserted toast and the
        // activity finishes.
        Files.write(other.toPath(), "Data No :\t1\r\n1\t2\r\n".getBytes());
        FileViewActivity view = open(other);
        assertEquals("올바른 파일이 아닙니다", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
    }

    @Test
    public void backWarnsOnceThenCloses() {
        FileViewActivity view = Robolectric.buildActivity(FileViewActivity.class,
                new Intent().putExtra("name", "Log file")).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the btnBackFileView toast; the second one finishes the
        // activity.
        view.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(view.getString(R.string.btnBackFileView), ShadowToast.getTextOfLatestToast());
        assertFalse(view.isFinishing());
        view.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(view.isFinishing());
    }
}
