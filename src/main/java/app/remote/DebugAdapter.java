package app.remote;

import com.selrevio.imagetransmission.log.Logcat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Debug printer of the image-transmission SDK: holds named debug values and, run by a
 * DecodeRunnable of task type 2, dumps them to Logcat once a second until {@link #finished} is set.
 */
public class DebugAdapter {

    private static final String TAG = "DebugAdapter";

    /** Set to stop the DecodeRunnable that dumps this adapter. */
    public volatile boolean finished;
    /** Named debug values, dumped in one line each. */
    public final Map<String, Object> debugInfo = new ConcurrentHashMap<>();
    /** Number of dumps done so far. */
    public volatile int debugCount;

    public DebugAdapter() {
    }

    /** Width and height when the adapter stands for a size (Paint2.UNIT_SIZE is 1 x 1). */
    public float width;
    public float height;

    public DebugAdapter(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Prints every entry of info, tagged with the dump number count, and advances the adapter's
     * dump count. Nothing is printed while info is empty, but the count still advances.
     */
    public static void dump(DebugAdapter adapter, Map<String, Object> info, int count) {
        if (info != null) {
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                Logcat.d(TAG, "#" + count + " " + entry.getKey() + " = " + entry.getValue());
            }
        }
        adapter.debugCount = count + 1;
    }

    /** The device check page's detail list (DeviceCheckFragment): one text row per item under the list it is attached to. */
    public int type;
    public java.util.List<Object> items = new java.util.ArrayList<>();

    public DebugAdapter(int kind) {
    }

    public void attach(android.view.ViewGroup parent) {
        for (Object item : items) {
            android.widget.TextView row = new android.widget.TextView(parent.getContext());
            row.setText(String.valueOf(item));
            parent.addView(row);
        }
    }
}
