/*
 * Shows one saved measurement log as a line chart. onCreate opens the system document picker for a
 * plain-text file. onActivityResult passes the chosen Uri to FileManager twice, first for header
 * fields and then for the float samples. It then fills the two info text views, builds the chart
 * with TChart_Init and plots with Graph_View. The unit radio buttons only change mSelectUnit and
 * replot from the unchanged mLogData, converting between pCi/ℓ and Bq/m³ by a factor of 37; the
 * back key needs two presses to close.
 */
package kr.fendenex.frd800;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talverex.teechart.TChart;
import com.talverex.teechart.Wall;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;

import java.lang.reflect.InvocationTargetException;

public class FileViewActivity extends AppCompatActivity {

    private static final String TAG = "File Activity";
    private static final boolean D = true;
    FileManager mFileManager = new FileManager();

    private LinearLayout ChartLayout;
    private TChart chart;
    private Series series;
    private TextView mTextFileInfo,mTextFileInfoContent;
    /**
     * Set by the first back press and never cleared, so every later back press closes the
     * activity.
     */
    boolean m_close_flag = false;
    private RadioButton mRbBq;
    String mLogFileName = "";
    String mModelName= "";
    /**
     * 0 means pCi/ℓ and 1 means Bq/m³; mReadUnit is the unit stored in the file and mSelectUnit is
     * the unit currently plotted.
     */
    int mReadUnit,mSelectUnit;
    String mDataType;
    String[] mDateTime = new String[2];
    int mTotalTime = 0;
    String mRealSN,mSN_NO,mSN_Date;
    int mDataNo = 0;
    boolean version2= false;
    float[] mLogData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "File Activity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getExtras() returns null when the starting intent has no extras, so this line needs the
        // launcher to supply a "name" extra; the name is passed on to FileManager with the Uri.
        mLogFileName = getIntent().getExtras().getString("name");


        mTextFileInfo = findViewById(R.id.textFileInfoTitle);
        mTextFileInfoContent = findViewById(R.id.textFileInfoContent);

        // Kept in a field so onActivityResult can preselect Bq when the file is stored in Bq.
        mRbBq = findViewById(R.id.rbFileUnitBq);

