/*
 * Manages a wired USB serial link to a device. connectDevice accepts a device only when its vendor
 * and product ids are in a fixed table. It then opens the device, builds the port, an IoManager
 * and a protocol wrapper around rcParser, and hands a handshake packet to the wrapper.
 * onUsbAttached tears this down in order, and disconnect stops the IoManager. serialPort is the
 * shared guard: while it is set, connectDevice does nothing. createAttribute reports counters read
 * from the wrapper and the parser.
 */
package app.usb;

import app.connect.BaseConnectManager;
import app.connect.ConnAttribute;
import app.core3.IoManager;
import app.core3.TransportEntry;
import app.core3.TypedHolder;
import app.core3.UsbTransport;
import app.location2.ClipDataHolder;
import app.protocol.rc.DataPacket;
import app.protocol.rc.V1Packet;
import app.rc.protocol.BaseWrapper;
import app.rc.protocol.RcProtocolWrapper;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Parcelable;
import android.util.Log;

import com.selrevio.imagetransmission.connection.FrameListener;
import com.selrevio.imagetransmission.contract.protocol.IRCProtocolListener;
import com.selrevio.imagetransmission.decoder.IDecodeConfigListener;
import com.selrevio.imagetransmission.log.Logcat;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class UsbConnectionClient extends BaseConnectManager {
  /**
   * Built with this client as its second argument, and given to each IoManager as its handler.
   */
  public final ClipDataHolder handler;
  public IoManager ioManager;
  public ConnAttribute portInfo;
  public UsbDevice usbDevice;
  public UsbTransport serialPort;
  public long timestamp;

  public UsbConnectionClient(Context context) {
    super(context);
    this.handler = new ClipDataHolder(5, this);
    Logcat.d("SerialConnectionClient", "UsbConnectionManager init....");
  }

  @Override
  public final void connect(Parcelable device) {
    // Casts to UsbDevice before delegating, so any other Parcelable throws ClassCastException.
    super.connect((UsbDevice) device);
  }

  @Override
  public final void disconnect() {
    super.disconnect();
    stopIoManager();
    // Clearing portInfo makes the next createAttribute build a fresh attribute object.
    this.portInfo = null;
  }

  @Override
  public final Object getConnection() {
    return this.usbDevice;
  }

  @Override
  public final void connectDevice(Parcelable device) {
    UsbDevice usbDevice = (UsbDevice) device;
    Logcat.d("SerialConnectionClient", "device: " + device + ", usbSerialPort: " + this.serialPort);
    // Runs only while no port is held. A later call does nothing until onUsbAttached or a failed
    // port connect clears serialPort.
    if (this.serialPort == null) {
      this.usbDevice = usbDevice;
      int productId = usbDevice.getProductId();
      int vendorId = usbDevice.getVendorId();
      // Supported vendor ids mapped to their product ids
      LinkedHashMap<Integer, int[]> linkedHashMap = new LinkedHashMap<>();
      linkedHashMap.put(9025, new int[]{1, 67, 16, 66, 59, 68, 63, 68, 32822, 32823});
      linkedHashMap.put(5824, new int[]{1155});
      linkedHashMap.put(1003, new int[]{8260});
      linkedHashMap.put(7855, new int[]{4});
      linkedHashMap.put(1157, new int[]{22338});
      TypedHolder typedHolder = null;
      // Linear search. The first vendor key equal to the device's vendor id has its product ids
      // scanned, and the first equal product id creates the holder and leaves both loops. For
      // example, vendor 5824 with product 1155 matches, while vendor 5824 with product 1 leaves
      // typedHolder null and only the log below runs.
      Iterator<Integer> it = linkedHashMap.keySet().iterator();
      break_outer:
      while (true) {
        if (!it.hasNext()) {
          break;
        }
        Integer rc = it.next();
        // The Integer key is unboxed here, so values are compared rather than references.
        if (vendorId == rc) {
          int[] iArr = linkedHashMap.get(rc);
          for (int i : iArr) {
            if (i == productId) {
              typedHolder = new TypedHolder(usbDevice);
              break break_outer;
            }
          }
          continue;
        }
      }
      if (typedHolder != null) {
        // The holder's secondary entry becomes the port; it must be a UsbTransport or the cast
        // throws.
        this.serialPort = (UsbTransport) Collections.singletonList((TransportEntry) typedHolder.secondary).get(0);
        UsbDeviceConnection connection = this.usbManager.openDevice(usbDevice);
        try {
          this.serialPort.connect(connection);
          this.serialPort.disconnect();
        } catch (IOException e) {
          e.printStackTrace();
          try {
            // On an IOException the port is closed and the method returns without starting I/O.
            // serialPort is cleared, so a later connect attempt can try again.
            this.serialPort.close();
            this.serialPort = null;
            return;
          } catch (IOException e2) {
            e2.printStackTrace();
            this.serialPort = null;
            return;
          }
        }
        if (this.serialPort != null) {
          Logcat.i("SerialConnectionClient", "Starting io manager ..");
          // The IoManager and the wrapper share the same port. The wrapper also takes whatever
          // rcParser holds at this point, a field that setupTransport assigns.
          this.ioManager = new IoManager(this.serialPort, this.handler);
          this.frameSource = new RcProtocolWrapper(this.rcParser, this.serialPort, 0);
          // A packet taken from the wrapper is passed to DataPacket.initHandshake and then handed
          // back through addReceived before the method returns.
          V1Packet pollPacket = (V1Packet) this.frameSource.pollPacket();
          DataPacket.initHandshake(pollPacket);
          BaseWrapper frameSource = this.frameSource;
          if (frameSource != null) {
            frameSource.addReceived(pollPacket);
            return;
          }
          Logcat.e("BaseConnectManager", "mWrapper is null, device not connected!!!");
          return;
        }
        return;
      }
      Logcat.e("SerialConnectionClient", "serial driver is null");
    }
  }

  @Override
  public final void setupTransport() {
    // Each call replaces the parser. Only listeners already set are attached, so a listener
    // assigned later is not passed to this parser here.
    this.rcParser = new com.selrevio.imagetransmission.contract.parser.AlternateWiredRCParser(this.context, 0, 1);
    IRCProtocolListener iRCProtocolListener = this.protocolListener;
    if (iRCProtocolListener != null) {
      this.rcParser.setRCProtocolListener(iRCProtocolListener);
    }
    IDecodeConfigListener iDecodeConfigListener = this.decodeListener;
    if (iDecodeConfigListener != null) {
      this.rcParser.setDecodeConfigListener(iDecodeConfigListener);
    }
    FrameListener frameListener = this.frameListener;
    if (frameListener != null) {
      this.rcParser.setFrameListener(frameListener);
    }
  }

  @Override
  public final void onUsbAttached(Parcelable device) {
    UsbDevice usbDevice = (UsbDevice) device;
    // Teardown order: the wrapper is released first, then the IoManager is stopped and its
    // transport closed, then the port itself is closed. A close failure is printed and the port is
    // still cleared.
    BaseWrapper frameSource = this.frameSource;
    if (frameSource != null) {
      frameSource.release();
      this.frameSource = null;
    }
    stopIoManager();
    UsbTransport serialTransport = this.serialPort;
    if (serialTransport != null) {
      try {
        serialTransport.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      this.serialPort = null;
    }
    // A null device or the current one clears usbDevice; any other device is only logged, and the
    // current device is kept.
    if (usbDevice == null || usbDevice.equals(this.usbDevice)) {
      this.usbDevice = null;
    } else {
      Logcat.e("SerialConnectionClient", "detached device is " + usbDevice);
    }
  }

  /**
   * Does nothing when no IoManager exists. Under the IoManager's lock, state 2 becomes 3 and any
   * other state is left as is. The transport is then closed outside the lock, and the field is
   * cleared even if close fails.
   */
  public final void stopIoManager() {
    if (this.ioManager != null) {
      Logcat.i("SerialConnectionClient", "Stopping io manager ..");
      IoManager ioManager = this.ioManager;
      synchronized (ioManager) {
        int b;
        // Locking the same monitor again is reentrant in Java, so this inner block cannot deadlock
        // against the outer one.
        synchronized (ioManager) {
          b = ioManager.state;
        }
        if (b == 2) {
          Log.i("ba", "Stop requested");
          ioManager.state = 3;
        }
      }
      try {
        this.ioManager.transport.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      this.ioManager = null;
    }
  }

  @Override
  public final ConnAttribute createAttribute() {
    // The attribute is created once, named USB-Serial, and the same object is updated and returned
    // on each call until disconnect clears it.
    if (this.portInfo == null) {
      this.portInfo = new ConnAttribute(0);
      this.portInfo.name = "USB-Serial";
    }
    ConnAttribute connAttribute = this.portInfo;
    long recvTime = 0;

    // lastRecvTime is read and then reset to 0, so a second call with nothing new reports 0; with
    // no wrapper, byteCount is 0.
    if (this.frameSource != null) {
      BaseWrapper baseWrapper = this.frameSource;
      recvTime = baseWrapper.lastRecvTime;
      baseWrapper.lastRecvTime = 0L;
    }
    connAttribute.byteCount = recvTime;
    long lossCount = 0L;
    // Without a parser, lossCount is 0.
    if (this.rcParser != null) {
      lossCount = this.rcParser.getLossCount();
    }
    connAttribute.lossCount = lossCount;
    return this.portInfo;
  }
}
