/*
 * Drives a status bar of views that the host has already bound, instead of inflating its own
 * layout. onViewCreated subscribes six observers to app-wide LiveData for attitude, battery, RSSI,
 * speed, connection and alerts. The remaining methods write into the shared binding:
 * updateConnectState swaps the header between connected and disconnected looks, updateStatus sets
 * the name and icon from the current GNSS info, and signalColor picks a color from score
 * thresholds. All colors are resolved from the panel's context each time they are needed.
 */
package app.drone2;

import app.ui.binding.StatusBarBinding;
import app.blocks.AppState;
import compat.ColorCompat;
import app.core.GnssInfo;
import app.core.ScoreCalculator;
import app.settings.BaseFragment;
import app.view.ViewProvider;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.ixdenix.api.widget.SignalView;

public final class StatusBarPanel extends BaseFragment {
    public long timestamp;

    public final StatusBarBinding views;

    /**
     * The binding comes from the host and is kept for the panel's whole life; every update method
     * writes into its views.
     */
    public StatusBarPanel(StatusBarBinding views) {
        super(1);
        this.views = views;
    }

    /**
     * The panel works on the status box its host has already inflated, so this hands back that
     * binding.
     */
    @Override
    public final ViewProvider inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return views;
    }

    @Override
    public final void onViewCreated() {
        AppState app = AppState.INSTANCE;
        // Each PanelObserver is built with a distinct code from 0 to 5, so each subscription
        // carries its own code.
        observeData(AppState.INSTANCE.getAttitudeLiveData(), new PanelObserver(this, 0));
        observeData(AppState.batteryLive, new PanelObserver(this, 1));
        observeData(AppState.INSTANCE.getRssiLive(), new PanelObserver(this, 2));
        observeData(AppState.speedLive, new PanelObserver(this, 3));

        LiveData connectLive = AppState.connectLive;
        // The current connection value is applied before observing so the header shows a state
        // right away; a null value is treated as disconnected.
        Boolean connected = (Boolean) connectLive.getValue();
        updateConnectState(connected != null ? connected : false);
        observeData(connectLive, new PanelObserver(this, 4));
        observeData(AppState.alertLive, new PanelObserver(this, 5));
        android.util.Log.v("jdoe", "StatusBarPanel 111 begin");
    }//void onViewCreated

    public final void updateStatus(String name) {
        GnssInfo info = (GnssInfo) AppState.gnssLive.getValue();
        // Without GNSS info the name and icon keep whatever they showed before.
        if(info == null)return;

        // Status 2 replaces the name with a fixed string and icon in the default color, whatever
        // the type.
        if (info.status == 2) {
            ((TextView) views.nameText).setText(requireContext().getString(2132018205));
            ((ImageView) views.avatarIcon).setImageResource(2131231361);
            setTextTint(colorDefault());
            setIconTint(colorDefault());
        } else {
            ((TextView) views.nameText).setText(name);
            ((ImageView) views.avatarIcon).setImageResource(2131231351);
            // Types other than 1, 2 and 3 set no tint, so the text and icon keep the last color
            // applied.
            if (info.type == 1) {
                setTextTint(ColorCompat.getColor(requireContext(), 2131100513));
                setIconTint(ColorCompat.getColor(requireContext(), 2131100513));
            } else if (info.type == 2) {
                setTextTint(colorAlert());
                setIconTint(colorAlert());
            } else if (info.type == 3) {
                setTextTint(colorWarn());
                setIconTint(ColorCompat.getColor(requireContext(), 2131100516));
            }
        }
    }//void updateStatus

    /**
     * Maps a signal value to a color using thresholds read from the current ScoreCalculator at
     * indexes 5 and 7.
     */
    public final int signalColor(float signal) {
        AppState app = AppState.INSTANCE;
        ScoreCalculator calc = (ScoreCalculator) AppState.scoreLive.getValue();
        if (calc != null) {
            float score5 = calc.scoreAt(5);
            float score7 = calc.scoreAt(7);
            // Checks run in order: non-positive, then at or below scoreAt(7), then above
            // scoreAt(5). For example, with scoreAt(7) = 0.3 and scoreAt(5) = 0.7, a signal of 0.2
            // gives color 2131100513, 0.5 gives 2131100520 and 0.9 gives colorWarn.
            return signal <= 0.0f ? ColorCompat.getColor(requireContext(), 2131099795)
                                   : signal <= score7 ? ColorCompat.getColor(requireContext(), 2131100513)
                                                       : signal > score5 ? colorWarn() : ColorCompat.getColor(requireContext(), 2131100520);
        } else {
            // With no calculator there are no thresholds, so every signal gets the default color.
            return ColorCompat.getColor(requireContext(), 2131099795);
        }
    }//int signalColor

	public final void setIconTint(int tint) {
        ((ImageView) views.avatarIcon).setColorFilter(tint);
    }
    public final void setTextTint(int tint) {
        ((TextView) views.nameText).setTextColor(tint);
    }
    public final void updateConnectState(boolean connected) {
        ((LinearLayout) views.header).setBackgroundResource(connected ? 2131231328 : 2131231329);
        ((ImageView) views.badge).setImageResource(connected ? 2131231340 : 2131231350);
        // Disconnected resets each readout to placeholder text and the default color, forces the
        // signal view to 100 in color 2131100513, and restores the placeholder name and icon.
        if (!connected) {
            ((TextView) views.titleText).setText(requireContext().getString(2132017966));
            TextView valueText = (TextView) views.valueText;
            valueText.setText("00:00");
            valueText.setTextColor(colorDefault());
            ((ImageView) views.shadowIcon).setColorFilter(colorDefault());
            TextView detailText = (TextView) views.detailText;
            detailText.setText("NA%");
            detailText.setTextColor(colorDefault());
            ((ImageView) views.backgroundIcon).setColorFilter(colorDefault());
            ((ImageView) views.signalIcon).setColorFilter(ColorCompat.getColor(requireContext(), 2131100513));
            SignalView signalView = (SignalView) views.signalView;
            signalView.setForeColor(ColorCompat.getColor(requireContext(), 2131100513));
            signalView.setSignal(100);
            Log.v("jdoe", "updateConnectState 111 it.status.toInt()::" + connected);
            ((TextView) views.nameText).setText(requireContext().getString(2132018205));
            setTextTint(colorDefault());
            ((ImageView) views.avatarIcon).setImageResource(2131231361);
            setIconTint(colorDefault());
        } else {
            // Connected only recolors the value, detail and shadow views; their text is left
            // untouched here.
            TextView valueText = (TextView) views.valueText;
            valueText.setTextColor(colorWarn());
            TextView detailText = (TextView) views.detailText;
            detailText.setTextColor(colorWarn());
            ((ImageView) views.shadowIcon).setColorFilter(ColorCompat.getColor(requireContext(), 2131100516));
        }
    }//void updateConnectState

    /**
     * The three color helpers resolve a fixed resource through requireContext() on every call, so
     * they depend on the panel having a context.
     */
    public final int colorDefault() {
        return ColorCompat.getColor(requireContext(), 2131099795);
    }
    public final int colorWarn() {
        return ColorCompat.getColor(requireContext(), 2131100517);
    }
    public final int colorAlert() {
        return ColorCompat.getColor(requireContext(), 2131100520);
    }
}
