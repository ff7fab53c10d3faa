/*
 * Fragment that inflates a fixed layout, checks that each required child view is present and
 * builds a CaptionRowBinding from the root, the first LinearLayout child and the last TextView. If
 * any check fails, the resource name of the missing view's id goes into a NullPointerException.
 * Each time its view is created, it also registers a DispatchingObserver on AppState's list live
 * data.
 */
package ui.rows;

import ags.liveData.DispatchingObserver;

import app.blocks.AppState;
import app.settings.BaseFragment;
import app.ui.binding.CaptionRowBinding;
import views.ViewFinder;
import app.view.ViewProvider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class RowViewBinding extends BaseFragment {
    public int position;
    public ArrayList items;

    @Override
    public final void onViewCreated() {
        AppState instance = AppState.INSTANCE;
        // Subscribes this fragment to AppState.listLive (the ids of the connected drones) each
        // time the view is created.
        observeData(instance.getListLive(), new DispatchingObserver(14, this));
    }

    /**
     * The int is passed unchanged to BaseFragment's constructor.
     */
    public RowViewBinding(int items) {
        super(items);
    }

    @Override
    public final ViewProvider inflateBinding(LayoutInflater inflater, ViewGroup root) {
        // The view is inflated with attachToRoot set to false, so root supplies only layout
        // parameters and the view is not added to it.
        View rootView = inflater.inflate(2131558701, root, false);

        // Every child view is required; the first missing one is reported by its resource name.
        int id = 2131362034;
        LinearLayout layout = (LinearLayout) ViewFinder.find(rootView, 2131362034);
        if (layout != null) {
            id = 2131362247;
            // The middle TextViews are only checked for presence and are not passed to the
            // binding.
            if ((TextView) ViewFinder.find(rootView, 2131362247) != null) {
                id = 2131362492;
                if ((TextView) ViewFinder.find(rootView, 2131362492) != null) {
                    id = 2131362534;
                    if ((TextView) ViewFinder.find(rootView, 2131362534) != null) {
                        id = 2131362978;
                        if ((TextView) ViewFinder.find(rootView, 2131362978) != null) {
                            id = 2131363107;
                            if ((TextView) ViewFinder.find(rootView, 2131363107) != null) {
                                id = 2131363153;
                                if ((TextView) ViewFinder.find(rootView, 2131363153) != null) {
                                    id = 2131363183;
                                    if ((TextView) ViewFinder.find(rootView, 2131363183) != null) {
                                        id = 2131363186;
                                        if ((TextView) ViewFinder.find(rootView, 2131363186) != null) {
                                            id = 2131363297;
                                            if ((TextView) ViewFinder.find(rootView, 2131363297) != null) {
                                                id = 2131363302;
                                                TextView textView = (TextView) ViewFinder.find(rootView, 2131363302);
                                                if (textView != null) {
                                                    // The root itself is cast to LinearLayout, so the
                                                    // layout's top-level view must be one, or this
                                                    // throws ClassCastException.
                                                    return new CaptionRowBinding((LinearLayout) rootView, layout, textView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the numeric id into its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
