/*
 * Text view that turns press and release into messages on a handler bound to the main looper:
 * pressing shows the pressed state and sends message 1, while releasing or cancelling clears it,
 * removes any pending message 1 and sends message 2.
 */
package com.ixdenix.api.widget;

import app.calibration.WeakHandler;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import view.StyledTextView;

import app.model.ValueWrapper;

public class LongPressTextView extends StyledTextView implements View.OnClickListener {
    public final WeakHandler handler;
    public ValueWrapper pressAction = null;

    public LongPressTextView(
            final Context context, final AttributeSet attrs
    ) {
        super(context, attrs);
        this.handler = new WeakHandler(this, Looper.getMainLooper(), 10);
        // Registering the empty onClick makes the view clickable.
        this.setOnClickListener(this);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Action 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; every event, including moves,
        // is consumed.
        final int action = event.getAction();
        if (action != 0) {
            if (action != 1 && action != 3) {
                return true;
            }
            this.setPressed(false);
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessage(2);
        } else {
            this.setPressed(true);
            this.handler.sendEmptyMessage(1);
        }
        return true;
    }

    @Override
    public final void onClick(final View view) {
    }
}
