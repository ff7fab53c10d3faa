package app.telephony;

import android.os.IInterface;

/** The system D2D (device-to-device LTE link) service, com.android.internal.telephony.d2d.ID2DService. */
public interface D2dService extends IInterface {
}
