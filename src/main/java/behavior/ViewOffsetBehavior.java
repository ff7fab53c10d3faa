package behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.datepicker.f_2;

/**
 * Lays out its child, records the child's top and left in an offset helper
 * and then re-applies those recorded offsets to the child.
 *
 * <p>Sub classes may override {@link #layoutChild} and then call this implementation.</p>
 */

public abstract class ViewOffsetBehavior extends CoordinatorLayout.Behavior {


    public f_2 offsetHelper;

    
    /**
     * Lays the child out first, then captures its resulting top and left as the recorded offsets
     * before re-applying them.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinator, View view, int codes) {
        layoutChild(coordinator, view, codes);
        // The helper is created lazily on the first layout and reused on later layouts of the same
        // view.
        if (offsetHelper == null) 
			offsetHelper = new f_2(view);
		

        final f_2 helper = offsetHelper;
        final int currentTopAndBottomOffset = helper.this_.getTop(); 
        helper.break_ = currentTopAndBottomOffset;
        final int currentLeftAndRightOffset = helper.this_.getLeft(); 
        helper.catch_ = currentLeftAndRightOffset;

        final f_2 helperx = offsetHelper;
        final View view2 = helperx.this_;
        // Moves the view by the difference between its current position and the recorded one;
        // right after recording, that difference is zero.
        view2.offsetTopAndBottom(0 - (view2.getTop() - helperx.break_));
        view2.offsetLeftAndRight(0 - (view2.getLeft() - helperx.catch_));
        
        return true;
    }


    /**
     * Lay out the given child view within the parent {@link CoordinatorLayout}.
     *
     * @param parent the parent CoordinatorLayout
     * @param child the child to lay out
     */
    public void layoutChild(
            final CoordinatorLayout parent,
            final View child,
            final int layoutDirection) {
        // Delegates the actual placement to the coordinator layout.
        parent.onLayoutChild(child, layoutDirection);
    }
    
}