        // Views are bound before this because the picker's result arrives only after onCreate
        // returns; request code 44 is what onActivityResult matches to recognise it.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        startActivityForResult(intent,44);


    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A null result intent, as when the picker is dismissed, skips all handling and leaves the
        // screen open with empty views.
        if(data!=null) {
            Uri uri = data.getData();
            String fileName = uri.getLastPathSegment();

            if (requestCode == 44 && resultCode == RESULT_OK) {
                // Fields used below by index: 0 model, 1 and 2 serial parts, 3 date and time, 4
                // data interval type, 5 data count, 6 unit text, 7 format marker, 8 a second date
                // and time for V2 files.
                String info[] = mFileManager.LogFile_Info_Read(this, mLogFileName,uri);
                // Rejection path shows a toast and finishes, returning before any other field is
                // parsed.
                if (info[0] == "") {
                    Toast.makeText(this, "올바른 파일이 아닙니다", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                mModelName = info[0];
                mDateTime[0] = info[3];
                mDataType = info[4];
                // parseInt throws NumberFormatException if info[5] is not a whole number.
                mDataNo = Integer.parseInt(info[5]);
                // Only the first character is checked: text starting with "p" counts as pCi/ℓ and
                // anything else as Bq/m³; an empty info[6] makes substring throw.
                if (info[6].substring(0, 1).equals("p"))
                    mReadUnit = 0;  // pCi/L
                else {
                    mReadUnit = 1;
                    mRbBq.setChecked(true);
                }
                mSelectUnit = mReadUnit;
                // V2 files carry the whole serial in info[1]; other files have it built from two
                // parts, so "A" and "7" become "A-7".
                if(info[7].equals("V2")) {
                    version2 = true;
                    mDateTime[1] = info[8];
                    mRealSN = info[1];
                }else{
                    mSN_Date = info[1];
                    mSN_NO = info[2];
                    mRealSN = String.format("%s-%s", mSN_Date, mSN_NO);
                }
                mLogData = mFileManager.LogFile_Read(this, mLogFileName,uri);

                // The five label lines here pair line by line with the five content lines below,
                // so a row added to one needs a matching row in the other.
                mTextFileInfo.setText("Model Name" + "\n" +

                        "S/N" + "\n" +

                        "Data and Time" + "\n" +


                        "Data No"+"\n"+
                        "File Name");

                String mModelInfoContent = ": " + mModelName + "\n" +
                        ": " + mRealSN + "\n" +

                        ": " + mDateTime[0] + "\n" + //Data Time
                        ": " + String.format("%d", mDataNo) + "\n" +

                        ": " + fileName;

                mTextFileInfoContent.setText(mModelInfoContent);

                // TChart_Init reads mDataType, so it must run after the header fields are parsed.
                TChart_Init();

                // On the first plot mSelectUnit equals mReadUnit, so no conversion is applied.
                Graph_View(mReadUnit, mLogData.length, mLogData);

                RadioGroup radioGroup = findViewById(R.id.rgFileActivity);


                // Both cases pass mReadUnit as the source unit, so each replot converts from the
                // stored values and toggling back and forth never compounds the factor.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbFileUnitpCi:
                                mSelectUnit = 0;
                                Graph_View(mReadUnit, mLogData.length, mLogData);
                                break;
                            case R.id.rbFileUnitBq:
                                mSelectUnit = 1;
                                Graph_View(mReadUnit, mLogData.length, mLogData);
                                break;
                        }
                    }
                });
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }




    @Override
    protected void onResume() {
        Log.e(TAG, "File Activity onResume");
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.e(TAG, "File Activity onPause");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e(TAG, "File Activity onDestroy");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first back press only shows a toast and returns false; the second calls finish and
        // then falls through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(!m_close_flag) {
                Toast.makeText(this, R.string.btnBackFileView, Toast.LENGTH_SHORT).show();
                m_close_flag = true;
                return false;
            }else {

                finish();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds the chart once inside the file_load_chart layout: transparent panel and walls, 2D
     * view, hidden legend, zoom off, and white axis lines and text. The x-axis title is chosen
     * from the data interval type. The series created here receives the axis label sizes and
     * colours; Graph_View later replaces it with a fresh series.
     */
    private void TChart_Init(){

        ChartLayout = findViewById(R.id.file_load_chart);
        chart = new TChart(this);
        ChartLayout.addView(chart);
        chart.getPanel().setBorderRound(2);
        chart.getHeader().setText(" ");
        chart.setBackground(Color.EMPTY);
        chart.getPanel().setColor(Color.transparent);



        chart.getPanel().getGradient().setVisible(false);



        com.talverex.teechart.Walls walls = chart.getWalls();
        doChangeWall(walls.getLeft(), Color.transparent);
        doChangeWall(walls.getRight(), Color.transparent);
        doChangeWall(walls.getBack(), Color.transparent);
        doChangeWall(walls.getBottom(), Color.transparent);

        chart.getAspect().setView3D(false);
        chart.getLegend().setVisible(false);
        try {
            // The series is created by reflection; each caught exception is only printed and not
            // rethrown.
            series = Series.createNewSeries(chart.getChart(), Line.class, null);
            ((Line) series).setSmoothed(true);
            ((Line) series).setStacked(null);
            series.setTitle("");
            series.getHorizAxis().getLabels().getFont().setSize(50);
            series.getVertAxis().getLabels().getFont().setSize(50);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        chart.getAxes().getLeft().getTitle().setAngle(90);
        chart.getAxes().getLeft().getTitle().setText("measValue/ℓ"); // Y-axis
        chart.getAxes().getLeft().getTitle().setBottom(0);
        chart.getAxes().getLeft().getTitle().getFont().setSize(70); // font size

        // Any interval type other than "10min" is labelled as 60-minute data.
        if(mDataType.equals("10min"))
            chart.getAxes().getBottom().getTitle().setText("time(10min)"); // X-axis
        else
            chart.getAxes().getBottom().getTitle().setText("time(60min)"); // X-axis
        chart.getAxes().getBottom().getTitle().setLeft(0);
        chart.getAxes().getBottom().getTitle().setBottom(20);
        chart.getAxes().getBottom().getTitle().getFont().setSize(70); // font size


        chart.getAxes().getLeft().getAxisPen().setColor(Color.white);
        chart.getAxes().getBottom().getAxisPen().setColor(Color.white);

        chart.getZoom().setAllow(false);

        // Must come after the series is created, because it also colours that series' axis labels.
        TChart_Font_Color_Set(Color.WHITE);

        chart.getWalls().getBack().setVisible(false);
        chart.getWalls().getBack().getPen().setVisible(false);
        chart.getAxes().getBottom().getGrid().setVisible(false); // remove center of x axis
        chart.getAxes().getLeft().getGrid().setVisible(false);// remove center of y axis
        chart.getAxes().getBottom().getTicks().setVisible(false); // remove hash of x axis
        chart.getAxes().getLeft().getTicks().setVisible(true); // show hash of y axis

        chart.getLegend().setCustomPosition(true);
        chart.getLegend().setLeft(123);
        chart.getLegend().setTop(9);
    }

    /**
     * Applies one colour to both axis titles and to the label fonts of the current series' axes.
     */
    private void TChart_Font_Color_Set(Color color)
    {
        chart.getAxes().getLeft().getTitle().getFont().setColor(color);
        chart.getAxes().getBottom().getTitle().getFont().setColor(color);
        series.getVertAxis().getLabels().getFont().setColor(color);
        series.getHorizAxis().getLabels().getFont().setColor(color);

    }

    /**
     * Gives a wall a solid dark-gray border of width 1 and a flat fill in the given colour, with
     * the gradient and darkening turned off.
     */
    private static void doChangeWall(Wall wall, Color color) {
        wall.getPen().setVisible(true);

        wall.getPen().setColor(Color.DARK_GRAY);
        wall.getPen().setWidth(1);
        wall.getPen().setStyle(DashStyle.SOLID);


        wall.getGradient().setVisible(false);
        wall.setColor(color);
        wall.setApplyDark(false);
    }

    /**
     * Plots the first logDataLength samples, converted to the unit in mSelectUnit, and rescales
     * the Y axis from their maximum. logDataLength must not exceed logData.length.
     */
    public void Graph_View(int sourceUnit,int logDataLength,float[] logData){
        int logDataSaveFlag = 0;

        // Converted values go into a copy so that mLogData keeps the file's own units across
        // replots.
        float[] tempLogData = new float[logData.length];
        for(  int i = 0; i < logData.length; i++) {
            tempLogData[i] = logData[i];
        }


        float IncrementValue = (float) 0.0;
        float Y_Max_No = (float) 0;
        try {

            // The previous series is cleared and a new Line series is created and attached to the
            // chart for this plot.
            series.clear();
            series = Series.createNewSeries(chart.getChart(), Line.class, null);
            series.getVertAxis().setMinMax(0, 10);

            ((Line) series).getLinePen().setWidth(3);

            chart.addSeries(series);

            series.getHorizAxis().setMinMax(0, logDataLength);
            for(int i = 0; i < logDataLength; i++) {
                // logDataSaveFlag stays 0 here, so every point goes through the unit switch.
                if(logDataSaveFlag == 0) {
                    switch (mSelectUnit) {
                        case 0:
                            // Bq to pCi divides by 37 and pCi to Bq multiplies by 37, so 2 pCi/ℓ
                            // becomes 74 Bq/m³; when the units already match the value passes
                            // through unchanged.
                            if (sourceUnit == 1) {
                                tempLogData[i] = tempLogData[i] / 37;

                            }
                            break;
                        case 1:
                            if (sourceUnit == 0) {
                                tempLogData[i] = tempLogData[i] * 37;

                            }
                            break;
                    }
                }
                // Y_Max_No starts at 0, so all-negative data leaves the maximum at 0.
                if(	Y_Max_No < tempLogData[i]){
                    Y_Max_No = tempLogData[i];
                }

                // Points are placed at x = 1 through logDataLength, all in white.
                series.add(i + 1, tempLogData[i], Color.WHITE);
                chart.addSeries(series);
            }
            Log.e(TAG, "1Y_Max_No:"+Y_Max_No);

            // Rounds the maximum and picks a tick step near one fifth of it. pCi/ℓ rounds to 0.1:
            // a maximum of 1.14 becomes 1.1, and the step is round(2.2)/10 = 0.2. Bq/m³ rounds to
            // whole numbers.
            switch(mSelectUnit)
            {
                case 0: // pCi/L
                    chart.getAxes().getLeft().getTitle().setText("pCi/ℓ");

                    Y_Max_No = Math.round(Y_Max_No * 10) / (float) 10; //1.14 > 1.1pCi/ℓ
                    IncrementValue = Math.round((Y_Max_No/5.0f) * 10) / (float) 10;//0.228=>0.2
                    break;
                case 1: // Bq/m3
                    chart.getAxes().getLeft().getTitle().setText("Bq/m³");

                    Y_Max_No = Math.round(Y_Max_No);//1.14Bq/m3 => 1Bq/m3
                    IncrementValue = Math.round(Y_Max_No/5.0f);
                    break;
                case 2: // CPM
                    chart.getAxes().getLeft().getTitle().setText("CPM");

                    Y_Max_No = Math.round(Y_Max_No * 10) / (float) 10;
                    IncrementValue = Math.round((Y_Max_No/5.0f) * 10) / (float) 10;
                    break;
            }
            Log.e(TAG, "2Y_Max_No:"+Y_Max_No);
            Log.e(TAG, "IncrementValue:"+IncrementValue);
            // A step below 0.1 is raised to 0.1 and the maximum is kept. A larger step makes the
            // top 0.1 above the larger of five steps and the rounded maximum, and a step of
            // exactly 0.1 adds 0.1. For example, pCi 1.1 with step 0.2 gives 1.2; Bq 42.6 becomes
            // 43 with step round(8.6) = 9, giving 45.1.
            if(IncrementValue < 0.1f) {
                IncrementValue = (float) 0.1;
            }
            else if (IncrementValue > 0.1f){ //0.2
                if( (5.0f *IncrementValue) > Y_Max_No)	{
                    Y_Max_No =  (float) 0.1 + 5.0f *IncrementValue;
                }
                else{
                    Y_Max_No = (float) 0.1 + Y_Max_No;
                }
            }
            else if(IncrementValue == 0.1f){
                Y_Max_No = (float) 0.1 + Y_Max_No;
            }


            // Ticks use the computed step over a range from 0 to the adjusted maximum.
            series.getVertAxis().setIncrement(IncrementValue);
            series.getVertAxis().setMinMax(0, Y_Max_No);





        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }






}
