/*
 * Provides the listener fan-out that the link implementations share. A link reports connection and
 * data events through the callOn methods, which forward each event first to the CommListener and
 * then to the DataListener, set through setListener and setListener2. Either slot may be null and
 * is then skipped. Each listener call sits in its own try block that swallows any Exception, so a
 * failing listener does not stop the other one from being told, and nothing propagates into the
 * link's I/O thread that raised the event. Subclasses supply connect, disconnect, sendData and the
 * rest of CommPort.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.comm.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;

public abstract class BaseComm implements CommPort {
    public CommListener mListener;
    public DataListener mListener2;

    public void callOnConnectFail(SkyException skyException) {
        CommListener commListener = mListener;
        if (commListener != null) {
            try {
                commListener.onConnectFail(skyException);
            } catch (Exception ignored) {
            }
        }
        DataListener dataListener = mListener2;
        if (dataListener != null) {
            try {
                dataListener.onConnectFail(skyException);
            } catch (Exception ignored) {
            }
        }
    }

    public void callOnConnectSuccess() {
        CommListener commListener = mListener;
        if (commListener != null) {
            try {
                commListener.onConnectSuccess();
            } catch (Exception ignored) {
            }
        }
        DataListener dataListener = mListener2;
        if (dataListener != null) {
            try {
                dataListener.onConnectSuccess();
            } catch (Exception ignored) {
            }
        }
    }

    public void callOnDisconnect() {
        CommListener commListener = mListener;
        if (commListener != null) {
            try {
                commListener.onDisconnect();
            } catch (Exception ignored) {
            }
        }
        DataListener dataListener = mListener2;
        if (dataListener != null) {
            try {
                dataListener.onDisconnect();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The CommListener receives only the bytes, while the DataListener also gets the tag array:
     * LocalSocketComm passes null here, and UsbSerialComm passes a one-element array naming the
     * frame type.
     */
    public void callOnReadData(String[] strArr, byte[] bArr) {
        CommListener commListener = mListener;
        if (commListener != null) {
            try {
                commListener.onReadData(bArr);
            } catch (Exception ignored) {
            }
        }
        DataListener dataListener = mListener2;
        if (dataListener != null) {
            try {
                dataListener.onReadData(strArr, bArr);
            } catch (Exception ignored) {
            }
        }
    }

    @Override // com.galbedex.rcsdk.link.CommPort
    public void setListener(CommListener commListener) {
        this.mListener = commListener;
    }

    @Override // com.galbedex.rcsdk.link.CommPort
    public void setListener2(DataListener dataListener) {
        this.mListener2 = dataListener;
    }
}
