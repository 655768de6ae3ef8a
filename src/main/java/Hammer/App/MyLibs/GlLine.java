/*
 * Draws one colored 3D line segment from a six-float direct buffer holding start then end. The
 * Change methods overwrite those slots in place, and DrawLine sets color and width, then draws the
 * two vertices.
 */
package Hammer.App.MyLibs;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlLine {

	public float r,g,b,a;
	public float width;
	FloatBuffer fb;
	
	public GlLine(float x, float y, float z, float x2, float y2, float z2, float r,float g,float b,float a,float w){
		float[] arr = {x,y,z,x2,y2,z2};
		this.r = r;this.g = g;this.b =b;this.a = a;width = w;
		fb = DirectBufferHelper.FloatArrayToDirectFloatBuffer(arr);
	}
	public void ChangeStart(float x, float y, float z){
		if(fb!=null){
			fb.put(0,x);
			fb.put(1,y);
			fb.put(2,z);
		}
		
	}
	public void ChangeEnd(float x, float y, float z){
		if(fb!=null){
			fb.put(3,x);
			fb.put(4,y);
			fb.put(5,z);
		}
	}
	public void DrawLine(GL10 gl){
		gl.glColor4f(r,g,b,a);
		gl.glLineWidth(width);
		// GL_VERTEX_ARRAY is not enabled here, so the caller must have it enabled for glDrawArrays
		// to read fb.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, fb);
		gl.glDrawArrays(GL10.GL_LINES, 0, 2);
		
	}

	public void ChangeEnd(Vector end) {
		fb.put(3, end.x);
		fb.put(4,end.y);
		fb.put(5,end.z);
		
	}
}
