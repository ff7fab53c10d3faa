package app.modifier;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.egl.EglConfigException;
import app.ui.adapter.DispatchAdapter;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The EGL display, context and window surface of a RenderThread, drawn into the SurfaceTexture of
 * the TextureView its DispatchAdapter holds weakly. The context is OpenGL ES 2; the config has
 * 8-bit RGB, 8-bit alpha only when translucent, 16-bit depth and 8-bit stencil, and asks for 4x
 * multisampling when msaa is set (falling back to none when no such config exists).
 */
public final class EglHelper {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    public final DispatchAdapter viewRef;
    public final boolean msaa;
    public final boolean translucent;

    public Object egl;
    public Object eglConfig;
    public Object eglDisplay = EGL10.EGL_NO_DISPLAY;
    public Object eglContext = EGL10.EGL_NO_CONTEXT;
    public Object eglSurface = EGL10.EGL_NO_SURFACE;

    public EglHelper(DispatchAdapter viewRef, boolean msaa, boolean translucent) {
        this.viewRef = viewRef;
        this.msaa = msaa;
        this.translucent = translucent;
    }

    /** Initializes the display (once) and creates the context; the surface comes separately. */
    public void createContext() {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        egl = egl10;
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY) {
                throw new EglConfigException("eglGetDisplay failed");
            }
            if (!egl10.eglInitialize(display, new int[2])) {
                throw new EglConfigException("eglInitialize failed");
            }
            eglDisplay = display;
        }
        if (eglConfig == null) {
            eglConfig = chooseConfig(egl10, (EGLDisplay) eglDisplay);
        }
        if (eglContext == EGL10.EGL_NO_CONTEXT) {
            int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            EGLContext context = egl10.eglCreateContext((EGLDisplay) eglDisplay, (EGLConfig) eglConfig,
                    EGL10.EGL_NO_CONTEXT, attribs);
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                throw new EglConfigException("eglCreateContext failed: " + egl10.eglGetError());
            }
            eglContext = context;
        }
    }

    /**
     * Creates the window surface on the view's SurfaceTexture and makes it current. Returns false
     * when the view is gone or EGL refuses the surface or the make-current.
     */
    public boolean createSurface() {
        destroySurface();
        EGL10 egl10 = (EGL10) egl;
        TextureView view = (TextureView) ((WeakReference<?>) viewRef.target).get();
        SurfaceTexture texture = view == null ? null : view.getSurfaceTexture();
        if (egl10 == null || texture == null) {
            return false;
        }
        EGLSurface surface = egl10.eglCreateWindowSurface((EGLDisplay) eglDisplay, (EGLConfig) eglConfig,
                texture, new int[]{EGL10.EGL_NONE});
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            return false;
        }
        eglSurface = surface;
        return egl10.eglMakeCurrent((EGLDisplay) eglDisplay, surface, surface, (EGLContext) eglContext);
    }

    /** Unbinds and destroys the window surface, keeping the context. */
    public void destroySurface() {
        if (eglSurface == EGL10.EGL_NO_SURFACE) {
            return;
        }
        EGL10 egl10 = (EGL10) egl;
        egl10.eglMakeCurrent((EGLDisplay) eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);
        egl10.eglDestroySurface((EGLDisplay) eglDisplay, (EGLSurface) eglSurface);
        eglSurface = EGL10.EGL_NO_SURFACE;
    }

    /** Destroys the context (after a context loss); the display stays initialized. */
    public void releaseContext() {
        if (eglContext == EGL10.EGL_NO_CONTEXT) {
            return;
        }
        ((EGL10) egl).eglDestroyContext((EGLDisplay) eglDisplay, (EGLContext) eglContext);
        eglContext = EGL10.EGL_NO_CONTEXT;
    }

    /** Tears down surface, context and display when the render thread ends. */
    public void finish() {
        destroySurface();
        releaseContext();
        if (eglDisplay != EGL10.EGL_NO_DISPLAY) {
            ((EGL10) egl).eglTerminate((EGLDisplay) eglDisplay);
            eglDisplay = EGL10.EGL_NO_DISPLAY;
        }
    }

    private EGLConfig chooseConfig(EGL10 egl10, EGLDisplay display) {
        EGLConfig config = msaa ? findConfig(egl10, display, 4) : null;
        if (config == null) {
            config = findConfig(egl10, display, 0);
        }
        if (config == null) {
            throw new EglConfigException("No suitable EGL config");
        }
        return config;
    }

    private EGLConfig findConfig(EGL10 egl10, EGLDisplay display, int samples) {
        int[] attribs = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, translucent ? 8 : 0,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_STENCIL_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SAMPLE_BUFFERS, samples > 0 ? 1 : 0,
                EGL10.EGL_SAMPLES, samples,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl10.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
            return null;
        }
        return configs[0];
    }
}
