package kr.fendenex.frd800;

import java.io.Serializable;

/** 디바이스 아이템 모든 data 저장하는 struct 파일 */
public final class DataBuffer implements Serializable { /* serializable 자바 직렬화 public final 클래스는 더이상 상속이 불가하다. */

    private static final long serialVersionUID = 21L; /* serializable 포함하는 class 에서는 우리가 직접 시리얼 버전 코드를 기재 해줘야 합니다. */
    public boolean FileActivtiyView = false;

    //--------------------------------
    // old Rec Data
    public static int OLD_CH = 10000;
    /**
     * Holds one entry of the Device table: a bundled device's name, MAC address, type and status.
     */
    public static class _Device_Info implements Serializable {
        String Name;    // 번들 내 기기 이름
        String Mac;    // 번들 내 기기 mac 주소
        int DeviceType;
        int Status;
    }

    public static int Max = 100;
    /**
     * Sized by Max when the object is built, so changing Max later leaves existing tables at 100
     * slots. All slots start null until something fills them.
     */
    public _Device_Info Device[] = new _Device_Info [Max];
    public static String Rec_Mac;
    public static int CH = 1000;
    public static int NowMaxCh=0;
    public static int LastMaxCh=0;

    public _Conn_Device_Info Conn_Device = new _Conn_Device_Info();
    //--------------------------------
    public static class _Conn_Device_Info implements Serializable {
        boolean InitFlag = false;
        boolean InitFirstRecCMDFlag = false;
        /**
         * Holds one received-command flag per slot; indexes 0 to 8 are valid.
         */
        boolean [] InitRecCMDFlag = new boolean [9];
        boolean [] InitFRDRecCMDFlag = new boolean[10];
        int InitFRDTableCnt;
        /**
         * Holds one received packet of at most 20 bytes; RecSize records how many of them are in
         * use.
         */
        byte [] RecData = new byte[20];
        int RecCmd = 0;
        byte RecSize = 0;

        boolean BasicData_Query_Status = false; // BLE
        String Name;    // 현재 접속 블루투스 device 이름 정보 저장
        int BLE_State; // 블루투스 연결 상태
        String Mac;    // 현재 접속  블루투스 device mac 정보 저장
        boolean Rec_Data_Flog = false;  // BLE 데이터 수신 완료
        String Unit_str;  // 기본 단위 변경 선택

        String Unit_Point;
        String Unit_LPoint;
        String Unit_MPoint;
        String Unit_PeakPoint;
        String Unit_M2Point;

        boolean UserSet = false;
        boolean UserSetUnit = false;
        boolean UserSetWarning = false;
        boolean UserSetModelName = false;
        boolean UserSetSN = false;
        boolean UserSetBuzzer = false;
        boolean UserSetLogSave = false;
        boolean EngineerMode = false;
        boolean engMode = false;

        /**
         * This is an inner (non-static) class, so each instance is tied to the _Conn_Device_Info
         * that created it.
         */
        public class _ProcessTime implements Serializable {  // 프로세스 시작 시간 , 현재 시간
            int sTimeYear;
            int sTimeMon;
            int sTimeDay;
            int sTimeHour;
            int sTimeMin;
            int sTimeSec;

            int clockSec;   // 초
            int clockMin;   // 분
            int clockHour;   // 시
            int clockDayCount;   // 일 수
        }
        public _ProcessTime ProcessTime = new _ProcessTime();

        public class _MeasData implements Serializable {
            int PulseCount;
            int pulseCount60min;
            int pulseCount10min;
            int SendMeasStatus;
            int MeasStatus;
            float measValue;
            float m1dValue;
            float m1dValue_forM1;
            float m1dValue_forM2;
            float m2dValue;
            float m1monthValue;
            byte Temp;
            byte Humi;
            int Barometer;
            int flagResultOK;
            float FRD_Avg_pCi;
            float FRD_L_pCi;
            float peakpCi;

            String frdAvgStr;
            String frdLongStr;
        }
        public _MeasData MeasData = new _MeasData();

        public class _Status implements Serializable {
            int DeviceStatus;
            int VibStatus;
            int ProcTime;
            int frd400opStatus;
        }
        public  _Status Status = new _Status();

