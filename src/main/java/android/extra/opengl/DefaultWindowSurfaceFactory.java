/*
 * Creates and destroys EGL window surfaces for a native window, passing a null attribute list so
 * EGL uses default surface attributes.
 */
package android.extra.opengl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
            EGLConfig config, Object nativeWindow) {
        EGLSurface result = null;
        try {
            result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (Throwable t) {
        	// Both a thrown Throwable and a null return count as failure and lead into the retry
        	// loop.
        	result = null;
        }
        // retry until the surface can be created
        while (result == null) {
        	// Retries every 10 ms with no limit, so this call blocks until creation succeeds. An
        	// interrupt during the sleep is ignored and the loop carries on.
        	try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
            try {
                result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
            } catch (Throwable t) {
            	result = null;
            }
        }
        return result;
    }

    public void destroySurface(
            EGL10 egl, EGLDisplay display, EGLSurface surface) {
        // Destroys the surface on the display it was created on.
        egl.eglDestroySurface(display, surface);
    }
}
