/*
 * TimerTask that animates a fling on a WheelView, one step per tick. The first run clamps the
 * starting velocity to ±2000. Each run then shifts totalScrollY by velocity/100 and, when the
 * wheel does not loop, bounces back at either end. It then decays the velocity by 20 toward zero
 * and posts an invalidate message. Once |velocity| is at most 20, it cancels the timer and asks
 * the handler for a smooth scroll.
 */
package app.wheel;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    
    public final WheelView wheel;
    public final float initialVelocity;
    // Integer.MAX_VALUE marks a velocity that has not been taken from the fling yet
    public float velocity = Integer.MAX_VALUE;
    
    
    public WheelFlingTask(WheelView wheel, float velocity) {
        this.wheel           = wheel;
        this.initialVelocity = velocity;
    }
    
    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            float maxVelocity = 2000f;
            if (Math.abs(initialVelocity) > maxVelocity) {
                // Example: an initial velocity of -3500 becomes -2000.
                velocity = (initialVelocity > 0) ? maxVelocity : (-maxVelocity);
            } 
            else {
                velocity = initialVelocity;
            }
        }
        // velocity has decayed: stop the timer and notify the handler
        if (Math.abs(velocity) >= 0 && Math.abs(velocity) <= 20f) {
            wheel.cancelFuture();
            wheel.getHandler().sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }
        // Integer pixel step; velocity 1850 gives 18, and subtracting it means positive velocity
        // lowers totalScrollY.
        int i = (int) (velocity / 100);
        wheel.setTotalScrollY(wheel.getTotalScrollY() - i);
        if (!wheel.isLoop) {
            float itemHeight = wheel.getItemHeight();
            float top = (-wheel.getInitPosition()) * itemHeight;
            float bottom = (wheel.getItemsCount() - 1 - wheel.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, that end is moved to the position before this step,
            // so the check below snaps the wheel back there.
            if (wheel.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = wheel.getTotalScrollY() + i;
            } else if (wheel.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = wheel.getTotalScrollY() + i;
            }

            // bounce back when the scroll passes either end
            if (wheel.getTotalScrollY() <= top) {
                // Reverses with magnitude 40; the decay below leaves 20, so the next run stops the
                // fling.
                velocity = 40;
                wheel.setTotalScrollY((int) top);
            } else if (wheel.getTotalScrollY() >= bottom) {
                wheel.setTotalScrollY((int) bottom);
                velocity = -40;
            }
        }
        // Decays toward zero by 20 per tick; starting at 2000, it takes 99 ticks to reach 20.
        if (velocity < 0) {
            velocity += 20f;
        } else {
            velocity -= 20f;
        }
        wheel.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE);
    }
}
