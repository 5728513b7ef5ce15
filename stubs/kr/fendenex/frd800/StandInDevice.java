/*
 * Stand-in for the FRD800 radon monitor and its Bluetooth LE link, which can't be had here. Under
 * Robolectric it shows up in the phone's Bluetooth LE scan as a device named Struct.BLE_NAME, offers
 * the service and notifying characteristic named in res/values/ble.xml, and once the app has
 * subscribed, notifies the reply packets encoded from the values it is given (command, data
 * length, then the data, little-endian like the device). Packets given before the subscription
 * wait for it.
 */
package kr.fendenex.frd800;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandInDevice {
    private final BluetoothGattCharacteristic notify;
    private final List<byte[]> waiting = new ArrayList<>();
    private BluetoothGatt subscribed;
    private BluetoothGattCallback app;

    public StandInDevice(Context context) {
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString(context.getString(R.string.bleService)), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(UUID.fromString(context.getString(R.string.bleNotify)),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString(context.getString(R.string.bleClientConfig)), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);

        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("C0:FF:EE:80:08:00");
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(Struct.BLE_NAME);
        shadowDevice.setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(service);
            link.allowCharacteristicNotification(notify);
            app = link.getGattCallback();
            link.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                    app.onDescriptorWrite(g, descriptor, status);
                    if (descriptor.getCharacteristic() == notify && descriptor.getValue()[0] != 0) {
                        subscribed = g;
                        for (byte[] packet : waiting) send(packet);
                        waiting.clear();
                    }
                }
            });
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(device.getAddress()));
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    private void send(byte[] packet) {
        if (subscribed == null) {
            waiting.add(packet);
            return;
        }
        notify.setValue(packet);
        app.onCharacteristicChanged(subscribed, notify, packet);
    }

    /** Builds one packet from the command and its data: bytes as they are, ints as two bytes. */
    private void reply(int command, Object... data) {
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(command);
        packet.write(0);
        for (Object part : data) {
            if (part instanceof byte[]) {
                packet.writeBytes((byte[]) part);
            } else if (part instanceof String) {
                packet.writeBytes(((String) part).getBytes());
            } else {
                int value = (Integer) part;
                packet.write(value & 0xFF);
                packet.write(value >> 8 & 0xFF);
            }
        }
        byte[] bytes = packet.toByteArray();
        bytes[1] = (byte) (bytes.length - 2);
        send(bytes);
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    /** 175: the firmware version, six characters. */
    public void firmware(String version) {
        reply(175, version);
    }

    /** 176: the serial number's date (eight characters) and number (six). */
    public void serial(String date, String number) {
        reply(176, date + number);
    }

    /** 177: the model name, after one byte holding its length. */
    public void model(String name) {
        reply(177, bytes(name.length()), name);
    }

    /** 178: unit (0 pCi/ℓ, 1 Bq/m³), averaging (0 60 min, 1 10 min), long-term step (0 1Day, 1 2Day), buzzer, alarm and its level. */
    public void settings(int unit, int averaging, int longTerm, int buzzer, int alarm, int alarmValue) {
        reply(178, bytes(unit, averaging, longTerm, buzzer, alarm), alarmValue);
    }

    /** 179: the readings, each two bytes, after the result flag. */
    public void readings(int resultOk, int measured, int oneDay, int twoDay, int oneMonth, int peak,
                         int pulses, int pulses10min, int pulses60min) {
        reply(179, bytes(resultOk), measured, oneDay, twoDay, oneMonth, peak, pulses, pulses10min, pulses60min);
    }

    /** 180: the measuring status, its start (year, month, day, hour, minute, second) and the clock since. */
    public void times(int status, byte[] start, int days, int hours, int minutes, int seconds) {
        reply(180, bytes(status), start, days, bytes(hours, minutes, seconds));
    }

    /** 181: vibration status, temperature, humidity and barometer. */
    public void environment(int vibration, int temperature, int humidity, int barometer) {
        reply(181, bytes(vibration, temperature, humidity), barometer);
    }

    /** 224: whether the log is saving and how many logs the table holds. */
    public void tableCount(int saving, int total) {
        reply(224, bytes(saving, total));
    }

    /** 225: one log of the table: its value count, peak in hundredths, save status, checksum, start and end. */
    public void tableEntry(int count, int peakHundredths, int saveStatus, int checkSum, byte[] start, byte[] end) {
        reply(225, count, peakHundredths, bytes(saveStatus, checkSum), start, end);
    }
}
