package app.block;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.breakpoint.WarnViewModel;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

/**
 * A holder that plays several roles, chosen by the constructor and recorded in {@link #kind}:
 * <ul>
 * <li>kinds 2 to 8: view bindings of a root view and its named children, built by hand after
 *     every view was found (2 block management, 3 block sharing, 4 e-mail change, 5 health list,
 *     8 a file row);</li>
 * <li>kind 10: a view model created on first use from a class and three producers (store,
 *     factory, creation extras), like androidx ViewModelLazy;</li>
 * <li>kind 12: the warning screen's state around its {@link #vm};</li>
 * <li>kind 13: a resolver context of the three parts it was created from.</li>
 * </ul>
 * Fields that the roles fill with different kinds of objects are typed Object; callers cast them.
 */
public final class DatabaseHandle {

    public final int kind;

    public View root;

    // kind 2
    public View backView;
    public Object toolbar;
    public app.ui.binding.CalibrationBinding content;
    public ChoiceButtonBinding choice1;
    public ChoiceButtonBinding choice2;

    // kind 3
    public Object typeSpinner;
    public Object unitSpinner;
    public View button;
    public Object nameInput;

    // kind 4
    public EditText emailInput;
    public View confirmButton;
    public EditText codeInput;
    public View sendCodeButton;

    // kind 5 (and the content of kind 3)
    public Object contentView;
    public Object line1;
    public Object line2;
    public Object textView;

    // kind 8
    public Object fileSizeText;
    public Object fileTimeText;
    public Object progressBar;
    public Object titleText;

    // kind 10
    private KClass<? extends ViewModel> modelClass;
    private Object storeProducer;
    private Object factoryProducer;
    private Object extrasProducer;
    private ViewModel cached;

    // kind 12
    public Object vm;

    // kind 13
    public Object components;
    public Object binding;
    public Object qualifierResolver;

    public DatabaseHandle(int kind) {
        this.kind = kind;
    }

    /** The warning screen's state around {@code vm}. */
    public DatabaseHandle(WarnViewModel vm) {
        this.kind = 12;
        this.vm = vm;
    }

    /** A resolver context: its components, its type-parameter resolver and its cache. */
    public DatabaseHandle(Object components, Object binding, Object qualifierResolver) {
        this.kind = 13;
        this.components = components;
        this.binding = binding;
        this.qualifierResolver = qualifierResolver;
    }

    /** A view model of {@code modelClass}, created on the first {@link #getValue()}. */
    public DatabaseHandle(KClass<? extends ViewModel> modelClass, Object storeProducer,
            Object factoryProducer, Object extrasProducer) {
        this.kind = 10;
        this.modelClass = modelClass;
        this.storeProducer = storeProducer;
        this.factoryProducer = factoryProducer;
        this.extrasProducer = extrasProducer;
    }

    /** A view binding: the root and five children, in the order each layout lists them. */
    public DatabaseHandle(View root, Object a, Object b, Object c, Object d, int kind) {
        this.kind = kind;
        this.root = root;
        switch (kind) {
            case 2:
                // a is the included refresh list's binding (top_layout), b the back button.
                toolbar = a;
                content = (app.ui.binding.CalibrationBinding) a;
                backView = (View) b;
                choice1 = (ChoiceButtonBinding) c;
                choice2 = (ChoiceButtonBinding) d;
                break;
            case 3:
                typeSpinner = a;
                unitSpinner = b;
                contentView = b;
                button = (View) c;
                nameInput = d;
                break;
            case 4:
                emailInput = (EditText) a;
                confirmButton = (View) b;
                codeInput = (EditText) c;
                sendCodeButton = (View) d;
                break;
            case 5:
                contentView = a;
                line1 = b;
                line2 = c;
                textView = d;
                break;
            default:
                fileSizeText = a;
                fileTimeText = b;
                progressBar = c;
                titleText = d;
                break;
        }
    }

    /** Kind 10: the view model, created through a ViewModelProvider on the first call. */
    public Object getValue() {
        if (cached == null) {
            ViewModelStore store = (ViewModelStore) produce(storeProducer);
            ViewModelProvider.Factory factory = (ViewModelProvider.Factory) produce(factoryProducer);
            CreationExtras extras = (CreationExtras) produce(extrasProducer);
            cached = new ViewModelProvider(store, factory, extras).get(JvmClassMappingKt.getJavaClass(modelClass));
        }
        return cached;
    }

    public boolean isInitialized() {
        return cached != null;
    }

    /** Runs a no-argument producer: a Kotlin function or any object with a public invoke(). */
    private static Object produce(Object producer) {
        if (producer instanceof Function0) {
            return ((Function0<?>) producer).invoke();
        }
        try {
            return producer.getClass().getMethod("invoke").invoke(producer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("not a producer: " + producer, e);
        }
    }

    /** Kind 12: the typed search text becomes the warning screen's query. */
    public static Object lookup(DatabaseHandle handle, String text) {
        ((WarnViewModel) handle.vm).setQuery(text);
        return Unit.INSTANCE;
    }

    /**
     * Kind 18: the account input of the login and register screens, bound by the helpers in
     * app.log2.AccountInput (the mode spinner in typeSpinner, the country code spinner in
     * unitSpinner, the account field in nameInput and the screen's AccountViewModel in vm).
     */
    public DatabaseHandle() {
        this(18);
    }
}
