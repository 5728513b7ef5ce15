/*
 * Permissions, a Bluetooth LE scan, a GATT link to the first device named Struct.BLE_NAME, and
 * then on-screen text built from the parsed replies. Each notification's bytes are copied into
 * mDevice.Conn_Device, and mCmdProcess parses them on the Bluetooth callback thread. BLECmdProcess
 * reports back through MainCallBack with an index, and show() then renders the matching DataBuffer
 * fields into four text views on the UI thread. mDevice is the state both threads share: the GATT
 * callbacks write it and show reads it. mCmdProcess must hold the buffer and this listener before
 * the scan starts, because the first reply is parsed straight away.
 */
package kr.fendenex.frd800;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The launcher: links to the FRD800 over Bluetooth LE, hands each reply packet to BLECmdProcess
 * and shows what DataBuffer holds.
 */
public class MainActivity extends AppCompatActivity implements BLEListener {

    private static final String TAG = "MainActivity";
    /**
     * Written by the GATT callbacks (state, raw packet) and by the parser; read by show on the UI
     * thread.
     */
    DataBuffer mDevice = new DataBuffer();
    BLECmdProcess mCmdProcess = new BLECmdProcess();
    FileManager mFileManager = new FileManager();
    /**
     * Backs the menu list; the click listener's position indexes this list.
     */
    ArrayList<MenuList> mMenu = new ArrayList<>();

    private TextView mTextDevice, mTextSettings, mTextReadings, mTextTable;
    private BluetoothLeScanner mScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTextDevice = findViewById(R.id.textDevice);
        mTextSettings = findViewById(R.id.textSettings);
        mTextReadings = findViewById(R.id.textReadings);
        mTextTable = findViewById(R.id.textTable);

