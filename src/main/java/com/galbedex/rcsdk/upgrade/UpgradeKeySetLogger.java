package com.galbedex.rcsdk.upgrade;

import android.util.Log;

import com.galbedex.rcsdk.common.error.SkyException;

/**
 * Result handler of the key writes made for a firmware upgrade (LoggingCompletionCallback mode 2):
 * logs whether the remote controller accepted the write.
 */
public final class UpgradeKeySetLogger {
    private UpgradeKeySetLogger() {
    }

    /** A null error means the write succeeded. */
    public static void log(SkyException error) {
        if (error == null) {
            Log.d("upgrade", "upgrade key set success");
        } else {
            Log.e("upgrade", "upgrade key set error," + error);
        }
    }
}
