/*
 * Decodes one reply frame from the device, already stored in mDevice.Conn_Device as a command code
 * (RecCmd) and payload bytes (RecData), into fields of the shared DataBuffer, then tells the UI
 * through a BLEListener callback. setBuffer must run before any decoding, because both the buffer
 * and the listener are static and are read on every call. During the start-up sequence (InitFlag
 * set), each handled reply marks its own slot in InitFRDRecCMDFlag instead of raising an update,
 * and the 224 reply closes the sequence with INIT_FINISH. Outside start-up, replies 224, 225 and
 * 229 together page through stored log tables, with TableProcessCnt and TableSendIndex carrying
 * the position between calls.
 */
package kr.fendenex.frd800;

import android.util.Log;

public class BLECmdProcess {
    /**
     * Log tag used by the three Log helpers at the bottom of the class.
     */
    private static final String TAG = "BLECMDProcess";
    /**
     * Compile-time switch for the Log helpers; while true, every decode step is written to logcat.
     */
    private static final boolean D = true;
    /**
     * Static, so one buffer is shared by all instances; the most recent setBuffer call wins.
     */
    public static DataBuffer mDevice;
    /**
     * Receives the MainCallBackFactor codes; a null value makes any reply that raises a callback
     * throw.
     */
    private static BLEListener mlistener;

    /**
     * Sets the static buffer and listener; it must be called before Data_Receive_Process_WP_MEAS,
     * which reads both without null checks.
     */
    public void setBuffer(DataBuffer device, BLEListener listener) {
        mDevice = device;
        mlistener = listener;
    }

