/*
 * Plain JUnit checks of the Utils byte conversions and time formatting, each using small inputs
 * whose results can be worked by hand.
 */
package kr.fendenex.frd800;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void bytesAreReadLittleEndian() {
        // Reading starts at offset 1: the bytes 00 00 c0 3f, taken little-endian, give 0x3fc00000,
        // which is 1.5f.
        assertEquals(1.5f, Utils.arr2float(new byte[]{9, 0, 0, (byte) 0xc0, 0x3f}, 1), 0);
        assertEquals(-2, Utils.int4_To_Int(new byte[]{(byte) 0xfe, (byte) 0xff, (byte) 0xff, (byte) 0xff}));
        assertEquals(0xff01, Utils.int2_To_Int(new byte[]{1, (byte) 0xff}));
        // Only the low two bytes of 0x51234 are kept, with the low byte first.
        assertArrayEquals(new byte[]{0x34, 0x12}, Utils.intToByte_new2byte(0x51234));
        // float2ByteArray writes the high byte first, the reverse of the order arr2float reads.
        assertArrayEquals(new byte[]{0x3f, (byte) 0xc0, 0, 0}, Utils.float2ByteArray(1.5f));
    }

    @Test
    public void timesAreSplitAndPadded() {
        // 90061 s is one day (86400 s) plus 3661 s, that is 1 h 1 min 1 s.
        assertEquals("Meas Start Time (hh:mm:ss) 1D:01:01:01", Utils.Display_Process_Time_From_Sec(0, 90061));
        assertEquals("Meas Start Time (hh:mm:ss) 00:10:05", Utils.Display_Process_Time_From_Sec(9, 605));
        // 3725 s splits lowest unit first into 5 s, 2 min and 1 h.
        assertArrayEquals(new int[]{5, 2, 1}, Utils.Process_Time_From_Sec(3725));
        // A value below 10 gets a leading 0, so -5 becomes 0-5.
        assertEquals("0-5", Utils.DataTime_Length_Check((byte) -5));
        assertEquals("2024.03.05 09:07:00", Utils.DataTime_Convert_To_String(1, new byte[]{24, 3, 5, 9, 7, 0}));
        assertEquals("2024\t03\t05\t09\t07\t00\t", Utils.DataTime_Convert_To_String(0, new byte[]{24, 3, 5, 9, 7, 0}));
        // The start index is included and the end excluded, giving indexes 1 and 2.
        assertEquals("Ab", Utils.Array_to_String(1, 3, new byte[]{'x', 'A', 'b', 'c'}));
        assertEquals("192.168.0.255", Utils.Array_to_String_Wifi(0, 4, new byte[]{(byte) 192, (byte) 168, 0, (byte) 255}));
    }

    @Test
    public void chartEndTimeMovesByTensOfMinutes() {
        byte[] time = {24, 12, 31, 23, 55, 0};
        // Mode 0 adds 2 × 10 minutes and crosses into the new year; mode 1 subtracts the same 20
        // minutes.
        assertEquals("2025.01.01 00:15:00", Utils.EndDataTime_Calculator(0, 2, time));
        assertEquals("2024.12.31 23:35:00", Utils.EndDataTime_Calculator(1, 2, time));
    }
}
