/*
 * Exposes a Chip to accessibility services as virtual views. Id 0 always stands for the chip body.
 * Id 1 stands for the close icon and is listed only when chip.new_() is true, const_ reports a
 * close icon, and throw_ is non-null. When populating a node, id 1 gets a description, bounds, a
 * primary action and the chip's enabled state. Every other id, including 0, gets an empty
 * description and the bounds in Chip.continue_.
 */
package app.chip;

import accessibility.NodeAction;
import accessibility.NodeInfo;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import touch.VirtualViewHelper;

public final class ChipAccessHelper extends VirtualViewHelper {
    public final Chip chip;

    /**
     * chip2 goes to the base helper as its host view, while chip is the one queried for state and
     * bounds.
     */
    public ChipAccessHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override // touch.VirtualViewHelper
    public final void getVisibleVirtualViews(ArrayList arrayList) {
        // The body is listed first and unconditionally, so the list is never empty.
        arrayList.add(0);
        Rect rect = Chip.continue_;
        Chip chip = this.chip;
        if (chip.new_()) {
            LazyHolder lazyHolder = chip.const_;
            // All three checks must pass; a missing const_ is treated the same as having no close
            // icon.
            if ((lazyHolder != null && lazyHolder.hasCloseIcon) && chip.throw_ != null) {
                arrayList.add(1);
            }
        }
    }

    @Override // touch.VirtualViewHelper
    public final void onPopulateNodeForVirtualView(int i, NodeInfo nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        if (i == 1) {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            // An explicit close-icon description takes priority over the formatted fallback.
            if (closeIconContentDescription != null) {
                accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                // Null or empty chip text is replaced by an empty string before formatting, and
                // the result is trimmed. This keeps spaces left by the missing text out of the
                // description.
                accessibilityNodeInfo.setContentDescription(chip.getContext().getString(2132018148, !TextUtils.isEmpty(text) ? text : "").trim());
            }
            accessibilityNodeInfo.setBoundsInParent(Chip.if_(chip));
            nodeInfo.addAction(NodeAction.PRIMARY);
            accessibilityNodeInfo.setEnabled(chip.isEnabled());
            return;
        }
        // Any id other than 1 ends up here, including the body id 0.
        accessibilityNodeInfo.setContentDescription("");
        accessibilityNodeInfo.setBoundsInParent(Chip.continue_);
    }
}
