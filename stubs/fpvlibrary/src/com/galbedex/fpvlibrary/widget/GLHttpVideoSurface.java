// Stand-in for the RC maker's FPV SDK video surface (com.galbedex.fpvlibrary), which can't be had:
// a TextureView that is its own surface listener and sizes itself to the video; it renders nothing.
package com.galbedex.fpvlibrary.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.TextureView;

public class GLHttpVideoSurface extends TextureView implements TextureView.SurfaceTextureListener {
    private int videoWidth;
    private int videoHeight;

    public GLHttpVideoSurface(Context context) {
        super(context);
    }

    public void init() {
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {}

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    /** Forgets the video size, on handler's thread. */
    public void resetView(Handler handler) {
        setVideoSize(0, 0, handler);
    }

    /** Takes the video's size and lays the view out again, on handler's thread. */
    public void setVideoSize(int width, int height, Handler handler) {
        handler.post(() -> {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * videoHeight / videoWidth);
        }
    }
}
