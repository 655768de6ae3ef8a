// Stand-in for the device's OpenGL ES driver (GL10, GL11), for the example and the tests; see the class comment.
package gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's OpenGL ES driver, for the example and the tests: no GL exists here and
 * no renderer is rebuilt. It implements GL10 and GL11 through a Proxy and records every call with
 * its arguments, in order. It keeps the modelview, projection and texture matrices (column-major,
 * as GL does) with their stacks, answers glGetFloatv for the modelview matrix, and hands out new
 * texture ids. Every other call is only recorded.
 */
public class GLStub implements InvocationHandler {
	public static class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args == null ? new Object[0] : args;
		}

		public float f(int i) {
			return ((Number) args[i]).floatValue();
		}

		public int i(int i) {
			return ((Number) args[i]).intValue();
		}
	}

	public final List<Call> calls = new ArrayList<Call>();
	public final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(),
			new Class<?>[] { GL11.class }, this);
	private final Map<Integer, Deque<float[]>> stacks = new HashMap<Integer, Deque<float[]>>();
	private int mode = GL10.GL_MODELVIEW;
	private int nextTexture = 1;

	public GLStub() {
		for (int m : new int[] { GL10.GL_MODELVIEW, GL10.GL_PROJECTION, GL10.GL_TEXTURE })
			stacks.put(m, new ArrayDeque<float[]>(List.of(identity())));
	}

	static float[] identity() {
		return new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	}

	/** The current matrix of the given mode. */
	public float[] matrix(int matrixMode) {
		return stacks.get(matrixMode).peek();
	}

	public List<Call> calls(String name) {
		List<Call> found = new ArrayList<Call>();
		for (Call c : calls)
			if (c.name.equals(name))
				found.add(c);
		return found;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] a) {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class)
			return name.equals("equals") ? proxy == a[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "GLStub";
		calls.add(new Call(name, a));
		Deque<float[]> stack = stacks.get(mode);
		switch (name) {
		case "glMatrixMode": mode = (Integer) a[0]; break;
		case "glLoadIdentity": stack.pop(); stack.push(identity()); break;
		case "glPushMatrix": stack.push(stack.peek().clone()); break;
		case "glPopMatrix": stack.pop(); break;
		case "glTranslatef": multiply(stack, new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, (Float) a[0], (Float) a[1], (Float) a[2], 1 }); break;
		case "glScalef": multiply(stack, new float[] { (Float) a[0], 0, 0, 0, 0, (Float) a[1], 0, 0, 0, 0, (Float) a[2], 0, 0, 0, 0, 1 }); break;
		case "glRotatef": multiply(stack, rotation((Float) a[0], (Float) a[1], (Float) a[2], (Float) a[3])); break;
		case "glMultMatrixf":
			if (a[0] instanceof float[])
				multiply(stack, Arrays.copyOfRange((float[]) a[0], (Integer) a[1], (Integer) a[1] + 16));
			break;
		case "glGetFloatv":
			if ((Integer) a[0] == GL11.GL_MODELVIEW_MATRIX)
				System.arraycopy(matrix(GL10.GL_MODELVIEW), 0, (float[]) a[1], (Integer) a[2], 16);
			break;
		case "glGenTextures":
			for (int i = 0; i < (Integer) a[0]; i++)
				((int[]) a[1])[(Integer) a[2] + i] = nextTexture++;
			break;
		}
		Class<?> r = method.getReturnType();
		return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : null;
	}

	private static void multiply(Deque<float[]> stack, float[] b) {
		float[] a = stack.pop(), m = new float[16];
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
				for (int k = 0; k < 4; k++)
					m[c * 4 + r] += a[k * 4 + r] * b[c * 4 + k];
		stack.push(m);
	}

	private static float[] rotation(float degrees, float x, float y, float z) {
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		x /= len; y /= len; z /= len;
		float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees)), t = 1 - c;
		return new float[] {
				t * x * x + c, t * x * y + s * z, t * x * z - s * y, 0,
				t * x * y - s * z, t * y * y + c, t * y * z + s * x, 0,
				t * x * z + s * y, t * y * z - s * x, t * z * z + c, 0,
				0, 0, 0, 1 };
	}
}
