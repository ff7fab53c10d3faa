/*
 * Carries bytes over a USB accessory link through a ParcelFileDescriptor and the two file streams
 * built on it, which AoaManager fills in when it opens the accessory. write and read go straight
 * to those streams and throw IllegalStateException while the needed stream is still null, and
 * closeStreams tears all three down.
 */
package accessory;

import app.core3.UsbTransport;

import android.hardware.usb.UsbDeviceConnection;
import android.os.ParcelFileDescriptor;

import com.selrevio.imagetransmission.log.Logcat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AoaConnection implements UsbTransport {

    /**
     * Set by AoaManager.connectDevice; both streams are built on this one descriptor's file
     * descriptor.
     */
    public ParcelFileDescriptor descriptor;
    public FileInputStream inputStream;
    public FileOutputStream outputStream;

    @Override
    public final void connect(UsbDeviceConnection connection) {
    }

    @Override
    public final void disconnect() {
    }

    @Override
    public final void close() {
    }

    /**
     * Each field is nulled once closed, so a second call skips what is already closed; the output
     * stream is flushed before closing.
     */
    public final void closeStreams() {
        Logcat.d("AoaConnection", "stopConnect....");
        try {
            if (descriptor != null) {
                descriptor.close();
                descriptor = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int write(int timeout, byte[] buffer) {
        if (outputStream == null) {
            throw new IllegalStateException("mFileOutputStream should not been null");
        }
        try {
            outputStream.write(buffer);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    @Override
    public final int read(int timeout, byte[] buffer) {
        Logcat.d("AoaConnection", "readData.....");
        int bytes = -1;
        if (inputStream != null) {
            try {
                bytes = inputStream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalStateException("mFileInputStream should not been null");
        }
        return bytes;
    }
}
