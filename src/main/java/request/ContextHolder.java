package request;

import android.content.Context;

/**
 * What a loader is given with the data it loads: the context to resolve resources and content
 * with, and the size the result is wanted at (0 = the source's own size) with its limits.
 */
public class ContextHolder {

    /** An empty request, for factories that are asked without a context. */
    public static final ContextHolder instance = new ContextHolder(null);

    public final Context context;
    public int width;
    public int height;
    public int widthLimit = Integer.MAX_VALUE;
    public int heightLimit = Integer.MAX_VALUE;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public ContextHolder(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }
}