        mMenu.add(new MenuList(R.drawable.ic_menu_log, getString(R.string.menuLogFile)));
        ListView list = findViewById(R.id.listMenu);
        list.setAdapter(new ArrayAdapter<MenuList>(this, R.layout.item_menu, mMenu) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row view is reused; only a missing one is inflated.
                if (view == null) view = getLayoutInflater().inflate(R.layout.item_menu, parent, false);
                ((ImageView) view.findViewById(R.id.menuIcon)).setImageResource(getItem(position).getmIcon());
                ((TextView) view.findViewById(R.id.menuTitle)).setText(getItem(position).getMenu());
                return view;
            }
        });
        // The log file entry: the file view asks the system's picker for the file itself.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, FileViewActivity.class).putExtra("name", mMenu.get(position).getMenu())));

        // Must come before startScan: the first notification already calls
        // Data_Receive_Process_WP_MEAS, which needs this buffer and listener.
        mCmdProcess.setBuffer(mDevice, this);

        // From Android 12 (S) on, scanning and connecting need their own permissions; older
        // versions need fine location to scan.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            // One missing permission requests the whole set and returns; the scan then starts from
            // onRequestPermissionsResult.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1);
                return;
            }
        }
        startScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission leaves the scan unstarted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        startScan();
    }

    private void startScan() {
        mScanner = getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner();
        // The scanner can be null, as when Bluetooth is off, and then no scan runs.
        if (mScanner != null) mScanner.startScan(mScanCallback);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // A device without a name gives null here, which never equals the expected name, so it
            // is skipped.
            if (!Struct.BLE_NAME.equals(device.getName())) return;
            // Stopping at the first match keeps later results for the same device from opening a
            // second connection.
            mScanner.stopScan(this);
            mDevice.Conn_Device.Name = device.getName();
            mDevice.Conn_Device.Mac = device.getAddress();
            device.connectGatt(MainActivity.this, false, mGattCallback);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Kept so other code reading Conn_Device sees the link state.
            mDevice.Conn_Device.BLE_State = newState;
            // Services can only be discovered once connected; onServicesDiscovered follows.
            if (newState == BluetoothProfile.STATE_CONNECTED) gatt.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic notify = gatt.getService(UUID.fromString(getString(R.string.bleService)))
                    .getCharacteristic(UUID.fromString(getString(R.string.bleNotify)));
            // Enabling notifications takes both steps: this local switch, then writing the client
            // configuration descriptor on the device.
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(UUID.fromString(getString(R.string.bleClientConfig)));
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The replies that follow make up the device's first report, which ends with the
            // log table's count (224).
            mDevice.Conn_Device.InitFlag = true;
            // InitFlag is set before this write, so it is already true when the first reply
            // arrives; show clears it on INIT_FINISH.
            gatt.writeDescriptor(config);
        }

        /** Each notification is one reply packet: command, data length, then the data. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] packet = characteristic.getValue();
            // Masking gives the command as 0 to 255: a byte 0xA0 becomes 160 rather than -96.
            mDevice.Conn_Device.RecCmd = packet[0] & 0xFF;
            mDevice.Conn_Device.RecSize = packet[1];
            // Copies at most RecData.length bytes: a 20-byte packet puts 18 data bytes at
            // RecData[0..17], and a longer packet than the buffer holds is cut off.
            System.arraycopy(packet, 2, mDevice.Conn_Device.RecData, 0,
                    Math.min(packet.length - 2, mDevice.Conn_Device.RecData.length));
            // Runs on the Bluetooth callback thread; its results come back through MainCallBack.
            mCmdProcess.Data_Receive_Process_WP_MEAS();
        }
    };

    @Override
    public void MainCallBack(int index) {
        Log.i(TAG, "MainCallBack : " + index);
        // MainCallBack can arrive on the Bluetooth thread, so the views are only touched from the
        // posted show.
        runOnUiThread(() -> show(index));
    }

    private void show(int index) {
        DataBuffer._Conn_Device_Info device = mDevice.Conn_Device;
        switch (index) {
            // The first report ends here: InitFlag goes off, then settings and readings are shown
            // before falling through to the device text.
            case Struct.MainCallBackFactor.INIT_FINISH:
                device.InitFlag = false;
                showSettings();
                showReadings();
                // falls through: the first report also carried the model and S/N
            case Struct.MainCallBackFactor.REC_DATA_ERR:
            case Struct.MainCallBackFactor.FW_VERSION:
                mTextDevice.setText("Model: " + device.Config.Rec_Model_Name
                        + "\nS/N: " + device.Config.Rec_SN_Date + device.Config.Rec_SN_SN
                        + "\nFirmware: " + device.Config.bleFW_Version);
                break;
            case Struct.MainCallBackFactor.CONFIG_VIEW:
                showSettings();
                break;
            case Struct.MainCallBackFactor.MEAS_DATA_UPDATE:
                showReadings();
                break;
            case Struct.MainCallBackFactor.TABLE_PROCESS:
                // The header shows the total count, but only TableProcessCnt entries are listed,
                // numbered from 1.
                StringBuilder table = new StringBuilder("Logs: " + device.Logata.TableTotalIndex);
                for (int i = 0; i < device.Logata.TableProcessCnt; i++) {
                    DataBuffer._Conn_Device_Info._LogData._StermData log = device.Logata.TableData[i];
                    table.append(String.format("\n%d. %s - %s, %d values, peak %.2f",
                            i + 1, log.StartDateTimeString, log.EndDateTimeString, log.DataNo, log.peakpCi));
                }
                mTextTable.setText(table);
                break;
        }
    }

    private void showSettings() {
        DataBuffer._Conn_Device_Info device = mDevice.Conn_Device;
        mTextSettings.setText("Unit: " + device.Unit_str + ", average " + device.MeasData.frdAvgStr
                + ", long-term " + device.MeasData.frdLongStr
                + "\nBuzzer: " + (device.Config.RecBuzzerStatsus != 0 ? "on" : "off")
                + ", alarm: " + (device.Config.RecAlramStatus != 0 ? "on" : "off")
                + " at " + (int) device.Config.RecAlarmValue);
    }

    private void showReadings() {
        DataBuffer._Conn_Device_Info._MeasData meas = mDevice.Conn_Device.MeasData;
        String unit = " " + mDevice.Conn_Device.Unit_str;
        // Each reading is cut to an int, so 3.7 shows as 3; temperature, humidity and pressure are
        // shown as stored.
        mTextReadings.setText("Radon " + meas.frdAvgStr + ": " + (int) meas.measValue + unit
                + "\n1Day: " + (int) meas.m1dValue + unit + "   2Day: " + (int) meas.m2dValue + unit
                + "\n1Month: " + (int) meas.m1monthValue + unit + "   Peak: " + (int) meas.peakpCi + unit
                + "\nTemperature: " + meas.Temp + " °C   Humidity: " + meas.Humi + " %"
                + "\nBarometer: " + meas.Barometer + " hPa");
    }
}
