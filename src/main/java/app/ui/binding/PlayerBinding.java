/*
 * Binds a panel under a LinearLayout root holding two ConstraintLayouts, two LinearLayouts, a
 * FrameLayout, seven TextViews and a SeekBar. bind resolves each child at run time from its id
 * name through find, casts it to the parameter's type and passes it to the constructor, which only
 * stores it. Ids are looked up by name rather than through R constants. As a result, a renamed or
 * missing id shows up only when bind runs, as a NullPointerException that carries the id name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.ViewProvider;

/**
 * 播放器布局绑定。
 *
 * 包含控制区、左右面板、进度条和若干文本。
 */
public final class PlayerBinding implements ViewProvider {
    public final TextView albumText;
    public final TextView artistText;
    public final FrameLayout artworkFrame;
    public final ConstraintLayout controlsLayout;
    public final TextView durationText;
    public final TextView elapsedText;
    public final LinearLayout leftPanel;
    public final ConstraintLayout progressLayout;
    public final LinearLayout rightPanel;
    public final TextView remainingText;
    public final LinearLayout rootLayout;
    public final SeekBar seekBar;
    public final TextView titleText;

    public PlayerBinding(LinearLayout rootLayout, ConstraintLayout controlsLayout, LinearLayout leftPanel, LinearLayout rightPanel, ConstraintLayout progressLayout, TextView titleText, FrameLayout artworkFrame, TextView elapsedText, TextView durationText, TextView artistText, TextView albumText, SeekBar seekBar, TextView remainingText) {
        this.rootLayout = rootLayout;
        this.controlsLayout = controlsLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.progressLayout = progressLayout;
        this.titleText = titleText;
        this.artworkFrame = artworkFrame;
        this.elapsedText = elapsedText;
        this.durationText = durationText;
        this.artistText = artistText;
        this.albumText = albumText;
        this.seekBar = seekBar;
        this.remainingText = remainingText;
    }

    /**
     * Binds the player panel whose root LinearLayout is rootView; each view is found by the id
     * named like its field. A missing view aborts with its id name, as the generated bindings do.
     */
    public static PlayerBinding bind(View rootView) {
        // Arguments are evaluated left to right, so the first missing id in this list is the one
        // reported. A view that is found but has the wrong class fails its cast with
        // ClassCastException instead.
        return new PlayerBinding((LinearLayout) rootView,
                (ConstraintLayout) find(rootView, "controlsLayout"),
                (LinearLayout) find(rootView, "leftPanel"),
                (LinearLayout) find(rootView, "rightPanel"),
                (ConstraintLayout) find(rootView, "progressLayout"),
                (TextView) find(rootView, "titleText"),
                (FrameLayout) find(rootView, "artworkFrame"),
                (TextView) find(rootView, "elapsedText"),
                (TextView) find(rootView, "durationText"),
                (TextView) find(rootView, "artistText"),
                (TextView) find(rootView, "albumText"),
                (SeekBar) find(rootView, "seekBar"),
                (TextView) find(rootView, "remainingText"));
    }

    private static View find(View rootView, String idName) {
        // getIdentifier searches the app's own package by name on every call and returns 0 when no
        // id with that name exists. The name must match the layout's id exactly, case included.
        int id = rootView.getResources().getIdentifier(idName, "id", rootView.getContext().getPackageName());
        // An id of 0 is never a valid view id, so it maps straight to null instead of being
        // searched for. findViewById searches rootView and all its descendants.
        View view = id != 0 ? rootView.findViewById(id) : null;
        if (view == null) {
            // The message uses the name string rather than a resource name, because an id of 0 has
            // no resource name that could be looked up.
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }
}
