/*
 * Declares a pluggable pair of calls: one creates an EGL context for a display and chosen config,
 * the other later destroys that context on the same display.
 */
package android.extra.opengl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLContextFactory {
    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);
    void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context);
}