        public class _Config implements Serializable {
            /**
             * Starts at 1250 and is used until a device value replaces it.
             */
            int VibLevel = 1250; // vib 레벨
            int RecUnit;
            int RecAvgTimeSet;  // 이동 평균 정보 저장
            int RecLongSetpSet;  // 장기  운영 정보 저장
            int RecSLogSaveStatus;  // 스탠다드 데이터 저장 정보 저장
            int RecBuzzerStatsus;  // 부저 사용 정보 저장
            int RecAlramStatus;  // 알람 사용 정보 저장
            float RecAlarmValue = (float)0.0; // 설정 값 정보 저장
            /**
             * The receive and send factors both start at 0.5 and stay there until a device value
             * is stored.
             */
            float RecCalibrationFactor = (float) 0.5; // 보정 계수 정보 저장
            float RecModuleFactor = (float) 0.5; // 모듈 계수 값 저장
            int SendUnit;
            int SendAvgTimeSet;  // 이동 평균 정보 저장
            int SendLongSetpSet;  // 장기  운영 정보 저장
            int SendSLogSaveStatus;  // 스탠다드 데이터 저장 정보 저장
            int SendBuzzerStatsus;  // 부저 사용 정보 저장
            int SendAlramStatus;  // 알람 사용 정보 저장

            int MOD_Rec_Operation_Cnt;
            int MOD_Send_DeviceType;
            int MOD_Rec_SN_Date;
            String Send_SN_Date;
            int MOD_Send_SN_Date;
            String Rec_SN_Date;
            int MOD_Rec_SN_SN;
            String Send_SN_SN;
            int MOD_Send_SN_SN;
            String Rec_SN_SN;
            int MOD_Rec_DeviceType;
            String bleFW_Version;
            int MOD_Rec_Protection_Cnt;
            String Send_Model_Name;
            int MOD_Rec_CH;
            String Rec_Model_Name;

            boolean Correction_Factor = false;
            int adcValue[] = new int[5];
            float avgCPM;
            float MOD_Send_Factor = (float)0.5;
            float MOD_Rec_Factor = (float)0.5;
            boolean MOD_Rec_Factor_Flag = false;

            int SendCnt = 0;
            int modConfigQueryCheckCnt = 0;
            boolean MOD_RecModConfig_Flag = false;
        }
        public  _Config Config = new _Config();

        //=============
        public static class _LogData implements Serializable {
            public static class _StermData implements Serializable {
                int Save_Status;
                int DataNo;
                int checkSum;
                String Name;
                String StartDateTimeString;
                String EndDateTimeString;
                String StartDateTimeTabString;
                String EndDateTimeTabString;
                float [] Value;
                float [] Temp;
                int [] Humi;
                int [] BaroMeter;
                /**
                 * Holds the date and time as six bytes, in the order year, month, day, hour,
                 * minute, second, matching how FileManager formats them.
                 */
                byte [] DataTime = new byte[6];
                byte [] END_DataTime = new byte[6];
                int Year;
                int Mon;
                int Day;
                int Hour;
                int Min;
                int Sec;
                float [] Value_M1; // m1c
                float [] Value_M2; // m2c

                float peakpCi;
            }
            int Cal_CheckSum;

            int TableTotalIndex;
            int TableRecIndex;
            int TableNowIndex;
            int TableSendIndex;      // 인덱스 준비 리스트
            int TableProcessCnt;
            public _StermData [] TableData = new _StermData[10];
            {
                for (int i = 0; i < TableData.length; i++) TableData[i] = new _StermData();
            }

            int recLogType;
            int sendLogType;
            int sendLogIdx;
            /**
             * Fixed at 3000 bytes, so a received log must fit within that many bytes.
             */
            byte[] LogRawData = new byte[3000];

            int Rec_CheckSum;
            int RecPacketSize;
            int RecByteSize;
            int LogRecByte;
            float RecBytePercent;
            float OldRecBytePercent;
            float cntForOldRecBytePercent;
            int LogDataRecCnt;
            int SendTableSave;
            int TableSave;
        }
        public  _LogData Logata = new _LogData();
        //=============
    }
}
