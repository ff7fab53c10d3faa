package app.dispatch;

import android.app.Activity;
import android.content.IntentSender;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import app.action.ErrorResolutionFragment;
import app.action.ResolutionErrorInfo;
import app.bridge.DispatchHolder;

import com.google.android.gms.common.ConnectionResult;

import work.ResultSink;

/**
 * A runnable posted to a handler to deliver one result on that handler's thread; kind says what
 * target and argument are:
 * - 5: target is an ErrorResolutionFragment, argument the ResolutionErrorInfo it posted: the error
 *   is resolved on the main thread once the fragment is resumed;
 * - 9: target is the DispatchHolder wrapping a font callback, argument the retrieved Typeface
 *   (TypedHolder.postMessage; a failure goes through DispatchRunnable kind 1 instead);
 * - 10: target is a ResultSink, argument the result of the call TaskRunner ran (null when it threw).
 */
public final class NotifyRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    /** Kind 5: whether the error dialog may be cancelled by the user (unused by the other kinds). */
    public final boolean flag;

    public NotifyRunnable(Object target, int kind, Object argument) {
        this(kind, target, argument, false);
    }

    public NotifyRunnable(int kind, Object target, Object argument, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                resolveError((ErrorResolutionFragment) target, (ResolutionErrorInfo) argument);
                return;
            case 9: {
                ResourcesCompat.FontCallback callback =
                        (ResourcesCompat.FontCallback) ((DispatchHolder) target).getTarget();
                if (callback != null) {
                    callback.onFontRetrieved((Typeface) argument);
                }
                return;
            }
            case 10:
                ((ResultSink) target).accept(argument);
                return;
            default:
                throw new IllegalStateException("NotifyRunnable kind " + kind);
        }
    }

    /**
     * An error with a resolution starts it (request code 1, answered in the fragment's activity
     * result); an error the user can fix in Play services shows its dialog (request code 2); any
     * other error is reported at once through onResolutionError. Nothing happens while the fragment
     * is not resumed: the error stays pending and is saved with the fragment's state.
     */
    private static void resolveError(ErrorResolutionFragment fragment, ResolutionErrorInfo info) {
        if (!fragment.resumed) {
            return;
        }
        ConnectionResult result = info.result;
        Activity activity = fragment.getActivity();
        if (result.hasResolution()) {
            try {
                activity.startIntentSenderForResult(result.getResolution().getIntentSender(), 1, null, 0, 0, 0);
                return;
            } catch (IntentSender.SendIntentException e) {
                // The resolution could not be started: report the error like one without one.
            }
        } else if (fragment.availability.isUserResolvableError(result.getErrorCode())) {
            fragment.availability.showErrorDialogFragment(activity, result.getErrorCode(), 2, fragment);
            return;
        }
        fragment.pendingError.set(null);
        fragment.onResolutionError(result, info.clientId);
    }
}
