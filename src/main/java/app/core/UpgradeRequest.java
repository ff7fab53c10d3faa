/*
 * Adapts an Android Paint for drawing code that works in plain int and long codes. Each setter
 * turns a code into the matching Paint enum or value, mostly through RouteEditor, and applies it
 * to the Paint held in paint. The two getters turn the paint's join and cap back into codes. The
 * fields are typed Object so one instance can carry other roles, as the DroneController
 * constructor and the callback and remoteCall fields show. Every setter and getter casts paint to
 * Paint, so they work only on an instance whose paint holds a Paint, such as one built from a
 * Paint.
 */
package app.core;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import app.blocks.DroneController;
import app.graphics.BlendColorFilter;
import app.graphics.PaintApi;
import app.graphics.PaintEnumMaps;
import app.graphics.RouteEditor;
import device.tools.DispatchLambda;

public final class UpgradeRequest {
    /**
     * Holds the BlendColorFilter last passed to setColorFilter2, or the pipeline given to the
     * DroneController constructor.
     */
    public Object colorFilter;
    /**
     * Holds the last blend mode applied. setBlendMode compares against it to skip repeated
     * requests.
     */
    public int blendMode;
    /**
     * Holds the Paint that all setters and getters cast to. The DroneController constructor stores
     * a DispatchLambda here instead.
     */
    public Object paint;
    public Object shader;
    /** The firmware upload step callback that progress events are handed to (see FirmwareUploader). */
    public Object callback;
    /**
     * As the builder of a listener registration (app.action.RegisterCall): the remote call that
     * registers the listener and the one that removes it.
     */
    public Object remoteCall;
    public Object consumer;

    /**
     * Here colorFilter holds the pipeline, not a BlendColorFilter, and paint holds a
     * DispatchLambda.
     */
    public UpgradeRequest(final DroneController pipeline, int blendMode) {
        this.colorFilter = pipeline;
        this.blendMode = blendMode;
        paint = new DispatchLambda(4, this);
    }

    public UpgradeRequest(Paint paint) {
        this.paint = paint;
        // setBlendMode changes the paint only when RouteEditor.isSameBlendMode reports a
        // difference from this starting value of 3.
        blendMode = 3;
    }

    public UpgradeRequest() {
    }

    /**
     * Codes are tested in the order 0, 2, 1, mapping to MITER, BEVEL and ROUND. Any code that
     * matches none of them leaves MITER.
     */
    public void setStrokeJoin2(final int strokeJoin) {
        Paint.Join join = Paint.Join.MITER;
        if (RouteEditor.isJoin(strokeJoin, 0)) {
            join = Paint.Join.MITER;
        } else if (RouteEditor.isJoin(strokeJoin, 2)) {
            join = Paint.Join.BEVEL;
        } else if (RouteEditor.isJoin(strokeJoin, 1)) {
            join = Paint.Join.ROUND;
        }
        ((Paint) paint).setStrokeJoin(join);
    }


    public void setColor2(final long color) {
        // RouteEditor converts the long colour into the int form that Paint.setColor takes.
        int c = RouteEditor.toColor(color);
        ((Paint) paint).setColor(c);
    }

    public void setStyle2(final int paintStyle) {
        Paint.Style style = Paint.Style.FILL;
        // Only code 1 selects STROKE. Every other code, including 0 and unknown values, gives
        // FILL.
        if (paintStyle == 1) {
            style = Paint.Style.STROKE;
        }
        ((Paint) paint).setStyle(style);
    }

    /**
     * Keeps the wrapper and hands its nativeFilter to the paint. A null argument clears the
     * paint's filter.
     */
    public void setColorFilter2(BlendColorFilter colorFilter) {
        this.colorFilter = colorFilter;

        ColorFilter cf = null;
        if (null != colorFilter) {
            cf = colorFilter.nativeFilter;
        }

        ((Paint) paint).setColorFilter(cf);
    }


    public int getStrokeJoinMode() {
        Paint.Join strokeJoin = ((Paint) paint).getStrokeJoin();
        int joinMode = 0;
        // A null join gives -1 and so a code of 0. Table cases 1, 2 and 3 become codes 0, 2 and 1,
        // the reverse of setStrokeJoin2's mapping. Any unlisted case also returns 0.
        switch (null == strokeJoin ? -1 : PaintEnumMaps.$SwitchMap$android$graphics$Paint$Join[strokeJoin.ordinal()]) {
            case 1:
                joinMode = 0;
                break;
            case 2:
                joinMode = 2;
                break;
            case 3:
                joinMode = 1;
                break;
        }
        return joinMode;
    }


    /**
     * The shader is both stored and applied. Passing null removes the paint's shader.
     */
    public void setShader2(final Shader shader) {
        this.shader = shader;
        ((Paint) paint).setShader(shader);
    }

    public int getStrokeCapMode() {
        Paint.Cap strokeCap = ((Paint) paint).getStrokeCap();
        int capMode = 0;
        // A null cap, or a table case other than 1 to 3, returns 0. Cases 1, 2 and 3 become codes
        // 0, 1 and 2.
        switch (null == strokeCap ? -1 : PaintEnumMaps.$SwitchMap$android$graphics$Paint$Style[strokeCap.ordinal()]) {
            case 1:
                capMode = 0;
                break;
            case 2:
                capMode = 1;
                break;
            case 3:
                capMode = 2;
                break;
        }
        return capMode;
    }

    public void setAlpha2(float alpha) {
        // Scales a 0-to-1 alpha to 0-to-255 and rounds half to even: 0.5 gives 127.5, which rint
        // turns into 128.
        int a = (int) (float) (Math.rint(alpha * 255));
        ((Paint) paint).setAlpha(a);
    }

    public void setStrokeCap2(int strokeCap) {
        // Codes are tested in the order 2, 1, 0. An unmatched code keeps BUTT, just as 0 does.
        Paint.Cap cap = Paint.Cap.BUTT;
        if (RouteEditor.isCap(strokeCap, 2)) {
            cap = Paint.Cap.SQUARE;
        } else if (RouteEditor.isCap(strokeCap, 1)) {
            cap = Paint.Cap.ROUND;
        } else if (RouteEditor.isCap(strokeCap, 0)) {
            cap = Paint.Cap.BUTT;
        }
        ((Paint) paint).setStrokeCap(cap);
    }

    public void setBlendMode(int blendMode) {
        if (!RouteEditor.isSameBlendMode(this.blendMode, blendMode)) {
            // The new mode is stored before it is applied, so later calls compare against it.
            this.blendMode = blendMode;
            final int sdkVersion = android.os.Build.VERSION.SDK_INT;
            final Paint paint = (Paint) this.paint;
            // From Android Q onward the mode goes through PaintApi. Older versions get a
            // PorterDuffXfermode built from the code that RouteEditor converts.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                PaintApi.instance.setBlendMode(paint, blendMode);
            } else {
                paint.setXfermode(new PorterDuffXfermode(RouteEditor.toPorterDuffMode(blendMode)));
            }
        }
    }
}
