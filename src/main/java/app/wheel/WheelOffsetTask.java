/*
 * TimerTask that eases a WheelView by a pixel offset. The first run loads initialOffset into
 * remaining. Each run moves a tenth of what remains, at least one pixel, posts an invalidate
 * message and subtracts the step. It stops with an item-selected message when at most one pixel
 * remains. On a non-looping wheel it also stops, undoing the step, when that step reaches either
 * end.
 */
package app.wheel;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelOffsetTask extends TimerTask {
    
    public final WheelView wheel;
    public final int initialOffset;
    
    /**
     * Integer.MAX_VALUE means the offset has not been loaded yet.
     */
    public int remaining = Integer.MAX_VALUE;
    public int step      = 0;
    
    
    public WheelOffsetTask(WheelView lv, int offset) {
        this.wheel         = lv;
        this.initialOffset = offset;
    }
    
    @Override
    public final void run() {
        if (remaining == Integer.MAX_VALUE) {
            remaining = initialOffset;
        }
        // move a tenth of the remaining offset, at least one pixel
        step = (int) (remaining * 0.1f);
        if (step == 0) {
            // Example: remaining 7 gives 0.7, which truncates to 0, so the step becomes 1.
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        // Example: remaining 25 gives step 2 and leaves 23 for the next tick.
        if (Math.abs(remaining) <= 1) {
            wheel.cancelFuture();
            wheel.getHandler().sendEmptyMessage(WheelView.WHAT_ITEM_SELECTED);
        } 
        else {
            wheel.setTotalScrollY(wheel.getTotalScrollY() + step);
            if (!wheel.isLoop) {
                float itemHeight = wheel.getItemHeight();
                float top = (-wheel.getInitPosition()) * itemHeight;
                float bottom = (wheel.getItemsCount() - 1 - wheel.getInitPosition()) * itemHeight;
                // Reaching an end exactly also counts, and remaining is left unchanged because the
                // method returns early.
                if (wheel.getTotalScrollY() <= top || wheel.getTotalScrollY() >= bottom) {
                    wheel.setTotalScrollY(wheel.getTotalScrollY() - step);
                    wheel.cancelFuture();
                    wheel.getHandler().sendEmptyMessage(WheelView.WHAT_ITEM_SELECTED);
                    return;
                }
            }
            wheel.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE);
            remaining -= step;
        }
    }
}
