package app.action;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

/**
 * Binder callback that receives the Status of a finished call
 * (com.google.android.gms.common.api.internal.IStatusCallback).
 */
public interface StatusCallback extends IInterface {

    void onStatus(Status status);
}
