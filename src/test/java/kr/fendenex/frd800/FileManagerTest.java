/*
 * Round-trips radon logs through FileManager under Robolectric. A helper writes a log with fixed
 * serial parts and fixed start and end times, and each test reads it back through both the header
 * reader and the value reader. Hand-written files check what both readers return for a path that
 * can't be opened, a file without the header, and a second header version.
 */
package kr.fendenex.frd800;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FileManager files = new FileManager();

    /**
     * Writes the values with a start of 2024.03.05 09:07:00 and an end of 2024.03.08 09:07:00,
     * plus zero-filled companion arrays of length n, and returns the temp file as a file Uri.
     */
    private Uri write(int unit, float... values) throws Exception {
        File log = File.createTempFile("log", ".txt");
        int n = values.length;
        files.LogFile_Write(ParcelFileDescriptor.open(log, ParcelFileDescriptor.MODE_WRITE_ONLY),
                "AB12", "CD34", new byte[]{24, 3, 5, 9, 7, 0}, new byte[]{24, 3, 8, 9, 7, 0}, unit, n,
                values, new float[n], new int[n], new int[n], null, null, true);
        return Uri.fromFile(log);
    }

    @Test
    public void aWrittenLogReadsBackWithItsHeader() throws Exception {
        // Unit 0 reads the written 370, 100 and 37 back in pCi/l as 10, 2.70 and 1, with 100
        // rounded to two decimals.
        Uri log = write(0, 370, 100, 37);
        String[] info = files.LogFile_Info_Read(context, "log", log);
        // The fields in order are model, serial, an empty field, start, duration in minutes, value
        // count, unit with its trailing space, version and end.
        assertArrayEquals(new String[]{"FRD800", "F8N1234", "", "2024.03.05 09:07:00", "60", "3", "pCi/l ", "V1",
                "2024.03.08 09:07:00"}, info);
        assertArrayEquals(new float[]{10f, 2.70f, 1f}, files.LogFile_Read(context, "log", log), 0);

        String text = new String(Files.readAllBytes(new File(log.getPath()).toPath()), StandardCharsets.UTF_8);
        assertEquals("Duration(min):\t60\t3day Avg:pCi/l:\t4.57\t3day Min:pCi/l:\t1.00\t3day Max:pCi/l:\t10.00",
                text.split("\r\n")[6]);
    }

    @Test
    public void bqValuesAreWrittenAsTheyAre() throws Exception {
        Uri log = write(1, 370, 100);
        assertEquals("Bq/m3 ", files.LogFile_Info_Read(context, "log", log)[6]);
        assertArrayEquals(new float[]{370f, 100f}, files.LogFile_Read(context, "log", log), 0);
    }

    @Test
    public void aLogWrittenWhereCommasMarkDecimalsReadsBack() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale marks decimals with commas, so this checks that 2.70 still comes back;
        // finally restores the default for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertArrayEquals(new float[]{10f, 2.70f}, files.LogFile_Read(context, "log", write(0, 370, 100)), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aFileThatCannotBeOpenedGivesEmptyFields() {
        Uri gone = Uri.fromFile(new File("target/no-such-log.txt"));
        // A file that can't be opened gives the empty literal itself as the first field and a
        // single 0 as the values.
        assertSame("", files.LogFile_Info_Read(context, "gone", gone)[0]);
        assertArrayEquals(new float[]{0f}, files.LogFile_Read(context, "gone", gone), 0);
    }

    @Test
    public void aFileWithoutTheHeaderGivesEmptyFields() throws Exception {
        File other = File.createTempFile("other", ".txt");
        // Bare tab-separated numbers with no header lines give the same empty result.
        Files.write(other.toPath(), "1\t5\n2\t6\n".getBytes());
        Uri uri = Uri.fromFile(other);
        assertSame("", files.LogFile_Info_Read(context, "other", uri)[0]);
        assertArrayEquals(new float[]{0f}, files.LogFile_Read(context, "other", uri), 0);
    }

    @Test
    public void aSecondVersionHeaderIsRecognised() throws Exception {
        File v2 = File.createTempFile("ver2", ".txt");
        // A model line with V2 as its third field, a serial line and one data line after the count
        // are enough to read version V2 and the value 2.5.
        Files.write(v2.toPath(), "MODEL NAME:\tFRD800\tV2\r\nS/N:\tF8N1\r\nData No :\t1\r\n1\t2.5\r\n".getBytes());
        String[] info = files.LogFile_Info_Read(context, "v2", Uri.fromFile(v2));
        assertEquals("V2", info[7]);
        assertEquals("F8N1", info[1]);
        assertArrayEquals(new float[]{2.5f}, files.LogFile_Read(context, "v2", Uri.fromFile(v2)), 0);
    }
}
