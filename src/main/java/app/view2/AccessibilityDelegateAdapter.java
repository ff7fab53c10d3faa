/*
 * One AccessibilityDelegateCompat serves several widgets, and kind decides how target is cast and
 * used. Each node-info branch first lets originalDelegate fill the raw node, then overwrites
 * fields, so the widget's own values take precedence. Event handling differs from the base only
 * for kinds 0 and 3, and action handling only for kind 0.
 */
package app.view2;

import app.remote.NaviInsertAdapter;
import androidx.core.view.AccessibilityDelegateCompat;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.d_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

/**
 * 按 kind 为不同控件提供无障碍信息的委托
 */
public final class AccessibilityDelegateAdapter extends AccessibilityDelegateCompat {

	/**
	 * Chooses the branch in each override: 0 ListDialog (target unused), 1 d_2, 2
	 * MaterialButtonToggleGroup, 3 CheckableImageButton, any other value NavigationMenuItemView.
	 */
	public final int kind;
	public final Object target;

	public AccessibilityDelegateAdapter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		switch (kind) {
			case 0: // ListDialog
				super.onInitializeAccessibilityEvent(host, event);
				event.setClassName(ListDialog.class.getName());
				// Marks the event as coming from ListDialog and not scrollable, whatever the host
				// view is.
				event.setScrollable(false);
				if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
					// 滚动事件不做额外处理
				}
				break;
			case 3: // CheckableImageButton
				super.onInitializeAccessibilityEvent(host, event);
				// Event checked state comes from class_, the same field the kind 3 node info uses.
				event.setChecked(((CheckableImageButton) target).class_);
				break;
			default:
				super.onInitializeAccessibilityEvent(host, event);
				break;
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		switch (kind) {
			case 0: // ListDialog
				// Returns true only when the base delegate handled the action; scroll actions and
				// every other action otherwise yield false.
				if (super.performAccessibilityAction(host, action, args)) {
					return true;
				}
				switch (action) {
					case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
						return false;

					case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
						return false;

					default:
						return false;
				}
			default:
				return super.performAccessibilityAction(host, action, args);
		}
	}

	@Override
	public final void onInitializeAccessibilityNodeInfo(View host, NaviInsertAdapter info) {
		switch (kind) {
			case 0: { // ListDialog
				originalDelegate.onInitializeAccessibilityNodeInfo(host, info.info);
				// Class name and scroll flag are set after originalDelegate fills the node, so
				// they override its values.
				info.setClassName(ListDialog.class.getName());
				info.setScrollable(false);
				break;
			}
			case 1: { // d_2
				originalDelegate.onInitializeAccessibilityNodeInfo(host, info.info);
				d_2 picker = (d_2) target;
				// Content description is one of two ids passed to package_, chosen by whether
				// picker.C is VISIBLE.
				info.setContentDescription(picker.C.getVisibility() == View.VISIBLE
						? picker.package_(2132018187)
						: picker.package_(2132018185));
				break;
			}
			case 2: { // MaterialButtonToggleGroup
				AccessibilityNodeInfo nodeInfo = info.info;
				originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				// childIndex ends as the host's position among earlier MaterialButton children for
				// which group.new_ is true, or -1 when the host is not a MaterialButton or is not
				// a child of the group.
				int childIndex = 0;
				MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) target;
				if (host instanceof MaterialButton) {
					int visibleIndex = 0;
					outer:
					{
						// Example: children [button with new_ true, button with new_ false, host]
						// leave visibleIndex at 1 when the host is reached, so childIndex is 1.
						for (int i = 0; i < group.getChildCount(); i++) {
							if (group.getChildAt(i) == host) {
								childIndex = visibleIndex;
								break outer;
							}
							if (group.getChildAt(i) instanceof MaterialButton && group.new_(i)) {
								visibleIndex++;
							}
						}
						// Runs only when the loop finishes without finding the host.
						childIndex = -1;
					}
				} else {
					childIndex = -1;
				}
				// Describes the host as row 0, column childIndex, spanning one row and one column,
				// not a heading, with its selected state taken from switch_.
				nodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, childIndex, 1, false, ((MaterialButton) host).switch_));
				break;
			}
			case 3: { // CheckableImageButton
				AccessibilityNodeInfo nodeInfo = info.info;
				originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				CheckableImageButton btn = (CheckableImageButton) target;
				// Checkable follows const_ and checked follows class_.
				nodeInfo.setCheckable(btn.const_);
				nodeInfo.setChecked(btn.class_);
				break;
			}
			default: { // NavigationMenuItemView
				AccessibilityNodeInfo nodeInfo = info.info;
				originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				// Only the checkable flag is overridden, from strictfp_.
				nodeInfo.setCheckable(((NavigationMenuItemView) target).strictfp_);
				break;
			}
		}
	}
}
