/*
 * Runs a wired remote-control link over a USB accessory: setupTransport builds the parser,
 * connectDevice opens the accessory, wraps it in an AoaConnection and starts an RcProtocolWrapper
 * with a handshake packet, and createAttribute reports loss and byte counts. The accessory,
 * connection, frameSource wrapper and client attribute are shared state; disconnect and
 * onUsbAttached close the connection and clear it so a later connectDevice opens afresh.
 */
package accessory;

import app.protocol.rc.DataPacket;
import app.protocol.rc.V2Packet;

import app.connect.BaseConnectManager;
import app.connect.ConnAttribute;
import app.rc.protocol.BaseWrapper;
import app.rc.protocol.RcProtocolWrapper;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.selrevio.imagetransmission.contract.parser.AlternateWiredRCParser;
import com.selrevio.imagetransmission.log.Logcat;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class AoaManager extends BaseConnectManager {

    public UsbAccessory accessory;
    public AoaConnection connection;

    public ConnAttribute client;

    public AoaManager(Context context) {
        super(context);
        Logcat.d("AoaConnectionClient", "AoaManager init....");
    }

    @Override
    public final void setupTransport() {
        // connectDevice passes this parser to the wrapper it creates; each listener is attached
        // only if it was set before this call.
        rcParser = new AlternateWiredRCParser(context, 1, 0);
        if (protocolListener != null) {
            rcParser.setRCProtocolListener(protocolListener);
        }
        if (decodeListener != null) {
            rcParser.setDecodeConfigListener(decodeListener);
        }
        if (frameListener != null) {
            rcParser.setFrameListener(frameListener);
        }
    }

    @Override
    public final void connectDevice(Parcelable parcelable) {
        UsbAccessory device = (UsbAccessory) parcelable;
        if (connection != null) {
            Logcat.d("AoaConnectionClient", "Aoa has been connected");
        } else {
            accessory = device;
            AoaConnection conn = new AoaConnection();
            connection = conn;
            ParcelFileDescriptor desc = usbManager.openAccessory(device);
            conn.descriptor = desc;
            // If openAccessory returns null the connection is still kept with null streams, so its
            // read and write throw IllegalStateException until it is cleared.
            if (desc != null) {
                FileDescriptor fileDescriptor = desc.getFileDescriptor();
                conn.inputStream = new FileInputStream(fileDescriptor);
                conn.outputStream = new FileOutputStream(fileDescriptor);
            } else {
                Logcat.d("AoaConnection", "startConnect, fileDescriptor is null...");
            }
            Logcat.d("AoaConnectionClient", "connectDevice, device: " + parcelable + ", mConnection: " + connection);
            frameSource = new RcProtocolWrapper(rcParser, connection, 1);
            // The first packet polled from the new wrapper is made into a handshake by
            // V2Packet.initHandshake and then handed back through addReceived.
            DataPacket packet = (DataPacket) frameSource.pollPacket();
            V2Packet.initHandshake(packet);
            BaseWrapper wrapper = frameSource;
            if (wrapper != null) {
                wrapper.addReceived(packet);
            } else {
                Logcat.e("BaseConnectManager", "mWrapper is null, device not connected!!!");
            }
        }
    }

    @Override
    public final ConnAttribute createAttribute() {
        if (client == null) {
            client = new ConnAttribute(1);
            client.name = "AOA";
        }
        client.lossCount = rcParser != null ? rcParser.getLossCount() : 0L;
        long byteCount = 0L;
        BaseWrapper wrapper = frameSource;
        if (wrapper != null) {
            // read and reset the bytes counted since the last call
            byteCount = wrapper.lastRecvTime;
            wrapper.lastRecvTime = 0L;
        }
        // Stays 0 when no wrapper exists, as after onUsbAttached has released it.
        client.byteCount = byteCount;
        return client;
    }

    @Override
    public final void disconnect() {
        super.disconnect();
        if (connection != null) {
            connection.closeStreams();
            connection = null;
        }
        // Dropping the attribute makes the next createAttribute build a fresh one.
        client = null;
    }

    @Override
    public final void onUsbAttached(Parcelable device) {
        AoaConnection conn;
        UsbAccessory dev = (UsbAccessory) device;
        if (frameSource != null) {
            frameSource.release();
            frameSource = null;
        }
        if ((conn = connection) != null) {
            conn.closeStreams();
            connection = null;
        }
        if ((dev != null && dev.equals(accessory)) || dev == null) {
            accessory = null;
        } else {
            Logcat.e("AoaConnectionClient", "detached device: " + device);
        }
    }

    @Override
    public final Object getConnection() {
        return accessory;
    }

    @Override
    public final void connect(Parcelable device) {
        super.connect((UsbAccessory) device);
    }
}
