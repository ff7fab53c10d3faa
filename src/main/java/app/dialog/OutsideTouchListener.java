/*
 * Turns touches that fall outside the dialog's content bounds into outside events for
 * Dialog.onTouchEvent, and leaves touches inside unconsumed. The bounds come from
 * android.R.id.content, shifted by the rect offset captured at construction. The window touch
 * slop, read once in the constructor, places the synthetic event off the window on older
 * platforms.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View content = view.findViewById(android.R.id.content);
        // Example: content at (0,0) sized 300x200, with rect left 40 and top 100, gives
        // (40,100)-(340,300), so a touch at (50,120) returns false.
        RectF rectF = new RectF(content.getLeft() + this.left, content.getTop() + this.top, content.getLeft() + content.getWidth() + this.left, content.getTop() + this.top + content.getHeight());
        if (rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        MotionEvent outsideEvent = MotionEvent.obtain(motionEvent);
        // ACTION_UP becomes ACTION_OUTSIDE
        if (motionEvent.getAction() == 1) {
            outsideEvent.setAction(4);
        }
        // Older versions get an ACTION_DOWN placed just outside the window
        if (Build.VERSION.SDK_INT < 28) {
            // This overrides any action set above, so on these versions every outside touch is
            // sent as a down event.
            outsideEvent.setAction(0);
            // One pixel beyond the slop on both axes, so the Dialog's out-of-bounds check treats
            // the point as outside the window.
            outsideEvent.setLocation(-this.touchSlop - 1, -this.touchSlop - 1);
        }
        view.performClick();
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
