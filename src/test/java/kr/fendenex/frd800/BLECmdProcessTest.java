/*
 * Feeds simulated received packets to BLECmdProcess through a shared DataBuffer and checks the
 * fields it parses and the callback codes it reports. The receive helper writes a command number,
 * length and data bytes into the connected-device record and then runs the receive routine, so
 * each test is a sequence of packets against one buffer. The callback passed to setBuffer appends
 * to calls in order, so tests can assert which notifications fired and that some packets fire
 * none.
 */
package kr.fendenex.frd800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BLECmdProcessTest {
    private final DataBuffer buffer = new DataBuffer();
    private final DataBuffer._Conn_Device_Info device = buffer.Conn_Device;
    private final List<Integer> calls = new ArrayList<>();
    private final BLECmdProcess process = new BLECmdProcess();

    @Before
    public void link() {
        // Runs before every test, so the process parses into this test's buffer and reports to
        // this test's list.
        process.setBuffer(buffer, calls::add);
    }

    private void receive(int command, int... data) {
        device.RecCmd = command;
        // Stored as a byte, so packet lengths must stay under 128; the longest packet here has 18
        // bytes.
        device.RecSize = (byte) data.length;
        // Each int is truncated to a byte, so 0xff and -3 both give their low 8 bits.
        for (int i = 0; i < data.length; i++) device.RecData[i] = (byte) data[i];
        process.Data_Receive_Process_WP_MEAS();
    }

    @Test
    public void readingsAreLittleEndianAndWaitDuringTheFirstReport() throws Exception {
        device.InitFlag = true;
        // With InitFlag set, the packet only marks its init flag and reports nothing; 0x34, 0x12
        // read low byte first is 0x1234, and 0xff, 0xff is read unsigned as 65535.
        receive(179, 1, 0x34, 0x12, 0xff, 0xff, 2, 0, 3, 0, 4, 0);
        assertTrue(device.InitFRDRecCMDFlag[3]);
        assertTrue(calls.isEmpty());
        assertEquals(0x1234, device.MeasData.measValue, 0);
        assertEquals(65535, device.MeasData.m1dValue, 0);
        assertEquals(4, device.MeasData.peakpCi, 0);

        device.InitFlag = false;
        // Temp keeps -3 as a signed value, and 0xf5, 0x03 read low byte first is 1013; outside the
        // first report, MEAS_DATA_UPDATE is reported.
        receive(181, 0, -3, 50, 0xf5, 0x03);
        assertEquals(-3, device.MeasData.Temp);
        assertEquals(1013, device.MeasData.Barometer);
        assertEquals(List.of(Struct.MainCallBackFactor.MEAS_DATA_UPDATE), calls);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The buffer must survive a Java serialization round trip with its nested values intact.
        new ObjectOutputStream(bytes).writeObject(buffer);
        DataBuffer copy = (DataBuffer) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(1013, copy.Conn_Device.MeasData.Barometer);
    }

    @Test
    public void settingsGiveTheUnitAndAveragingStrings() {
        // Setting bytes of 1 select the Bq string, the 10-minute average and the 2-day long
        // string; 0x2c, 0x01 read low byte first is 300.
        receive(178, 1, 1, 1, 0, 1, 0x2c, 0x01);
        assertEquals("Bq/m\u00b3", device.Unit_str);
        assertEquals("(10min)", device.MeasData.frdAvgStr);
        assertEquals("2Day", device.MeasData.frdLongStr);
        assertEquals(300, device.Config.RecAlarmValue, 0);
        assertEquals(List.of(Struct.MainCallBackFactor.CONFIG_VIEW), calls);

        // All-zero settings select the pCi string, the 60-minute average and the 1-day long
        // string.
        receive(178, 0, 0, 0, 0, 0, 0, 0);
        assertEquals("pCi/ℓ", device.Unit_str);
        assertEquals("(60min)", device.MeasData.frdAvgStr);
        assertEquals("1Day", device.MeasData.frdLongStr);

        // With UserSet on, the same packet sets the basic-data query flag instead of reporting, so
        // the list keeps its earlier two entries.
        device.UserSet = true;
        receive(178, 0, 0, 0, 0, 0, 0, 0);
        assertTrue(device.BasicData_Query_Status);
        assertEquals(2, calls.size());
    }

    @Test
    public void tableEntriesFillTheTableInTurn() {
        receive(224, 1, 2);
        assertEquals(2, device.Logata.TableTotalIndex);
        // Each command 225 packet fills the next TableData entry and reports TABLE_PROCESS, as
        // does the 224 packet that sets the table total.
        receive(225, 72, 0, 0xe2, 0x04, 1, 0xc8, 24, 3, 5, 9, 7, 0, 24, 3, 8, 9, 7, 0);
        receive(225, 24, 0, 10, 0, 0, 0x11, 24, 3, 9, 9, 7, 0, 24, 3, 10, 9, 7, 0);

        DataBuffer._Conn_Device_Info._LogData._StermData first = device.Logata.TableData[0];
        assertEquals(72, first.DataNo);
        assertEquals(12.5f, first.peakpCi, 0);
        // 0xc8 is the 200 read back as the first entry's checksum, and 0x11 the 17 of the second.
        assertEquals(200, first.checkSum);
        assertEquals("2024.03.05 09:07:00", first.StartDateTimeString);
        assertEquals("2024\t03\t08\t09\t07\t00\t", first.EndDateTimeTabString);
        assertEquals(17, device.Logata.TableData[1].checkSum);
        // Two entries received, matching the table total of 2.
        assertEquals(2, device.Logata.TableProcessCnt);
        assertEquals(List.of(Struct.MainCallBackFactor.TABLE_PROCESS, Struct.MainCallBackFactor.TABLE_PROCESS,
                Struct.MainCallBackFactor.TABLE_PROCESS), calls);
    }

    @Test
    public void logReplyIsTakenOnlyForTheRequestedTable() {
        device.Logata.TableData[1].DataNo = 24;
        device.Logata.TableSendIndex = 1;
        // The first data byte, 0, is not the requested table index 1, so the reply is dropped
        // without a callback.
        receive(229, 0, 1, 0x80);
        assertTrue(calls.isEmpty());

        // A matching index is accepted: checksum 0x80 is 128, and the byte size 48 is twice the
        // entry's DataNo of 24.
        receive(229, 1, 1, 0x80);
        assertEquals(128, device.Logata.Rec_CheckSum);
        assertEquals(48, device.Logata.RecByteSize);
        assertEquals(List.of(Struct.MainCallBackFactor.TABLE_DATA_QUERY), calls);
    }

    @Test
    public void serialAndModelAfterAUserSettingReportTheError() {
        byte[] serial = "20240102000777".getBytes();
        int[] data = new int[serial.length];
        for (int i = 0; i < data.length; i++) data[i] = serial[i];
        // The 14 ASCII bytes of the serial string become one packet; it marks init flag 0 and
        // reports nothing.
        receive(176, data);
        assertTrue(device.InitFRDRecCMDFlag[0]);
        assertTrue(calls.isEmpty());

        device.UserSet = true;
        // A length byte of 6 followed by six name characters; arriving while UserSet is on, it
        // stores the name, clears UserSet and reports REC_DATA_ERR.
        receive(177, 6, 'F', 'R', 'D', '8', '0', '0');
        assertEquals("FRD800", device.Config.Rec_Model_Name);
        assertFalse(device.UserSet);
        assertEquals(List.of(Struct.MainCallBackFactor.REC_DATA_ERR), calls);
        // The serial number field keeps the last six characters of the serial string.
        assertEquals("000777", device.Config.Rec_SN_SN);
        // On this error path, init flag 1 stays unset.
        assertFalse(device.InitFRDRecCMDFlag[1]);
    }
}
