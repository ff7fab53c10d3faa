/*
 * Holds the views of the main screen under a ConstraintLayout root: a VideoFrame, a
 * ClickableRecyclerView, three ViewStubs, and several images, layouts and texts. Sixteen fields
 * are set from the constructor's arguments. Four more are aliases: statusIcon, signalIcon,
 * actionButton and breakLayout point at views already held under other names, so both names reach
 * the same object.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.ViewProvider;

import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee;
import com.ixdenix.api.widget.ClickableRecyclerView;
import com.ixdenix.device.widget.VideoFrame;

/**
 * 主屏幕布局绑定。
 *
 * 包含视频画面、列表、若干 ViewStub 占位以及图标和文本。
 */
public final class MainScreenBinding implements ViewProvider {
    public final ImageView closeIcon;
    public final FrameLayout contentFrame;
    public final ConstraintLayout rootLayout;
    public final TextView statusText;
    public final RelativeLayout toolbarLayout;
    public final ImageView coverImage;
    public final ImageView logoImage;
    public final ImageView thumbnailImage;
    public final TextView titleText;
    public final LinearLayout headerLayout;
    public final TextViewAlwaysMarquee marqueeText;
    /**
     * Once a ViewStub is inflated it removes itself from its parent, so these fields keep
     * referring to the stub, not to the view that replaced it.
     */
    public final ViewStub stubPanel;
    public final ViewStub errorStub;
    public final ViewStub overlayStub;
    public final ClickableRecyclerView listView;
    public final VideoFrame videoFrame;

    /**
     * The map-follow toggles (the drone and the route) and the action button, under the names the
     * map screen binds their clicks by: the two icons beside the radar stub and the tool switch.
     */
    public final ImageView statusIcon;
    public final ImageView signalIcon;
    public final ImageView actionButton;

    /** The status box (box_status) under the name the block list shows it by. */
    public final LinearLayout breakLayout;

    /**
     * No argument is checked for null. Each alias is null exactly when the view it copies is null.
     */
    public MainScreenBinding(ConstraintLayout rootLayout, LinearLayout headerLayout, ViewStub stubPanel, ImageView coverImage, ViewStub overlayStub, ImageView thumbnailImage, ImageView logoImage, RelativeLayout toolbarLayout, FrameLayout contentFrame, ViewStub errorStub, TextView titleText, TextViewAlwaysMarquee marqueeText, VideoFrame videoFrame, ClickableRecyclerView listView, TextView statusText, ImageView closeIcon) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.stubPanel = stubPanel;
        this.coverImage = coverImage;
        this.overlayStub = overlayStub;
        this.thumbnailImage = thumbnailImage;
        this.logoImage = logoImage;
        this.toolbarLayout = toolbarLayout;
        this.contentFrame = contentFrame;
        this.errorStub = errorStub;
        this.titleText = titleText;
        this.marqueeText = marqueeText;
        this.videoFrame = videoFrame;
        this.listView = listView;
        this.statusText = statusText;
        this.closeIcon = closeIcon;
        // statusIcon is thumbnailImage, signalIcon is logoImage and actionButton is closeIcon. A
        // change made through one name, such as a visibility or click listener, shows through the
        // other.
        this.statusIcon = thumbnailImage;
        this.signalIcon = logoImage;
        this.actionButton = closeIcon;
        // breakLayout is the same LinearLayout object as headerLayout.
        this.breakLayout = headerLayout;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }
}
