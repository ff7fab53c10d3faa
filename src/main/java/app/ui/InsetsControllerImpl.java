package app.ui;

/**
 * The window-bar controller that ImmersiveModeController implements: androidx's
 * WindowInsetsControllerCompat.Impl, which is package-private in the served core library. Its steps
 * under the subclass's names: setDragEnabled turns the light status bar on or off, onSettle makes
 * bars revealed by a swipe hide again, showBars shows the bars of a type mask, refreshState hides
 * the status and navigation bars.
 */
public abstract class InsetsControllerImpl {

    public abstract void setDragEnabled(boolean enable);

    public abstract void onSettle();

    public abstract void showBars(int types);

    public abstract void refreshState();
}
