/*
 * Runs GL rendering for a TextureView on its own thread. The surface callbacks run on the UI
 * thread and only record the surface, its size and some flags under lock, then call notifyAll.
 * run() waits on the same lock and picks one action per pass in a fixed priority. It then does the
 * EGL and renderer work outside the lock, except during surface creation. Queued tasks go before
 * drawing, and surface teardown goes before context release. A frame is drawn only after a
 * callback has marked one ready. Setting stopRequested ends the loop, and every exit path tears
 * down EGL and signals finished.
 */
package app.render;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.ui.adapter.DispatchAdapter;

import com.naver.maps.map.b;

import app.modifier.EglHelper;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class RenderThread extends Thread implements TextureView.SurfaceTextureListener {
    /**
     * Set after a swap reports a lost context; the loop releases the context only after the
     * pending surface teardown.
     */
    public boolean contextLost;
    public final EglHelper eglHelper;
    public int height;
    public final Object lock;
    /**
     * Tells the next pass to destroy the EGL surface. It is set when the texture is destroyed,
     * when a swap fails, or when surface creation fails with a new context.
     */
    public boolean needsSurface;
    public final b renderer;
    public SurfaceTexture surface;
    /**
     * Runs in FIFO order on this thread, one per pass, ahead of any surface work; it is guarded by
     * lock.
     */
    public final ArrayList<Runnable> tasks;
    public int width;
    /**
     * Checked first on each pass under the lock. A loop blocked in wait() only sees it after the
     * lock is notified.
     */
    public boolean stopRequested;
    public boolean sizeChanged;
    /**
     * Set and notified on every exit path of run(), so another thread can wait on the lock for
     * teardown to end.
     */
    public boolean finished;
    /**
     * Gate for drawing: the available and size callbacks set it, and it is cleared after each
     * drawn frame and when the texture is destroyed.
     */
    public boolean frameReady;

    public RenderThread(b renderer, TextureView textureView, boolean eglConfigOption, boolean translucent) {
        DispatchAdapter dispatchAdapter = new DispatchAdapter(textureView);
        this.lock = new Object();
        this.tasks = new ArrayList<>();
        this.renderer = renderer;
        this.eglHelper = new EglHelper(dispatchAdapter, eglConfigOption, translucent);
        // A translucent view cannot be opaque, so opacity is the inverse of the flag.
        textureView.setOpaque(true ^ translucent);
        // Callbacks can arrive from here on, before or while the loop runs; they only store state
        // that the loop reads under the lock.
        textureView.setSurfaceTextureListener(this);
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (this.lock) {
            this.surface = surfaceTexture;
            this.width = width;
            this.height = height;
            this.frameReady = true;
            this.lock.notifyAll();
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        synchronized (this.lock) {
            this.surface = null;
            this.needsSurface = true;
            this.frameReady = false;
            this.lock.notifyAll();
        }
        // Returning true lets TextureView release the texture; the loop will not draw to it again
        // because surface is null and frameReady is false.
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (this.lock) {
            this.width = width;
            this.height = height;
            this.sizeChanged = true;
            this.frameReady = true;
            this.lock.notifyAll();
        }
    }

    /**
     * Content updates leave frameReady alone, so they never cause a redraw.
     */
    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        renderLoop:
        try {
            while (true) {
                // Outputs of the locked decision for this pass; the sizes stay -1 when a task or
                // teardown was chosen instead of a frame.
                int surfaceWidth = -1;
                int surfaceHeight = -1;
                boolean contextMissing = false;
                boolean surfaceMissing = false;
                boolean surfaceCreated = false;
                boolean resized = false;
                Runnable runnable = null;
                SurfaceTexture surfaceTexture;
                synchronized (this.lock) {
                    // Captured once, before any wait; swap-error handling clears surface only if
                    // it still equals this value.
                    surfaceTexture = this.surface;
                    while (true) {
                        if (this.stopRequested) {
                            break renderLoop;
                        }
                        // The priority is: queued task, then surface teardown, then context
                        // release, then drawing.
                        if (!this.tasks.isEmpty()) {
                            runnable = this.tasks.remove(0);
                        } else if (this.needsSurface) {
                            this.eglHelper.destroySurface();
                            this.needsSurface = false;
                        } else if (this.contextLost) {
                            this.eglHelper.releaseContext();
                            this.contextLost = false;
                        } else {
                            // wait() releases the lock, and continue re-checks stop and tasks
                            // after every wake-up, including spurious ones.
                            if (this.surface == null || this.width == 0 || this.height == 0 || !this.frameReady) {
                                this.lock.wait();
                                continue;
                            }
                            surfaceWidth = this.width;
                            surfaceHeight = this.height;
                            // A missing context needs both a context and a surface, and a missing
                            // surface needs only the surface. Otherwise the frame is taken here
                            // and drawn below.
                            if (this.eglHelper.eglContext == EGL10.EGL_NO_CONTEXT) {
                                contextMissing = true;
                            } else if (this.eglHelper.eglSurface == EGL10.EGL_NO_SURFACE) {
                                surfaceMissing = true;
                            } else {
                                this.frameReady = false;
                                // Clearing frameReady makes the next draw wait for another surface
                                // callback.
                                resized = this.sizeChanged;
                                this.sizeChanged = false;
                            }
                        }
                        break;
                    }
                }
                // The task runs outside the lock, so surface callbacks are not blocked while it
                // works.
                if (runnable != null) {
                    runnable.run();
                } else {
                    GL10 gl10 = (GL10) ((EGLContext) this.eglHelper.eglContext).getGL();
                    if (contextMissing) {
                        this.eglHelper.createContext();
                        synchronized (this.lock) {
                            // Holding the lock keeps the surface callbacks from running while the
                            // EGL surface is created.
                            if (!this.eglHelper.createSurface()) {
                                // After a failure, the next pass runs destroySurface before
                                // anything is drawn.
                                this.needsSurface = true;
                            } else {
                                surfaceCreated = true;
                            }
                        }
                        if (surfaceCreated) {
                            // The renderer gets onSurfaceCreated only with a new context, always
                            // followed by the current size.
                            this.renderer.onSurfaceCreated(gl10, (EGLConfig) this.eglHelper.eglConfig);
                            this.renderer.onSurfaceChanged(gl10, surfaceWidth, surfaceHeight);
                        }
                    } else if (surfaceMissing) {
                        synchronized (this.lock) {
                            // On failure, wait for the next surface callback instead of retrying.
                            if (!this.eglHelper.createSurface()) {
                                this.frameReady = false;
                            } else {
                                surfaceCreated = true;
                            }
                        }
                        if (surfaceCreated) {
                            this.renderer.onSurfaceChanged(gl10, surfaceWidth, surfaceHeight);
                        }
                    } else {
                        // Re-checked outside the lock; if no surface exists, the pass ends without
                        // drawing.
                        if (this.eglHelper.eglSurface == EGL10.EGL_NO_SURFACE) {
                            continue;
                        }
                        // The size is pushed to the renderer only when a size callback arrived
                        // since the last drawn frame.
                        if (resized) {
                            this.renderer.onSurfaceChanged(gl10, surfaceWidth, surfaceHeight);
                        }
                        this.renderer.onDrawFrame(gl10);
                        EglHelper helper = this.eglHelper;
                        int eglError;
                        if (!((EGL10) helper.egl).eglSwapBuffers((EGLDisplay) helper.eglDisplay, (EGLSurface) helper.eglSurface)) {
                            eglError = ((EGL10) helper.egl).eglGetError();
                        } else {
                            eglError = 12288;
                        }
                        // 12288 is EGL_SUCCESS, 12302 is EGL_CONTEXT_LOST
                        if (eglError != 12288) {
                            if (eglError == 12302) {
                                Tag.error("Context lost. Waiting for re-aquire");
                                synchronized (this.lock) {
                                    // The surface is dropped only if it is unchanged since this
                                    // pass began, so a texture delivered meanwhile is kept.
                                    if (surfaceTexture == this.surface) {
                                        this.surface = null;
                                        this.needsSurface = true;
                                        // The next passes destroy the surface and then release the
                                        // context. Drawing resumes only after a new texture is
                                        // delivered.
                                        this.contextLost = true;
                                    }
                                }
                            } else {
                                Tag.error("eglSwapBuffer error: %d. Waiting or new surface", eglError);
                                synchronized (this.lock) {
                                    if (surfaceTexture == this.surface) {
                                        this.surface = null;
                                        // Only the surface is dropped; the context stays and is
                                        // reused when a new texture arrives.
                                        this.needsSurface = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during wait() ends the thread quietly after the same teardown as a
            // normal stop.
            this.eglHelper.finish();
            synchronized (this.lock) {
                this.finished = true;
                this.lock.notifyAll();
            }
            return;
        } catch (Throwable th) {
            // Any other failure gets the same teardown and signal first, then propagates.
            this.eglHelper.finish();
            synchronized (this.lock) {
                this.finished = true;
                this.lock.notifyAll();
            }
            throw th;
        }
        // Reached by break renderLoop when stopRequested is seen.
        this.eglHelper.finish();
        synchronized (this.lock) {
            this.finished = true;
            this.lock.notifyAll();
        }
    }
}
