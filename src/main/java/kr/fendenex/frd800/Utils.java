/*
 * Stateless static helpers for device data. They read little-endian ints and floats from byte
 * arrays and write ints back as two bytes. Others turn bytes into text, dotted numbers or
 * two-digit date fields, format times from seconds, shift a date in 10-minute steps, and sleep for
 * fixed times. float2ByteArray writes big-endian, while arr2float reads little-endian.
 */
package kr.fendenex.frd800;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Utils {


    /**
     * Reads four bytes from start as a little-endian IEEE float and needs start + 4 <= arr.length;
     * for example, bytes 00 00 80 3F form 0x3F800000, which is 1.0f.
     */
    public static float arr2float(byte[] arr, int start) {
        byte[] newarr = new byte[4];
        int b = 0;
        for (int j = start; j < start + 4; j++) {
            newarr[b] = arr[j];
            b++;
        }
        int j = 0;
        int result = 0;
        // little endian: newarr[0] is the lowest byte
        for (int i = 0; j < 32; j += 8) {
            result |= (newarr[i] & 0xFF) << j;
            i++;
        }

        return Float.intBitsToFloat(result);
    }

    /**
     * Blocks the calling thread for 200 ms; an interrupt is printed and swallowed.
     */
    public static void ms_delay()
    {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread for 500 ms; an interrupt is printed and swallowed.
     */
    public static void s_delay()
    {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread for 100 ms; an interrupt is printed and swallowed.
     */
    public static void ms100_delay()
    {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /*
    *  InputData : byte type, 4 length(little endian)
    *  OutPutData : int type
    * */
    public static int int4_To_Int(byte[] input)
    {
        int output = 0;

        // Masking each byte stops sign extension; for example, 10 27 00 00 gives 0x2710 = 10000.
        // The result is negative when input[3] is 0x80 or more.
        output = input[0] & 0xFF | (input[1] & 0xFF) << 8| (input[2] & 0xFF) << 16 | (input[3] & 0xFF) << 24;

        return output;
    }

    public static int int2_To_Int(byte[] input)// 2byte data int 변경
    {
        int output = 0;

        // The result always lies in 0 to 65535; for example, 34 12 gives 0x1234.
        output = input[0] & 0xFF | (input[1] & 0xFF) << 8;

        return output;
    }

    public static String Display_Process_Time_From_Sec(int total_time, int GraphEndTime)
    {
        String mInfo = "Meas Start Time (hh:mm:ss) ";
        String mTempDay = "";
        String mTempHour = "";
        String mTempMinute = "";
        String mTempSec = "";
        // Only GraphEndTime is formatted, and a day prefix appears only from one full day up;
        // 90061 s gives "Meas Start Time (hh:mm:ss) 1D:01:01:01".
        int day = (GraphEndTime / (60 * 60 * 24));
        int hour = (GraphEndTime / 60) / 60 % 24;
        int minute = (GraphEndTime / 60) % 60;
        int second = GraphEndTime % 60;
        if(day > 0) {
            mTempDay = String.format("%d", day) + "D";
            mInfo = mInfo + mTempDay + ":";
        }
        if(hour > 9)
            mTempHour = String.format("%d",hour);
        else
            mTempHour = "0" + String.format("%d",hour);
        mInfo = mInfo + mTempHour + ":";
        if(minute > 9)
            mTempMinute = String.format("%d",minute);
        else
            mTempMinute = "0" + String.format("%d",minute);

        mInfo = mInfo + mTempMinute + ":";
        if(second > 9)
            mTempSec = String.format("%d",second);
        else
            mTempSec = "0" + String.format("%d",second);
        mInfo = mInfo + mTempSec;

        return mInfo;
    }

    public static int[] Process_Time_From_Sec(int second)// 초 변환
    {
        // Returns {seconds, minutes, hours}, with hours not wrapped at 24; 3725 gives {5, 2, 1}.
        int[] mTime = new int[3];

        int temp_minute = second / 60;

        mTime[2] = temp_minute / 60;
        mTime[1] = temp_minute % 60;
        mTime[0] = second % 60;

        return mTime;
    }

    // byte convert to char
    public static String Array_to_String(int index, int len, byte[] arr) {

        // len is an exclusive end index, not a count, so the loop covers index to len - 1.
        int i;
        String result = "";
        for (i = index; i < len; i++) {

            result += String.format("%c", arr[i]);
        }
        return result;
    }

    public static String Array_to_String_Wifi(int index, int len, byte[] arr) {

        int i;
        int temp_value;
        String result = "";
        for (i = index; i < len; i++) {

            if(arr[i] < 0)
                temp_value = 256 + arr[i];
            else
                temp_value = arr[i];
            result += String.format("%d",temp_value);
            if((i < len-1))
                result += ".";
        }

        return result;

    }

    /*
    *  InputData : byte type, 6 length
    *  OutPutData : Type 0 -> tab separated values, otherwise String time "yyyy.MM.dd HH:mm:ss"
    * */
    public static String DataTime_Convert_To_String(int Type, byte[] time)
    {
        // time[0..5] are year (two digits, after the "20" prefix), month, day, hour, minute and
        // second. Type 0 follows every field with a tab, the last one included; any other type
        // builds "20yy.MM.dd HH:mm:ss".
        String newstr = "20";
        int j = 0;
        if(Type == 0) {

            for (j = 0; j < 6; j++) {
                newstr += DataTime_Length_Check(time[j]);
                newstr += "\t";
            }

        }
        else
        {
            for(j = 0; j < 2; j++) {
                newstr += DataTime_Length_Check(time[j]);
                newstr += ".";
            }
            // j is 2 here, and the post-increment moves it to the hour field.
            newstr += DataTime_Length_Check(time[j++]);
            newstr += " ";
            for(; j < 5; j++) {
                newstr += DataTime_Length_Check(time[j]);
                newstr += ":";
            }
            newstr += DataTime_Length_Check(time[j]);

        }


        return newstr;
    }

    public static String DataTime_Length_Check(byte date1)
    {
        String mStr = "";

        // Pads values below 10 to two digits, so 7 becomes "07".
        if(date1 < 10) {
            mStr = "0" + String.format("%d", date1);
        }
        else
        {
            mStr = String.format("%d", date1);
        }

        return mStr;
    }

    public static byte[] float2ByteArray (float value) {
        // ByteBuffer defaults to big-endian, so the most significant byte comes first, the reverse
        // of what arr2float reads.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putFloat(value);
        return buffer.array();
    }
    //시간입력->  10분단위증가 차트 End 값 구하기
    public static String EndDataTime_Calculator(int ZoomType, int ZoomMinute,byte[] time)
    {

        // Same six fields as DataTime_Convert_To_String, each padded to two digits before parsing.
        String[] mDate_Time = new String[6];
        //현재 날짜, 시간 셋팅
        for(int i = 0; i < 6; i++) {

            if(time[i] < 10) {
                mDate_Time[i] = "0" + String.format("%d",time[i]);
            }
            else
            {
                mDate_Time[i] = String.format("%d",time[i]);
            }

        }
        //EndTime=>date type으로 변경( 시분초 :17:30:00 -> 17:40)
        String mEndTime_Time = "20"+mDate_Time[0] +"."+ // Y
                mDate_Time[1] +"."+ // M
                mDate_Time[2] +" "+// D
                mDate_Time[3] +":"+// h
                mDate_Time[4] +":"+// min
                mDate_Time[5];// sec

        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String mResultDate = "";
        Date to = null;
        try {
            to = transFormat.parse(mEndTime_Time);
            // ZoomType 0 moves forward by ZoomMinute × 10 minutes and any other type moves back;
            // Calendar carries over hours and days, so ZoomMinute 3 means 30 minutes. A parse
            // failure returns "".
            Calendar cal = new GregorianCalendar(Locale.KOREA);
            cal.setTime(to);
            if(ZoomType == 0)
                cal.add(Calendar.MINUTE, ZoomMinute*10);
            else
                cal.add(Calendar.MINUTE, -(ZoomMinute*10));
            mResultDate = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(cal.getTime());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return mResultDate;
    }

    /**
     * Keeps the low 16 bits in little-endian order as the inverse of int2_To_Int; 0x1234 gives
     * {0x34, 0x12}.
     */
    public static byte[] intToByte_new2byte(int data) {
        byte[] result = new byte[2];
        result[1] = (byte) ((data >> 8) & 0xFF);
        result[0] = (byte) (data & 0xFF);
        return result;
    }

}
