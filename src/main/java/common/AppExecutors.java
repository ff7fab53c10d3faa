package common;

import android.view.View;

import com.ixdenix.api.widget.ClickableRecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pools of the image-transmission and RC link code. executor runs the long-lived link
 * loops (read, write, process, decode), so it is an unbounded cached pool; ioExecutor runs file
 * work one task at a time. ConnectionManager.release shuts the pools down and drops the instance,
 * so the next getInstance builds fresh ones.
 *
 * <p>It also serves as the view binding of three small layouts, a root and one child told apart
 * by kind: 8 the map screen (mapContainer), 10 an address row (setNameView), 11 a list popup
 * (recyclerView). The executor fields are null in that role.
 * As kind 5 it is a write call's completion listener (WriteCall.notifyListener).
 */
public final class AppExecutors implements com.google.android.gms.tasks.OnCompleteListener {

    public static AppExecutors instance;

    public ExecutorService executor;
    public ExecutorService ioExecutor;
    public ExecutorService backgroundExecutor;

    /** The image client (a ClientHelper) that takes back the bitmaps CacheEntryPolicy evicts. */
    public Object client;

    /**
     * As the unregister step of a listener registration (app.action.ApiRegistration): the
     * registration's builder, an UpgradeRequest whose consumer removes the listener.
     */
    public Object unregisterCall;

    public View root;
    public int kind;
    public View mapContainer;
    public View setNameView;
    public ClickableRecyclerView recyclerView;

    /** A view binding: the layout root and its one child, by kind (see the class comment). */
    public AppExecutors(View root, int kind, View child) {
        this.root = root;
        this.kind = kind;
        switch (kind) {
            case 8:
                mapContainer = child;
                break;
            case 10:
                setNameView = child;
                break;
            default:
                recyclerView = (ClickableRecyclerView) child;
                break;
        }
    }

    /** Kind 26: the int view of InputBitReader's input bytes; InflateState sets both arrays. */
    public Object byteArray;
    public Object intArray;

    /** The byte/int view of InputBitReader (kind 26); the flag is not read. */
    public AppExecutors(int kind, boolean flag) {
        this.kind = kind;
    }

    private AppExecutors() {
        executor = Executors.newCachedThreadPool();
        ioExecutor = Executors.newSingleThreadExecutor();
        backgroundExecutor = Executors.newSingleThreadExecutor();
    }

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    /** The device manage page (layout fragment_device_manage): its included refresh list. */
    public app.ui.binding.CalibrationBinding content;

    /** Inflates the device manage page; the executor fields stay null. */
    public static AppExecutors inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
                                       boolean attachToParent) {
        View root = inflater.inflate(com.ixdenix.ags.R.layout.fragment_device_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id = com.ixdenix.ags.R.id.content;
        View content = views.ViewFinder.findChildViewById(root, id);
        if (content != null) {
            AppExecutors binding = new AppExecutors(root, 27, null);
            binding.content = app.ui.binding.CalibrationBinding.bind(content);
            return binding;
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** Kind 5: a write call's notifier (WriteCall.notifyListener) and the task source it recorded there. */
    public app.core3.TypedHolder notifier;
    public com.google.android.gms.tasks.TaskCompletionSource completer;

    /** Kind 5: drops completer from the notifier's pending map once its task completes; the flag is not read. */
    public AppExecutors(int kind, app.core3.TypedHolder notifier,
                        com.google.android.gms.tasks.TaskCompletionSource completer, boolean flag) {
        this.kind = kind;
        this.notifier = notifier;
        this.completer = completer;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {
        ((java.util.Map) notifier.secondary).remove(completer);
    }

    /** As a Canvas2's viewport: the drawing size, packed as ToastUtils.pack(width, height). */
    public long size;

    public long getSize() {
        return size;
    }
}
