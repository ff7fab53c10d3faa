package app.callback;

import android.util.Log;

import app.blocks.AppState;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

/**
 * The result of an RC SDK action, told apart by kind; kind 3 is the pairing request of the SDK RC
 * link (PermissionRequest): the SDK ends it once the RC's radio has paired, and the link reports
 * "ok", the pairing value PairingChecker waits for.
 */
public final class CallbackAdapter implements CompletionCallback {
    public final int kind;
    public final Object owner;

    public CallbackAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onResult(SkyException error) {
        if (error != null) {
            Log.e("CallbackAdapter", "RC action " + kind + " failed: " + error);
            return;
        }
        if (kind == 3) {
            AppState.INSTANCE.emit("pairing", "ok");
        }
    }
}
