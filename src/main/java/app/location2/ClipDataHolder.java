package app.location2;

import action.ListenerNotifier;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * A holder of one object whose use depends on kind. As a delivery to a location listener
 * (a LocationCallback): kind 0 passes a LocationResult, kind 1 a LocationAvailability, and kind 2
 * (the service removed the registration) ends the registration of the LocationCallbackStub held.
 * The other kinds only carry their object, which their users read as outerObject: 5 the USB
 * serial client its I/O manager reports to, 7 the map's UI settings delegate, 25 the content an
 * input method commits (a ContentInfo). Holding a View, it is that view's soft keyboard
 * (removeWindow shows it, applyHost hides it), as the window bar controller uses it.
 */
public final class ClipDataHolder implements ListenerNotifier.Notifier {

    public final int kind;
    public final Object outerObject;

    public ClipDataHolder(int kind, Object outerObject) {
        this.kind = kind;
        this.outerObject = outerObject;
    }

    @Override
    public void notifyListener(Object listener) {
        switch (kind) {
            case 0:
                ((LocationCallback) listener).onLocationResult((LocationResult) outerObject);
                break;
            case 1:
                ((LocationCallback) listener).onLocationAvailability((LocationAvailability) outerObject);
                break;
            case 2:
                ((LocationCallbackStub) outerObject).holder.clearListener();
                break;
            default:
                throw new IllegalStateException("kind " + kind + " is not a listener delivery");
        }
    }

    /** Shows the soft keyboard for the held view, which takes the focus first. */
    public void removeWindow() {
        View view = (View) outerObject;
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /** Hides the soft keyboard of the held view's window. */
    public void applyHost() {
        View view = (View) outerObject;
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onNotifyListenerFailed() {
        // A listener cleared before the delivery ran gets nothing.
    }
}