    /**
     * Dispatches on RecCmd and reads fixed byte offsets of RecData for each code; codes with no
     * case only set Rec_Data_Flog and log, with no callback.
     */
    public void Data_Receive_Process_WP_MEAS() {
        int i;
        Logi("RecCmd : " + mDevice.Conn_Device.RecCmd);
        // Set before the switch, so any frame, handled or not, counts as received.
        mDevice.Conn_Device.Rec_Data_Flog = true;

        switch (mDevice.Conn_Device.RecCmd) {

        case 176:
            mDevice.Conn_Device.InitFirstRecCMDFlag = true;
            // Serial data is split into two strings, taken from offsets 0 and 8 of the payload.
            mDevice.Conn_Device.Config.Rec_SN_Date = Utils.Array_to_String(0, 8, mDevice.Conn_Device.RecData);
            mDevice.Conn_Device.Config.Rec_SN_SN = Utils.Array_to_String(8, 14, mDevice.Conn_Device.RecData);
            Loge("Rec_SN_Date  : " + mDevice.Conn_Device.Config.Rec_SN_Date + ",    Rec_SN_SN : " + mDevice.Conn_Device.Config.Rec_SN_SN);

            // While a user-initiated request is pending, this reply is reported as an error and
            // the flag is cleared, so the init slot is not marked.
            if (mDevice.Conn_Device.UserSet) {
                mDevice.Conn_Device.UserSet = false;
                mlistener.MainCallBack(Struct.MainCallBackFactor.REC_DATA_ERR);
            } else {
                mDevice.Conn_Device.InitFRDRecCMDFlag[0] = true;
            }
            break;

        case 177:
            try {
                // Conversion starts at offset 1 and uses RecSize; any exception is swallowed,
                // leaving the previous Rec_Model_Name in place.
                mDevice.Conn_Device.Config.Rec_Model_Name = Utils.Array_to_String(1, mDevice.Conn_Device.RecSize, mDevice.Conn_Device.RecData);
            } catch (Exception e) {
            }
            Loge("Rec_Model_Name  : " + mDevice.Conn_Device.Config.Rec_Model_Name);

            if (mDevice.Conn_Device.UserSet) {
                mDevice.Conn_Device.UserSet = false;
                mlistener.MainCallBack(Struct.MainCallBackFactor.REC_DATA_ERR);
            } else {
                mDevice.Conn_Device.InitFRDRecCMDFlag[1] = true;
            }
            break;

        case 178:
            byte[] AlarmByte = new byte[4];
            // Payload bytes 0 to 3 hold unit, averaging time, long-step setting and buzzer state,
            // in that order.
            mDevice.Conn_Device.Config.RecUnit = mDevice.Conn_Device.RecData[0];
            mDevice.Conn_Device.Config.RecAvgTimeSet = mDevice.Conn_Device.RecData[1];
            mDevice.Conn_Device.Config.RecLongSetpSet = mDevice.Conn_Device.RecData[2];
            mDevice.Conn_Device.Config.RecBuzzerStatsus = mDevice.Conn_Device.RecData[3];

            // Only codes 0 and 1 are mapped; any other value leaves the previous Unit_str
            // unchanged, and the two switches below behave the same way.
            switch (mDevice.Conn_Device.Config.RecUnit) {
            case 0:
                mDevice.Conn_Device.Unit_str = "pCi/ℓ";
                break;
            case 1:
                mDevice.Conn_Device.Unit_str = "Bq/m\u00b3";
                break;
            }
            switch (mDevice.Conn_Device.Config.RecAvgTimeSet) {
            case 0:
                mDevice.Conn_Device.MeasData.frdAvgStr = "(60min)";
                break;
            case 1:
                mDevice.Conn_Device.MeasData.frdAvgStr = "(10min)";
                break;
            }
            switch (mDevice.Conn_Device.Config.RecLongSetpSet) {
            case 0:
                mDevice.Conn_Device.MeasData.frdLongStr = "1Day";
                break;
            case 1:
                mDevice.Conn_Device.MeasData.frdLongStr = "2Day";
                break;
            }

            Logw("RecUnit : " + mDevice.Conn_Device.Config.RecUnit + ",   RecAvgTimeSet : " + mDevice.Conn_Device.Config.RecAvgTimeSet + ",   RecLongSetpSet : " + mDevice.Conn_Device.Config.RecLongSetpSet + ",   Buzzer : " + mDevice.Conn_Device.Config.RecBuzzerStatsus);

            mDevice.Conn_Device.Config.RecAlramStatus = mDevice.Conn_Device.RecData[4];
            int j = 0;
            int k = 5;
            // Copies payload bytes 5 and 6 into the first two slots of the 4-byte array;
            // int2_To_Int reads the alarm threshold from them.
            for (i = 0; i < 2; i++, j++, k++) {
                AlarmByte[j] = mDevice.Conn_Device.RecData[k];
            }
            mDevice.Conn_Device.Config.RecAlarmValue = Utils.int2_To_Int(AlarmByte);

            Logw("RecAlramStatus : " + mDevice.Conn_Device.Config.RecAlramStatus + ",    RecAlarmValue : " + mDevice.Conn_Device.Config.RecAlarmValue);

            // At start-up this only marks slot 2; afterwards a reply that is not user-initiated
            // opens the config view, while a user-initiated one only sets BasicData_Query_Status.
            if (mDevice.Conn_Device.InitFlag) {
                mDevice.Conn_Device.InitFRDRecCMDFlag[2] = true;
            } else {
                if (mDevice.Conn_Device.UserSet == false) {
                    mlistener.MainCallBack(Struct.MainCallBackFactor.CONFIG_VIEW);
                    mDevice.Conn_Device.Config.MOD_Rec_Factor_Flag = true;
                } else {
                    mDevice.Conn_Device.BasicData_Query_Status = true;
                }
            }
            break;

        case 179:
            byte[] intByte = new byte[2];
            // Layout is a status byte at offset 0 followed by eight 2-byte values at offsets 1-2,
            // 3-4, up to 15-16.
            mDevice.Conn_Device.MeasData.flagResultOK = mDevice.Conn_Device.RecData[0];
            Logw("flagResultOK : " + mDevice.Conn_Device.MeasData.flagResultOK);
            int measIndex = 1;
            int measByteIndex = 0;
            for (i = 0; i < 2; i++, measIndex++, measByteIndex++) {
                intByte[measByteIndex] = mDevice.Conn_Device.RecData[measIndex];
            }
            mDevice.Conn_Device.MeasData.measValue = Utils.int2_To_Int(intByte);
            // measByteIndex restarts at 0 for each value while measIndex keeps advancing; after
            // the first loop measIndex is 3, so m1dValue comes from bytes 3 and 4.
            measByteIndex = 0;
            for (i = 0; i < 2; i++, measIndex++, measByteIndex++) {
                intByte[measByteIndex] = mDevice.Conn_Device.RecData[measIndex];
            }
            mDevice.Conn_Device.MeasData.m1dValue = Utils.int2_To_Int(intByte);
            measByteIndex = 0;
            for (i = 0; i < 2; i++, measIndex++, measByteIndex++) {
                intByte[measByteIndex] = mDevice.Conn_Device.RecData[measIndex];
            }
            mDevice.Conn_Device.MeasData.m2dValue = Utils.int2_To_Int(intByte);
            measByteIndex = 0;
            for (i = 0; i < 2; i++, measIndex++, measByteIndex++) {
                intByte[measByteIndex] = mDevice.Conn_Device.RecData[measIndex];
            }
            mDevice.Conn_Device.MeasData.m1monthValue = Utils.int2_To_Int(intByte);
            measByteIndex = 0;
            for (i = 0; i < 2; i++, measIndex++, measByteIndex++) {
                intByte[measByteIndex] = mDevice.Conn_Device.RecData[measIndex];
            }
            mDevice.Conn_Device.MeasData.peakpCi = Utils.int2_To_Int(intByte);
            measByteIndex = 0;
            for (i = 0; i < 2; i++, measIndex++, measByteIndex++) {
                intByte[measByteIndex] = mDevice.Conn_Device.RecData[measIndex];
            }
            mDevice.Conn_Device.MeasData.PulseCount = Utils.int2_To_Int(intByte);
            measByteIndex = 0;
            for (i = 0; i < 2; i++, measIndex++, measByteIndex++) {
                intByte[measByteIndex] = mDevice.Conn_Device.RecData[measIndex];
            }
            mDevice.Conn_Device.MeasData.pulseCount10min = Utils.int2_To_Int(intByte);
            measByteIndex = 0;
            for (i = 0; i < 2; i++, measIndex++, measByteIndex++) {
                intByte[measByteIndex] = mDevice.Conn_Device.RecData[measIndex];
            }
            mDevice.Conn_Device.MeasData.pulseCount60min = Utils.int2_To_Int(intByte);

            Logw("measValue : " + mDevice.Conn_Device.MeasData.measValue + ",     m1dValue : " + mDevice.Conn_Device.MeasData.m1dValue + ",    m2dValue : "
                    + mDevice.Conn_Device.MeasData.m2dValue + ",   m1monthValue : " + mDevice.Conn_Device.MeasData.m1monthValue + ",   m1monthValue : " + mDevice.Conn_Device.MeasData.m1monthValue + ",   peakpCi : "
                    + mDevice.Conn_Device.MeasData.peakpCi + ",   PulseCount : " + mDevice.Conn_Device.MeasData.PulseCount + ",   pulseCount10min : " + mDevice.Conn_Device.MeasData.pulseCount10min + ",   pulseCount60min : "
                    + mDevice.Conn_Device.MeasData.pulseCount60min);

            // Outside start-up, each measurement reply triggers a screen refresh.
            if (mDevice.Conn_Device.InitFlag) {
                mDevice.Conn_Device.InitFRDRecCMDFlag[3] = true;
            } else {
                mlistener.MainCallBack(Struct.MainCallBackFactor.MEAS_DATA_UPDATE);
            }
            break;

        case 180:
            byte[] byte2Byte = new byte[2];
            // Byte 0 is the measurement status and bytes 1 to 6 are year, month, day, hour, minute
            // and second.
            mDevice.Conn_Device.MeasData.MeasStatus = mDevice.Conn_Device.RecData[0];
            mDevice.Conn_Device.ProcessTime.sTimeYear = mDevice.Conn_Device.RecData[1];
            mDevice.Conn_Device.ProcessTime.sTimeMon = mDevice.Conn_Device.RecData[2];
            mDevice.Conn_Device.ProcessTime.sTimeDay = mDevice.Conn_Device.RecData[3];
            mDevice.Conn_Device.ProcessTime.sTimeHour = mDevice.Conn_Device.RecData[4];
            mDevice.Conn_Device.ProcessTime.sTimeMin = mDevice.Conn_Device.RecData[5];
            mDevice.Conn_Device.ProcessTime.sTimeSec = mDevice.Conn_Device.RecData[6];

            Logw("opStatus : " + mDevice.Conn_Device.MeasData.MeasStatus + ",     sTimeYear : " + mDevice.Conn_Device.ProcessTime.sTimeYear + ",    sTimeMon : " + mDevice.Conn_Device.ProcessTime.sTimeMon + ",   sTimeDay : "
                    + mDevice.Conn_Device.ProcessTime.sTimeDay + ",   sTimeHour : " + mDevice.Conn_Device.ProcessTime.sTimeHour + ",   sTimeMin : " + mDevice.Conn_Device.ProcessTime.sTimeMin + ",   sTimeSec : "
                    + mDevice.Conn_Device.ProcessTime.sTimeSec);

            // Bytes 7 and 8 hold the day count; the loop leaves clockIndex at 9.
            int clockIndex = 7;
            int clockByteIndex = 0;
            for (i = 0; i < 2; i++, clockIndex++, clockByteIndex++) {
                byte2Byte[clockByteIndex] = mDevice.Conn_Device.RecData[clockIndex];
            }
            mDevice.Conn_Device.ProcessTime.clockDayCount = Utils.int2_To_Int(byte2Byte);
            // The post-increment reads hour from byte 9 and moves clockIndex to 10, so minute
            // comes from byte 10 and second from byte 11.
            mDevice.Conn_Device.ProcessTime.clockHour = mDevice.Conn_Device.RecData[clockIndex++];
            mDevice.Conn_Device.ProcessTime.clockMin = mDevice.Conn_Device.RecData[clockIndex];
            mDevice.Conn_Device.ProcessTime.clockSec = mDevice.Conn_Device.RecData[clockIndex + 1];

            Logw("clockDayCount : " + mDevice.Conn_Device.ProcessTime.clockDayCount + ",     clockHour : " + mDevice.Conn_Device.ProcessTime.clockHour + ",    clockMin : " + mDevice.Conn_Device.ProcessTime.clockMin
                    + ",   clockSec : " + mDevice.Conn_Device.ProcessTime.clockSec);

            if (mDevice.Conn_Device.InitFlag) {
                mDevice.Conn_Device.InitFRDRecCMDFlag[4] = true;
            } else {
                mlistener.MainCallBack(Struct.MainCallBackFactor.MEAS_DATA_UPDATE);
            }
            break;

        case 181:
        // Code 21 shares this decoding and uses the same init slot 5.
        case 21:
            byte[] intTempByte = new byte[2];
            mDevice.Conn_Device.Status.VibStatus = mDevice.Conn_Device.RecData[0];
            mDevice.Conn_Device.MeasData.Temp = mDevice.Conn_Device.RecData[1];
            mDevice.Conn_Device.MeasData.Humi = mDevice.Conn_Device.RecData[2];
            int baroByteIndex = 0;
            // Barometer is the 2-byte value at offsets 3 and 4, after vibration, temperature and
            // humidity at 0, 1 and 2.
            int baroIndex = 3;
            for (i = 0; i < 2; i++, baroIndex++, baroByteIndex++) {
                intTempByte[baroByteIndex] = mDevice.Conn_Device.RecData[baroIndex];
            }
            mDevice.Conn_Device.MeasData.Barometer = Utils.int2_To_Int(intTempByte);

            Logw("mDevice.Conn_Device.Status.VibStatus : " + mDevice.Conn_Device.Status.VibStatus
                    + ",    Temp : " + mDevice.Conn_Device.MeasData.Temp
                    + ",    Humi : " + mDevice.Conn_Device.MeasData.Humi
                    + ",   Barometer : " + mDevice.Conn_Device.MeasData.Barometer);

            if (mDevice.Conn_Device.InitFlag) {
                mDevice.Conn_Device.InitFRDRecCMDFlag[5] = true;
            } else {
                mlistener.MainCallBack(Struct.MainCallBackFactor.MEAS_DATA_UPDATE);
            }
            break;

        case 175:
            mDevice.Conn_Device.Config.bleFW_Version = Utils.Array_to_String(0, 6, mDevice.Conn_Device.RecData);
            Loge("bleFW_Version : " + mDevice.Conn_Device.Config.bleFW_Version);
            // FW_VERSION is raised whether or not the start-up sequence is running.
            mlistener.MainCallBack(Struct.MainCallBackFactor.FW_VERSION);
            break;
        case 212: {
            byte[] ADCIntByte = new byte[4];
            int ADCIntCnt = 0;
            int AdcIndexCnt = 0;
            // Bytes 0 to 3 are combined by int4_To_Int into adcValue[0]; this reply is not part of
            // the init slots.
            for (i = 0; i < 4; i++, ADCIntCnt++, AdcIndexCnt++) {
                ADCIntByte[ADCIntCnt] = mDevice.Conn_Device.RecData[AdcIndexCnt];
            }
            mDevice.Conn_Device.Config.adcValue[0] = Utils.int4_To_Int(ADCIntByte);
            Logw("DC Sum : " + mDevice.Conn_Device.Config.adcValue[0]);
            mlistener.MainCallBack(Struct.MainCallBackFactor.MEAS_DATA_UPDATE);
            break;
        }
        case 219:
            byte[] FactorByte = new byte[4];
            // Byte 0 is the channel and bytes 1 to 4 are read as a float by arr2float.
            mDevice.Conn_Device.Config.MOD_Rec_CH = mDevice.Conn_Device.RecData[0];
            int FIndex = 1;
            int FLIndex = 0;
            for (i = 0; i < 4; i++, FLIndex++, FIndex++) {
                FactorByte[FLIndex] = mDevice.Conn_Device.RecData[FIndex];
            }
            mDevice.Conn_Device.Config.RecModuleFactor = Utils.arr2float(FactorByte, 0);
            Loge("MOD_Rec_CH  : " + mDevice.Conn_Device.Config.MOD_Rec_CH + "     Factor : " + mDevice.Conn_Device.Config.RecModuleFactor);
            mDevice.Conn_Device.Config.MOD_RecModConfig_Flag = true;
            mDevice.Conn_Device.Config.MOD_Rec_Factor_Flag = true;

            // The flag is cleared before the callback, so only the first reply after a request
            // raises MOD_CONFIG; the factor is stored either way.
            if (mDevice.Conn_Device.Config.Correction_Factor) {
                mDevice.Conn_Device.Config.Correction_Factor = false;
                mlistener.MainCallBack(Struct.MainCallBackFactor.MOD_CONFIG);
            }
            break;

        case 224:
            mDevice.Conn_Device.Logata.TableSave = mDevice.Conn_Device.RecData[0];
            mDevice.Conn_Device.Logata.TableTotalIndex = mDevice.Conn_Device.RecData[1];

            Logw("TableTotalIndex : " + mDevice.Conn_Device.Logata.TableTotalIndex + ",   TableSave : " + mDevice.Conn_Device.Logata.TableSave);

            // This is the last reply of start-up: it marks slot 6, sets DeviceStatus to 1 and
            // raises INIT_FINISH.
            if (mDevice.Conn_Device.InitFlag) {
                mDevice.Conn_Device.InitFRDRecCMDFlag[6] = true;
                mDevice.Conn_Device.Status.DeviceStatus = 1;
                mlistener.MainCallBack(Struct.MainCallBackFactor.INIT_FINISH);
            } else {
                // Outside start-up it resets the cursor, so the following 225 replies fill
                // TableData from slot 0.
                mDevice.Conn_Device.Logata.TableProcessCnt = 0;
                mlistener.MainCallBack(Struct.MainCallBackFactor.TABLE_PROCESS);
            }
            break;

        case 225:

            int Table_No;
            byte[] DataNoIntByte = new byte[2];
            byte[] PeakIntByte = new byte[2];
            // The slot is chosen by the running cursor and not by anything in the payload, so
            // replies must arrive in the order they were requested.
            Table_No = mDevice.Conn_Device.Logata.TableProcessCnt;
            Loge("Table_No : " + Table_No);
            // An out-of-range cursor drops the reply without a callback, which halts the
            // TABLE_PROCESS chain.
            if (Table_No < 0 || Table_No >= mDevice.Conn_Device.Logata.TableData.length) {
                break;
            }

            int DataIndexNo = 0;
            int BufferIndexNo = 0;
            for (i = 0; i < 2; i++, DataIndexNo++, BufferIndexNo++) {
                DataNoIntByte[DataIndexNo] = mDevice.Conn_Device.RecData[BufferIndexNo];
            }
            mDevice.Conn_Device.Logata.TableData[Table_No].DataNo = Utils.int2_To_Int(DataNoIntByte);

            DataIndexNo = 0;
            for (i = 0; i < 2; i++, DataIndexNo++, BufferIndexNo++) {
                PeakIntByte[DataIndexNo] = mDevice.Conn_Device.RecData[BufferIndexNo];
            }
            // The raw value is scaled by 100; for example, a raw 1234 gives 12.34.
            mDevice.Conn_Device.Logata.TableData[Table_No].peakpCi = Utils.int2_To_Int(PeakIntByte) / 100.0F;

            // Bytes 4 and 5 follow; BufferIndexNo is 6 after them.
            mDevice.Conn_Device.Logata.TableData[Table_No].Save_Status = mDevice.Conn_Device.RecData[BufferIndexNo++];
            mDevice.Conn_Device.Logata.TableData[Table_No].checkSum = mDevice.Conn_Device.RecData[BufferIndexNo++];
            // Java bytes are signed, so a raw checksum read as -16 becomes 240, which gives the 0
            // to 255 reading.
            if (mDevice.Conn_Device.Logata.TableData[Table_No].checkSum < 0)
                mDevice.Conn_Device.Logata.TableData[Table_No].checkSum += 256;

            Loge("Table_No : " + Table_No + ",  Rec DataNo : " + mDevice.Conn_Device.Logata.TableData[Table_No].DataNo + ",  Rec peakpCi : " + mDevice.Conn_Device.Logata.TableData[Table_No].peakpCi + ",  Rec Save_Status : "
                    + mDevice.Conn_Device.Logata.TableData[Table_No].Save_Status + ",  Rec checkSum : " + mDevice.Conn_Device.Logata.TableData[Table_No].checkSum);

            // Bytes 6 to 11 hold the start time and bytes 12 to 17 the end time; each is converted
            // with mode 1 and mode 0 for the two display strings.
            for (i = 0; i < 6; i++, BufferIndexNo++) {
                mDevice.Conn_Device.Logata.TableData[Table_No].DataTime[i] = mDevice.Conn_Device.RecData[BufferIndexNo];
            }
            mDevice.Conn_Device.Logata.TableData[Table_No].StartDateTimeString = Utils.DataTime_Convert_To_String(1, mDevice.Conn_Device.Logata.TableData[Table_No].DataTime);
            mDevice.Conn_Device.Logata.TableData[Table_No].StartDateTimeTabString = Utils.DataTime_Convert_To_String(0, mDevice.Conn_Device.Logata.TableData[Table_No].DataTime);

            for (i = 0; i < 6; i++, BufferIndexNo++) {
                mDevice.Conn_Device.Logata.TableData[Table_No].END_DataTime[i] = mDevice.Conn_Device.RecData[BufferIndexNo];
            }
            mDevice.Conn_Device.Logata.TableData[Table_No].EndDateTimeString = Utils.DataTime_Convert_To_String(1, mDevice.Conn_Device.Logata.TableData[Table_No].END_DataTime);
            mDevice.Conn_Device.Logata.TableData[Table_No].EndDateTimeTabString = Utils.DataTime_Convert_To_String(0, mDevice.Conn_Device.Logata.TableData[Table_No].END_DataTime);

            Loge("Rec StartTime : " + mDevice.Conn_Device.Logata.TableData[Table_No].StartDateTimeString + ",  Rec NowTime : " + mDevice.Conn_Device.Logata.TableData[Table_No].EndDateTimeString);

            // Advances the cursor before the callback, so the listener's next request lands in the
            // next slot.
            mDevice.Conn_Device.Logata.TableProcessCnt++;
            mlistener.MainCallBack(Struct.MainCallBackFactor.TABLE_PROCESS);
            break;

        case 229:
            mDevice.Conn_Device.Logata.TableRecIndex = mDevice.Conn_Device.RecData[0];
            // Only accept the reply for the table that was requested
            if (mDevice.Conn_Device.Logata.TableSendIndex == mDevice.Conn_Device.Logata.TableRecIndex) {
                // Byte 1 is the log type and byte 2 the checksum, made unsigned like the table
                // entries.
                mDevice.Conn_Device.Logata.recLogType = mDevice.Conn_Device.RecData[1];
                Loge("Rec recLogType : " + mDevice.Conn_Device.Logata.recLogType);
                mDevice.Conn_Device.Logata.Rec_CheckSum = mDevice.Conn_Device.RecData[2];
                if (mDevice.Conn_Device.Logata.Rec_CheckSum < 0)
                    mDevice.Conn_Device.Logata.Rec_CheckSum += 256;
                // Expected payload is two bytes per record; for example, DataNo 300 gives 600
                // bytes.
                mDevice.Conn_Device.Logata.RecByteSize = mDevice.Conn_Device.Logata.TableData[mDevice.Conn_Device.Logata.TableRecIndex].DataNo * 2;
                mDevice.Conn_Device.Logata.RecPacketSize = mDevice.Conn_Device.Logata.RecByteSize;

                Loge("Rec RecTableIndex : " + mDevice.Conn_Device.Logata.TableRecIndex + ",  Rec CheckSum : " + mDevice.Conn_Device.Logata.Rec_CheckSum + ",   Rec RecByteSize : "
                        + mDevice.Conn_Device.Logata.RecByteSize);
                mlistener.MainCallBack(Struct.MainCallBackFactor.TABLE_DATA_QUERY);
            }
            break;

        // Produces no callback; the values are only stored for later reads.
        case 241: {
            byte[] ValueByte = new byte[4];
            int ValueIndex = 0;
            // Both values reuse slots 0 and 1 of ValueByte while ValueIndex keeps advancing, so
            // bytes 0-1 give forM1 and bytes 2-3 give forM2.
            for (i = 0; i < 2; i++, ValueIndex++) {
                ValueByte[i] = mDevice.Conn_Device.RecData[ValueIndex];
            }
            mDevice.Conn_Device.MeasData.m1dValue_forM1 = Utils.int2_To_Int(ValueByte);
            for (i = 0; i < 2; i++, ValueIndex++) {
                ValueByte[i] = mDevice.Conn_Device.RecData[ValueIndex];
            }
            mDevice.Conn_Device.MeasData.m1dValue_forM2 = Utils.int2_To_Int(ValueByte);
            Loge("m1dValue_forM1 : " + mDevice.Conn_Device.MeasData.m1dValue_forM1 + "     m1dValue_forM2 : " + mDevice.Conn_Device.MeasData.m1dValue_forM2);
            break;
        }

        case 211:
            byte[] readByte = new byte[4];
            // The factor in bytes 0 to 3 is stored only in engineering mode, but the callback
            // below does not depend on that mode.
            if (mDevice.Conn_Device.engMode) {
                int readIndex = 0;
                for (i = 0; i < 4; i++, readIndex++) {
                    readByte[i] = mDevice.Conn_Device.RecData[readIndex];
                }
                mDevice.Conn_Device.Config.RecCalibrationFactor = Utils.arr2float(readByte, 0);
                Logw("RecCalibrationFactor : " + mDevice.Conn_Device.Config.RecCalibrationFactor);
            }

            if (mDevice.Conn_Device.Config.Correction_Factor) {
                mDevice.Conn_Device.Config.Correction_Factor = false;
                mlistener.MainCallBack(Struct.MainCallBackFactor.CORRECTION_FACTOR);
            }

            break;

        }
    }

    /**
     * The helpers send to logcat only while D is true.
     */
    private static void Logi(String msg) {
        if (D)
            Log.i(TAG, msg);
    }

    private static void Loge(String msg) {
        if (D)
            Log.e(TAG, msg);
    }

    private static void Logw(String msg) {
        if (D)
            Log.w(TAG, msg);
    }
}
