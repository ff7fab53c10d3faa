/*
 * Changes a window's system bars by editing two sets of flags: the window's layout flags and the
 * decor view's system UI visibility bits. addUiFlags and removeUiFlags do a read-modify-write on
 * the visibility bits, so each call changes only the bits it names. showBars and refreshState walk
 * a bit mask, mapping the status-bar bit to fullscreen flags and the navigation-bar bit to
 * hide-navigation. In showBars, bit 8 calls the host object instead.
 */
package app.ui;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.location2.ClipDataHolder;

/**
 * Shows and hides the status and navigation bars of a window and toggles its
 * light status bar, using the window flags and the decor view's system UI
 * visibility flags.
 *
 * Bar types are passed as a bit mask: 1 = status bar, 2 = navigation bar,
 * 8 = keyboard.
 */
public class ImmersiveModeController extends InsetsControllerImpl
{
    public final Window window;
    public final ClipDataHolder host;

    public ImmersiveModeController(Window window, ClipDataHolder host)
    {
        this.window = window;
        this.host = host;
    }

    @Override
    public final void setDragEnabled(boolean enable)
    {
        // Enabling clears translucent status and asks the window to draw bar backgrounds before it
        // sets the light status bar flag. Disabling removes only the light flag and leaves the
        // window flags as they are.
        if (enable)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            addUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else
            removeUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public final void onSettle()
    {
        // IMMERSIVE is removed before IMMERSIVE_STICKY is added, so the decor view ends with only
        // the sticky variant of the two.
        removeUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE);
        addUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public final void showBars(int masked)
    {
        // Nine bits are checked, 1 through 0x100, and bits without a case are skipped. Example:
        // masked 3 clears fullscreen on both the decor view and the window, then clears
        // hide-navigation.
        for (int bit = 1; bit <= 0x100; bit <<= 1)
        {
            if ((masked & bit) != 0)
                switch (bit)
                {
                    case 1:
                        removeUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        continue;
                    case 2:
                        removeUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        continue;
                    // Bit 8 changes no view flag; it is handed to the host's outer object.
                    case 8:
                        ((ClipDataHolder) host.outerObject).removeWindow();
                        continue;
                }
        }
    }

    public final void addUiFlags(int flags)
    {
        View decorView = window.getDecorView();
        int oldUiVisibility = decorView.getSystemUiVisibility();
        // OR keeps every bit that is already set.
        int newUiVisibility = oldUiVisibility | flags;
        decorView.setSystemUiVisibility(newUiVisibility);
    }

    public final void removeUiFlags(int flags)
    {
        View decorView = window.getDecorView();
        int oldUiVisibility = decorView.getSystemUiVisibility();
        // AND with the complement clears only the given bits.
        int newUiVisibility = oldUiVisibility & (~ flags);
        decorView.setSystemUiVisibility(newUiVisibility);
    }

    /** Hides the status and navigation bars. */
    @Override
    public final void refreshState()
    {
        // Bits 1 and 2 pass the 0x7 test and add fullscreen and hide-navigation, which hides the
        // status and navigation bars.
        for (int bit = 1; bit <= 0x100; bit <<= 1)
        {
            // The mask only holds the status and navigation bar bits.
            if ((bit & 0x7) != 0)
                switch (bit)
                {
                    case 0x1:
                        addUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        continue;
                    case 0x2:
                        addUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        continue;
                    case 0x8:
                        ((ClipDataHolder) host.outerObject).applyHost();
                }
        }
    }
}
