package reflection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Small static helpers shared by many callers: linear interpolation, index checks for the immutable
 * lists, theme colour lookup and blending, and a few builders.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** (a - b) * c + d: with a = end, b = start, c = fraction, d = start this is a linear interpolation. */
    public static float interpolate(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    public static double interpolate(double a, double b, double c, double d) {
        return (a - b) * c + d;
    }

    /** (c - a * b) / d, the Cramer's-rule quotient used to intersect two lines. */
    public static double determinantRatio(double a, double b, double c, double d) {
        return (c - a * b) / d;
    }

    public static double solve(double a, double b, double c, double d) {
        return determinantRatio(a, b, c, d);
    }

    // ---- index checks ----

    /** Throws unless 0 <= index < size; returns index. */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(describeIndex(index, "index", size));
        }
        return index;
    }

    public static int validateIndex(int index, int size) {
        return checkElementIndex(index, size);
    }

    /** Throws unless 0 <= start <= end <= size. */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;
            if (start < 0 || start > size) {
                message = badPositionIndex(start, "start index", size);
            } else if (end < 0 || end > size) {
                message = badPositionIndex(end, "end index", size);
            } else {
                message = "end index (" + end + ") must not be less than start index (" + start + ")";
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void validateRange(int start, int end, int size) {
        checkPositionIndexes(start, end, size);
    }

    /** The message for a position (0..size inclusive) that is out of range. */
    public static String badPositionIndex(int index, String desc, int size) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }

    /** The message for an element index (0..size exclusive) that is out of range. */
    public static String describeIndex(int index, String desc, int size) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return desc + " (" + index + ") must be less than size (" + size + ")";
    }

    // ---- colours ----

    /** The colour of theme attribute attr in the view's context; throws if the theme lacks it. */
    public static int getColor(View view, int attr) {
        TypedArray a = view.getContext().obtainStyledAttributes(new int[] {attr});
        try {
            if (!a.hasValue(0)) {
                throw new IllegalArgumentException(view.getClass().getCanonicalName()
                        + " requires a value for the " + view.getResources().getResourceName(attr)
                        + " attribute to be set in your app theme.");
            }
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int resolveColor(View view, int attr) {
        return getColor(view, attr);
    }

    /** overlay drawn with alpha scaled by overlayAlpha on top of background. */
    public static int layer(int background, float overlayAlpha, int overlay) {
        int alpha = Math.round(Color.alpha(overlay) * overlayAlpha);
        int top = (overlay & 0x00FFFFFF) | (alpha << 24);
        return compositeColors(top, background);
    }

    private static int compositeColors(int fg, int bg) {
        int fa = Color.alpha(fg), ba = Color.alpha(bg);
        int a = fa + ba * (255 - fa) / 255;
        if (a == 0) {
            return 0;
        }
        int r = (Color.red(fg) * 255 * fa + Color.red(bg) * ba * (255 - fa)) / (a * 255);
        int g = (Color.green(fg) * 255 * fa + Color.green(bg) * ba * (255 - fa)) / (a * 255);
        int b = (Color.blue(fg) * 255 * fa + Color.blue(bg) * ba * (255 - fa)) / (a * 255);
        return Color.argb(a, r, g, b);
    }

    // ---- builders ----

    /** A map icon from a bitmap. */
    public static BitmapDescriptor toBitmapDescriptor(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /** A multipart form part holding a file body. */
    public static MultipartBody.Part createPart(String name, String fileName, RequestBody body) {
        return MultipartBody.Part.createFormData(name, fileName, body);
    }

    /** The string resource id, read from a Context, a Fragment, a View or a settings section (BaseParamPage). */
    public static String getStringRes(Object owner, int id) {
        if (owner instanceof Context) {
            return ((Context) owner).getString(id);
        }
        if (owner instanceof Fragment) {
            return ((Fragment) owner).getString(id);
        }
        if (owner instanceof View) {
            return ((View) owner).getContext().getString(id);
        }
        if (owner instanceof app.control.BaseParamPage) {
            return ((app.control.BaseParamPage) owner).getContext().getString(id);
        }
        throw new IllegalArgumentException("no context in " + owner);
    }

    /** Key of the index-th overlay of a kind: the prefix followed by the index, e.g. "barrier3". */
    public static String indexedName(int index, String prefix) {
        return prefix + index;
    }

    public static String indexKey(int index, String prefix) {
        return indexedName(index, prefix);
    }

    public static String trackKey(int index, String prefix) {
        return indexedName(index, prefix);
    }

    /** message followed by size, e.g. for "unread size: 12". */
    public static String withSize(int size, String message) {
        return message + size;
    }

    /** prefix followed by index, e.g. "at index 3". */
    public static String concat(int index, String prefix) {
        return prefix + index;
    }

    /** Throws NullPointerException for null; returns the value otherwise. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    /** The element count positions from the end of list (1 is the last). */
    public static <T> T fromEnd(int count, java.util.List<T> list) {
        return list.get(list.size() - count);
    }

    /** A single context element's lookup: the element itself when key is its key, else null. */
    public static coroutines.ContextElement getElement(coroutines.ContextElement element, coroutines.Key key) {
        return java.util.Objects.equals(element.getKey(), key) ? element : null;
    }

    /** A single context element without key: the empty context when key is its key, else itself. */
    public static coroutines.CoroutineContext removeKey(coroutines.ContextElement element, coroutines.Key key) {
        return java.util.Objects.equals(element.getKey(), key) ? coroutines.EmptyContext.INSTANCE : element;
    }

    /** element plus context: context's elements added, each replacing the one of its key. */
    public static coroutines.CoroutineContext combine(coroutines.ContextElement element, coroutines.CoroutineContext context) {
        return coroutines.CombinedContext.plus(element, context);
    }
}
