/*
 * Checks that DefaultWindowSurfaceFactory keeps asking EGL for a window surface through a null
 * answer and a thrown exception, returns the surface from the third try, and passes that surface
 * to eglDestroySurface when destroying it. LateEgl logs each window it is asked for and each
 * surface destroyed in one list, so the list's order shows the order of calls.
 */
package android.extra.opengl;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class DefaultWindowSurfaceFactoryTest {
	/** An EGL with no window at first: it answers null, then throws, then gives the surface. */
	static class LateEgl implements EGL10 {
		/**
		 * An empty anonymous surface that the asserts compare by identity.
		 */
		final EGLSurface surface = new EGLSurface() {
		};
		/**
		 * Holds the windows from create calls and the surfaces from destroy calls, in call order.
		 */
		final List<Object> asked = new ArrayList<Object>();

		/**
		 * Each call logs its window first; the first call then gets null, the second throws, and
		 * the third and later get the surface.
		 */
		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] a) {
			asked.add(window);
			if (asked.size() == 2)
				throw new IllegalStateException("no window yet");
			return asked.size() == 1 ? null : surface;
		}

		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) {
			// Logs the destroyed surface after the windows; ArrayList.add returns true, so the
			// destroy reports success.
			return asked.add(s);
		}

		// Nothing else is asked of EGL here.
		public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] r) { return false; }
		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
		public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { return false; }
		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] r) { return false; }
		public EGLContext eglGetCurrentContext() { return null; }
		public EGLDisplay eglGetCurrentDisplay() { return null; }
		public EGLSurface eglGetCurrentSurface(int r) { return null; }
		public EGLDisplay eglGetDisplay(Object d) { return null; }
		public int eglGetError() { return 0; }
		public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
		public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
		public String eglQueryString(EGLDisplay d, int n) { return null; }
		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
		public boolean eglReleaseThread() { return false; }
		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglTerminate(EGLDisplay d) { return false; }
		public boolean eglWaitGL() { return false; }
		public boolean eglWaitNative(int e, Object b) { return false; }
	}

	@Test
	public void retriesUntilEglGivesASurfaceAndHandsItBack() {
		LateEgl egl = new LateEgl();
		EGLWindowSurfaceFactory factory = new DefaultWindowSurfaceFactory();
		// Display and config are null because LateEgl ignores them.
		assertSame(egl.surface, factory.createWindowSurface(egl, null, null, "window"));
		// Three attempts: one null, one exception, one success.
		assertEquals(3, egl.asked.size());
		factory.destroySurface(egl, null, egl.surface);
		// Index 3 follows the three logged windows.
		assertSame(egl.surface, egl.asked.get(3));
	}
}
