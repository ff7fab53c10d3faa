/*
 * Wraps an inflated fragment_plan view tree, holding its root LinearLayout and eight child views
 * as final fields that are looked up once by id. Callers either inflate the layout, which builds
 * the tree and hands it to bind, or call bind on a tree they already hold. bind returns a binding
 * only after every lookup has succeeded and otherwise throws, so no field of a returned binding is
 * ever null.
 */
package com.ixdenix.ags.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenix.ags.R;
import com.ixdenix.ags.view.widget.Input2View;
import com.ixdenix.api.widget.ButtonGroup;
import com.ixdenix.api.widget.CircularSlider;

/**
 * View binding of layout fragment_plan (PlanFragment), in the form the view-binding generator
 * gives it.
 */
public final class FragmentPlanBinding implements ViewBinding {
    /**
     * The same object getRoot returns, typed as LinearLayout, so the layout's root view must be a
     * LinearLayout or the cast in bind fails.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CircularSlider angleSlider;
    @NonNull
    public final TextView areaText;
    @NonNull
    public final TextView confirmButton;
    /**
     * The three Input2View fields share one type, so swapping two of them would still compile;
     * each is tied only to its own id in bind.
     */
    @NonNull
    public final Input2View distanceView;
    @NonNull
    public final Input2View idEtBarrierDistance;
    @NonNull
    public final Input2View idEtDistance;
    @NonNull
    public final TextView lengthText;
    @NonNull
    public final ButtonGroup speedButtonGroup;

    /**
     * Private, so the only way to get an instance is through bind, after all eight lookups have
     * returned non-null views.
     */
    private FragmentPlanBinding(@NonNull LinearLayout rootView, @NonNull CircularSlider angleSlider,
            @NonNull TextView areaText, @NonNull TextView confirmButton,
            @NonNull Input2View distanceView, @NonNull Input2View idEtBarrierDistance,
            @NonNull Input2View idEtDistance, @NonNull TextView lengthText,
            @NonNull ButtonGroup speedButtonGroup) {
        this.rootView = rootView;
        this.angleSlider = angleSlider;
        this.areaText = areaText;
        this.confirmButton = confirmButton;
        this.distanceView = distanceView;
        this.idEtBarrierDistance = idEtBarrierDistance;
        this.idEtDistance = idEtDistance;
        this.lengthText = lengthText;
        this.speedButtonGroup = speedButtonGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout params from it, while false
        // keeps it from attaching; attaching happens in the addView below and only when asked.
        // With attachToParent true, parent must not be null, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlanBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so when a lookup returns null the
        // chain falls through to the error with that id. The error therefore names the first
        // missing view in this order. For example, if angleSlider is found but area_text is not,
        // id is R.id.area_text when the chain exits.
        int id = R.id.angleSlider;
        CircularSlider angleSlider = ViewBindings.findChildViewById(rootView, id);
        if (angleSlider != null) {
            id = R.id.area_text;
            TextView areaText = ViewBindings.findChildViewById(rootView, id);
            if (areaText != null) {
                id = R.id.confirmButton;
                TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
                if (confirmButton != null) {
                    id = R.id.distanceView;
                    Input2View distanceView = ViewBindings.findChildViewById(rootView, id);
                    if (distanceView != null) {
                        id = R.id.id_et_barrier_distance;
                        Input2View idEtBarrierDistance = ViewBindings.findChildViewById(rootView, id);
                        if (idEtBarrierDistance != null) {
                            id = R.id.id_et_distance;
                            Input2View idEtDistance = ViewBindings.findChildViewById(rootView, id);
                            if (idEtDistance != null) {
                                id = R.id.lengthText;
                                TextView lengthText = ViewBindings.findChildViewById(rootView, id);
                                if (lengthText != null) {
                                    id = R.id.speedButtonGroup;
                                    ButtonGroup speedButtonGroup = ViewBindings.findChildViewById(rootView, id);
                                    if (speedButtonGroup != null) {
                                        // Throws ClassCastException, not the missing-view error,
                                        // if the layout's root is not a LinearLayout.
                                        return new FragmentPlanBinding((LinearLayout) rootView, angleSlider,
                                                areaText, confirmButton, distanceView, idEtBarrierDistance,
                                                idEtDistance, lengthText, speedButtonGroup);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup has returned null; getResourceName turns the int id into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
