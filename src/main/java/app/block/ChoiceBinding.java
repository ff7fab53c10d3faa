package app.block;

import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.ArrayList;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * A holder that plays several roles, chosen by the constructor and recorded in {@link #kind}:
 * <ul>
 * <li>kind 3: the advanced-settings screen (root, buttonGroup, backButton);</li>
 * <li>kind 6: a battery row (root, icon, title);</li>
 * <li>kind 8: an option-group row (root, optionGroup, title);</li>
 * <li>kind 9: the radar panel of the work map (boxRadar, container, binding);</li>
 * <li>kind 11: the settings of an input dialog (title, items, callback), also built with no
 *     arguments;</li>
 * <li>kind 17: an empty default;</li>
 * <li>kind 18: an input listener (owner, task, data);</li>
 * <li>kind 20: a popup with an input field (root, cancelButton, confirmButton, inputField);</li>
 * <li>kind 21: a view-model builder over a store, a factory and creation extras; also the
 *     wireless link's addresses (rtspUrl, secondRtspUrl, rcUrl) that ConnectionManager hands to
 *     DoubleConnectionClient;</li>
 * <li>kind 22: an included layout bound by {@link #bind}: its root, and the list with its empty
 *     view when the layout has them (the log screen's content).</li>
 * </ul>
 * Fields that the roles fill with different kinds of objects are typed Object; callers cast them.
 */
public final class ChoiceBinding {

    public final int kind;

    /** The root view of a binding role. */
    public View root;
    /** The container of the radar panel, or of a choice row. */
    public View container;
    /** The map-view delegate role: the map service's IMapViewDelegate client it calls. */
    public Object remote;
    /** The map-view delegate role: the map view the service made, shown in {@link #container}. */
    public Object view;

    public Object binding;
    public Object boxRadar;
    public Object radarLayout;
    public Object buttonGroup;
    public Object backButton;
    public Object optionGroup;
    public Object icon;
    public Object title;
    public Object cancelButton;
    public Object confirmButton;
    public Object inputField;

    /** Kind 18: the row owning the input, its task and the input's data. */
    public Object owner;
    public Object task;
    public Object data;

    /** Kind 11: the dialog title, message and button switches. */
    public Object message;
    public boolean showCancel = true;
    public boolean showConfirm = true;
    public boolean cancelable = true;
    public int iconRes;
    public int iconColor;
    /** Kind 11: the fields of the dialog; items, options and tags name the same list. */
    public final ArrayList<Object> items = new ArrayList<>();
    public final ArrayList<Object> options = items;
    public final ArrayList<Object> tags = items;
    /** Kind 11: what runs on confirm; whichever of these is set. */
    public Object callback;
    public Object listener;
    public Object onConfirm;

    /** Kind 22: the list of an included list layout, and the view shown when it is empty. */
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public View emptyView;

    /** Kind 21, wireless link: the two video stream urls and the RC's host:port. */
    public Object rtspUrl;
    public Object secondRtspUrl;
    public Object rcUrl;

    /** Kind 21. */
    private ViewModelStore store;
    private ViewModelProvider.Factory factory;
    private CreationExtras extras;

    public ChoiceBinding() {
        this(11);
    }

    public ChoiceBinding(int kind) {
        this.kind = kind;
    }

    public ChoiceBinding(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                root = (View) first;
                buttonGroup = second;
                backButton = third;
                break;
            case 6:
                root = (View) first;
                icon = second;
                title = third;
                break;
            case 8:
                root = (View) first;
                optionGroup = second;
                title = third;
                break;
            case 9:
                boxRadar = first;
                container = (View) second;
                // The radar panel (the map screen's radar stub): its binding, and the radar view
                // under the panel binding the screen reads it through.
                app.ui.binding.MultiLayoutBinding radar = (app.ui.binding.MultiLayoutBinding) third;
                radarLayout = new app.ui.binding.RadarLayoutBinding(radar.rootContainer, radar.radarView);
                binding = third;
                break;
            case 18:
                owner = first;
                task = second;
                data = third;
                break;
            default:
                binding = first;
                owner = second;
                data = third;
                break;
        }
    }

    /** Kind 20: a popup layout with its cancel and confirm buttons and its input field. */
    public ChoiceBinding(Object root, Object cancelButton, Object confirmButton, Object inputField) {
        this.kind = 20;
        this.root = (View) root;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.inputField = inputField;
    }

    /**
     * Kind 22: binds an included layout from its root view; the list is R.id.recycler_view and
     * the empty view R.id.empty_view, each null when the layout has none.
     */
    public static ChoiceBinding bind(View view) {
        ChoiceBinding binding = new ChoiceBinding(22);
        binding.root = view;
        binding.recyclerView = view.findViewById(com.ixdenix.ags.R.id.recycler_view);
        binding.emptyView = view.findViewById(com.ixdenix.ags.R.id.empty_view);
        return binding;
    }

    /** The two saveable-state holders bound by the three-argument bind; null while unbound. */
    public Object liveState;
    public Object initialState;

    /**
     * Binds the two saveable-state holders to this holder while the disposable effect that calls
     * this (app.map.MultiActionLambda's last branch) stays in the composition; disposing the
     * effect unbinds them.
     */
    public androidx.compose.runtime.DisposableEffectResult bind(androidx.compose.runtime.DisposableEffectScope scope,
            androidx.compose.runtime.saveable.SaveableStateHolder liveState,
            androidx.compose.runtime.saveable.SaveableStateHolder initialState) {
        this.liveState = liveState;
        this.initialState = initialState;
        return () -> {
            this.liveState = null;
            this.initialState = null;
        };
    }

    /** Kind 23: the two buttons of the plan delete page (R.id.primary_text and R.id.secondary_text). */
    public View primaryText;
    public View secondaryText;

    /**
     * Kind 23: inflates the plan delete page (layout fragment_plan_delete), not attached to the
     * parent; the first missing view is named.
     */
    public static ChoiceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {
        View root = inflater.inflate(com.ixdenix.ags.R.layout.fragment_plan_delete, parent, false);
        ChoiceBinding binding = new ChoiceBinding(23);
        binding.root = root;
        int[] ids = {com.ixdenix.ags.R.id.primary_text, com.ixdenix.ags.R.id.secondary_text};
        for (int id : ids) {
            if (root.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
            }
        }
        binding.primaryText = root.findViewById(com.ixdenix.ags.R.id.primary_text);
        binding.secondaryText = root.findViewById(com.ixdenix.ags.R.id.secondary_text);
        return binding;
    }

    /** Kind 24: the two buttons of the start point page (R.id.start_button and R.id.end_button). */
    public View startButton;
    public View endButton;

    /**
     * Kind 24: inflates the start point page (layout fragment_change_start_point), attached to
     * the parent when attachToParent; the first missing view is named.
     */
    public static ChoiceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(com.ixdenix.ags.R.layout.fragment_change_start_point, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ChoiceBinding binding = new ChoiceBinding(24);
        binding.root = root;
        int[] ids = {com.ixdenix.ags.R.id.start_button, com.ixdenix.ags.R.id.end_button};
        for (int id : ids) {
            if (root.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
            }
        }
        binding.startButton = root.findViewById(com.ixdenix.ags.R.id.start_button);
        binding.endButton = root.findViewById(com.ixdenix.ags.R.id.end_button);
        return binding;
    }

    /** Kind 21: builds view models the way ViewModelProvider does. */
    public ChoiceBinding(Object store, Object factory, Object extras) {
        this.kind = 21;
        this.store = (ViewModelStore) store;
        this.factory = (ViewModelProvider.Factory) factory;
        this.extras = (CreationExtras) extras;
    }

    /** Kind 21: the view model of class {@code modelClass} stored under {@code key}. */
    public Object build(KClass<? extends ViewModel> modelClass, String key) {
        return new ViewModelProvider(store, factory, extras)
                .get(key, JvmClassMappingKt.getJavaClass(modelClass));
    }

    /** Kind 11: the confirm action as a function of the entered texts, or null when none is set. */
    @SuppressWarnings("unchecked")
    public Function1<Object, Object> getBinding4() {
        for (Object candidate : new Object[]{callback, listener, onConfirm}) {
            if (candidate instanceof Function1) {
                return (Function1<Object, Object>) candidate;
            }
        }
        return null;
    }
}
