/*
 * Writes radon measurement logs as tab-separated text with CRLF line ends and reads them back
 * through a content URI. LogFile_Write emits labelled header lines, a "Data No :" count and then
 * numbered rows. LogFile_Info_Read collects those header values into fixed slots and stops at the
 * count, while LogFile_Read sizes its array from the count and takes the second column of each row
 * from the row numbered "1" on. Both readers depend on exactly those label strings and on tabs as
 * separators. The file field is reassigned by both LogFile_Write and LogFile_List_Check.
 */
package kr.fendenex.frd800;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

// 파일 기록 및 읽기 관련
public class FileManager extends AppCompatActivity {

    /**
     * Reassigned on each LogFile_Write and LogFile_List_Check call to the "Radon FendeNex" folder
     * under external storage.
     */
    File file = null;
    FileOutputStream os = null;
    /**
     * The two read methods declare their own local is, so they never touch this field.
     */
    InputStream is = null;

    // 파일 읽기
    public float [] LogFile_Read(Context context, String fileName, Uri uri){
        // If the stream cannot be opened, the one-element array of 0 is returned.
        float [] result = new float[1];

        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A URI that cannot be opened yields a single zero, which a caller cannot tell apart from
        // a one-value log holding 0.
        if (is == null) return result;
        String line;
        int Data_Number = 0;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            // first read
            while ((line = reader.readLine()) != null) {
                String[] Data_Str_Split = line.split("\t");
                // Only the first "Data No :" line with a value counts, and the reader stays
                // positioned after it for the row loop. A negative count gives an empty array.
                // Example: "Data No :\t3" gives a three-element array.
                if ( Data_Str_Split[0].equals("Data No :") && Data_Str_Split.length > 1) {
                    Data_Number = Integer.parseInt( Data_Str_Split[1]);
                    result = new float[Math.max(Data_Number, 0)];
                    break;
                }
            }

            // second
            int Read_Status = 0;
            int idx = 0;
            while ((line = reader.readLine()) != null) {
                String[] Data_Str_Split = line.split("\t");
                if (Read_Status == 0) {
                    // Rows are skipped until one whose first field is exactly "1", so lines
                    // between the count and the first row are ignored.
                    if ( Data_Str_Split[0].equals("1"))Read_Status = 1;
                }
                if (Read_Status == 1) {
                    // Rows beyond the declared count are dropped, and a row without a second field
                    // still advances idx and leaves that slot at 0. Example: rows "1\t12.50", "2",
                    // "3\t9.00" give {12.5, 0, 9.0}.
                    if (idx >= result.length) break;
                    if (Data_Str_Split.length > 1) {
                        result[idx] = Float.parseFloat(Data_Str_Split[1]);
                    }
                    idx++;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 파일info 읽기
    public String [] LogFile_Info_Read(Context context, String fileName, Uri uri){
        // Slots: 0 model, 1 serial, 3 start time, 4 time step or duration, 5 data count, 6 unit, 7
        // version tag, 8 last time. Slot 2 is never set and stays empty. When two labels map to
        // one slot, the later line wins.
        String [] result = new String[9];
        for ( int i=0;i<9;i++ ) result[i]="";

        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (is == null) return result;
        String line;
        String [] Data_Str_Split;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            while ((line = reader.readLine()) != null) {
                Data_Str_Split = line.split("\t");
                if ( Data_Str_Split[0].equals("MODEL NAME:")) {
                    result[0] = Data_Str_Split[1];

                    // A model line with only two fields, as LogFile_Write produces, appends "V1".
                    // A third field appends "V2" only when it equals "V2", and otherwise leaves
                    // slot 7 empty.
                    if ( Data_Str_Split.length>2 ) {
                        if ( Data_Str_Split[2].equals("V2") )result[7] = result[7] + "V2";
                    }else result[7] = result[7] + "V1";

                } else if ( Data_Str_Split[0].equals("S/N:"))
                    result[1] = Data_Str_Split[1];
                else if ( Data_Str_Split[0].equals("Start Date and Time:"))
                    result[3] = Data_Str_Split[1];
                else if ( Data_Str_Split[0].equals("Time step:"))
                    result[4] = Data_Str_Split[1];
                else if ( Data_Str_Split[0].equals("Data No :")) {
                    result[5] = Data_Str_Split[1];
                    // Reading ends here, so any label placed after the count line is not picked
                    // up.
                    break;
                } else if ( Data_Str_Split[0].equals("Unit:"))
                    result[6] = Data_Str_Split[1];
                else if ( Data_Str_Split[0].equals("Duration(min):") )
                    result[4] = Data_Str_Split[1];
                else if ( Data_Str_Split[0].equals("Date and Time(Start):"))
                    result[3] = Data_Str_Split[1];
                else if ( Data_Str_Split[0].equals("Date and Time(Last):"))
                    result[8] = Data_Str_Split[1];
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // apk 자체 폴더의 파일 목록 반환
    public String [] LogFile_List(Context mContext){
        // Lists the app's private files directory, not the external folder that LogFile_Write
        // creates.
        return mContext.fileList();
    }



    // descriptor 에 데이터 쓰기
    public String LogFile_Write(ParcelFileDescriptor descriptor, String SN1, String SN2
            , byte[] StartDataTime, byte[] EndDataTime, int U, int DataSize
            , float[] value_data,  float[] temp_data, int[] humi_data, int[] barometer, float[] value_m1, float[] value_m2, boolean LogData ){

        int size = DataSize;

        String Temp_String ;
        // Statistics cover at most the first 72 values, which with the 60-minute duration written
        // below is the three days named in the labels. All DataSize rows are still written.
        if (size<=72) size = size; else size = 72;

        // 평균값, 최소값, 최대값 구하기
        float mean = 0, min = (float)10000, max = 0;
        // 평균값 대입
        for(int i=0; i<size; i++) {

            // If every value exceeds 10000, min stays 10000, and if every value is negative, max
            // stays 0.
            if( value_data[i] > max)
                max = value_data[i];
            if( value_data[i] < min)
                min = value_data[i];
            mean += value_data[i];

        }
        // With DataSize 0 this is 0/0, so mean becomes NaN.
        mean = mean / (float)(size);

        // 단위 체크
        String Unit_C = "";
        // U 0 selects pCi/l, and any other value selects Bq/m3.
        if ( U == 0) Unit_C = "pCi/l";
        else Unit_C = "Bq/m3";


        Temp_String = "";
        for ( int i=0;i<5;i++){
            Temp_String = Temp_String + DataTime_Length_Check(StartDataTime[i]) + "\t";
            if ( i==2)  Temp_String = Temp_String + "/"  + "\t";
        }

        number = 0;

        String Name = "Radon FendeNex";

        // The folder is created if absent, but the log itself goes through descriptor, not into
        // this folder.
        String Path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/" + Name;

        file = new File(Path+"/");
        if(!file.exists()) {
            file.mkdirs();
        }

        // 파일에 값 쓰기
        FileOutputStream outFs0 = null;
        try {
            outFs0 = new FileOutputStream(descriptor.getFileDescriptor());

            outFs0.write("FENDENEX RADON DATA FILE".getBytes());
            outFs0.write("\r\n".getBytes());

            outFs0.write(String.format("MODEL NAME:"+"\t%s","FRD800").getBytes());
            outFs0.write("\r\n".getBytes());

            // Each serial part loses its first two characters, so both must be at least two
            // characters long or substring throws. Example: "AB12" and "CD34" give "F8N1234".
            outFs0.write(String.format("S/N:\tF8N%s%s", SN1.substring(2,SN1.length()), SN2.substring(2,SN2.length())).getBytes());
            outFs0.write("\r\n".getBytes());

            // Builds "20YY.MM.DD hh:mm:ss" from six bytes, each padded to two digits.
            Temp_String = "20";
            for ( int i=0;i<6;i++){
                Temp_String = Temp_String + DataTime_Length_Check(StartDataTime[i]);
                if ( i<=1)Temp_String= Temp_String + ".";
                else if ( i== 2 )Temp_String= Temp_String + " ";
                else if ( i<5 )Temp_String= Temp_String + ":";
            }

            outFs0.write(String.format("Date and Time(Start):" + "\t"+ Temp_String).getBytes());
            outFs0.write("\r\n".getBytes());

            Temp_String = "20";
            for ( int i=0;i<6;i++){
                Temp_String = Temp_String + DataTime_Length_Check(EndDataTime[i]);
                if ( i<=1)Temp_String= Temp_String + ".";
                else if ( i== 2 )Temp_String= Temp_String + " ";
                else if ( i<5 )Temp_String= Temp_String + ":";
            }

            outFs0.write(String.format("Date and Time(Last):" + "\t"+ Temp_String).getBytes());
            outFs0.write("\r\n".getBytes());

            outFs0.write(String.format("Unit:" + "\t" + Unit_C + " ").getBytes());
            outFs0.write("\r\n".getBytes());

            // In pCi/l the stored values are divided by 37, the Bq/m3 per pCi/l factor, and shown
            // with two decimals. Bq/m3 values are shown as whole numbers. Example: mean 185 shows
            // as 5.00 pCi/l.
            if ( U == 0)
                outFs0.write(String.format("Duration(min):" + "\t"+ 60
                        + "\t"+ String.format("3day Avg:" + Unit_C  + ":" + "\t%1.2f", mean/37)
                        + "\t"+ String.format("3day Min:" + Unit_C  + ":" + "\t%1.2f", min/37)
                        + "\t"+ String.format("3day Max:" + Unit_C  + ":" + "\t%1.2f", max/37) ).getBytes());

            else
                outFs0.write(String.format("Duration(min):" + "\t"+ 60
                        + "\t"+ String.format("3day Avg:" + Unit_C  + ":" + "\t%1.0f", mean)
                        + "\t"+ String.format("3day Min:" + Unit_C  + ":" + "\t%1.0f", min)
                        + "\t"+ String.format("3day Max:" + Unit_C  + ":" + "\t%1.0f", max)).getBytes());

            outFs0.write("\r\n".getBytes());
            // The full DataSize is written, not the capped count, and LogFile_Read sizes its
            // result from this line.
            outFs0.write(String.format("Data No :\t%d", DataSize).getBytes());
            outFs0.write("\r\n".getBytes());


            // Each array must hold at least DataSize entries. Rows number from 1 so LogFile_Read
            // can find the first one, and Locale.US keeps a dot as the decimal separator.
            for(int i=0; i<DataSize; i++) {
                if ( U == 0) {
                    outFs0.write(String.format(Locale.US, "%d\t%3.2f\t%3.1f\t%d\t%d", i+1, value_data[i]/37, temp_data[i], humi_data[i],barometer[i]).getBytes());
                }

                else {
                    outFs0.write(String.format(Locale.US, "%d\t%3.0f\t%3.1f\t%d\t%d", i+1, value_data[i], temp_data[i], humi_data[i], barometer[i]).getBytes());
                }
                outFs0.write("\r\n".getBytes());
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing this stream also closes the file descriptor that descriptor lent it.
            if (outFs0 != null) {
                try {
                    outFs0.close();

                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

        // Returns an empty string whether or not writing succeeded.
        return "";

    }

    public boolean LogFile_List_Check(){
        try {
            String SaveFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Radon FendeNex/";
            file = new File(SaveFilePath + "/");
            // listFiles returns null when the folder is missing or unreadable. The loop then
            // throws, and the catch turns that into false.
            File[] files = file.listFiles(); // 파일 또는 폴더 읽기


            for( File file : files){
                if(file.isDirectory()) { } else { }
            }
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    int number = 0;

    /**
     * Pads values below 10 with a leading zero: 7 gives "07", 12 gives "12". A negative byte also
     * counts as below 10, so -5 gives "0-5".
     */
    public static String DataTime_Length_Check(byte Data){
        String Temp;
        if ( Data<10 )Temp = "0" + String.format("%d", Data);
        else Temp = String.format("%d", Data);
        return Temp;
    }
}
