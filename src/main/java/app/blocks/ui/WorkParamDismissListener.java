/*
 * Popup dismiss listener that closes the bottom menu of the activity hosting a WorkParamFragment
 * each time the popup is dismissed.
 */
package app.blocks.ui;

import app.drone.MainMapActivity;

import com.ixdenix.ags.ui.work.WorkParamFragment;

public final class WorkParamDismissListener extends razerdp.basepopup.BasePopupWindow.OnDismissListener {
    public final WorkParamFragment fragment;

    public WorkParamDismissListener(WorkParamFragment workParamFragment) {
        this.fragment = workParamFragment;
    }

    /**
     * The fragment must be attached to a MainMapActivity when the popup closes, or the cast fails.
     */
    @Override
    public final void onDismiss() {
        ((MainMapActivity) this.fragment.getActivity()).dismissBottomMenu();
    }
}
