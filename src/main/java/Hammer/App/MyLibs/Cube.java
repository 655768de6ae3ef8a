/*
 * Builds a colored cube with edges from -1 to 1 in OpenGL ES 16.16 fixed point and stores it in
 * native-order direct buffers. The buffers are then drawn as 12 indexed triangles. Vertex, color,
 * normal and index data are packed once in the constructor, and draw only sets the vertex and
 * normal pointers before issuing the call.
 */
package Hammer.App.MyLibs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Cube extends BasicObject
{

@Override
public boolean dead()
	{
	return false;
	}
protected IntBuffer   mVertexBuffer;
protected IntBuffer   mColorBuffer;
protected ByteBuffer  mIndexBuffer;
float[] normals=new float[]{
		1,0,0,		0,0,0,
		0,0,0,		0,0,0,
		0,0,0,		0,0,0,
		0,0,0,		0,0,0,
		0,0,0,		0,0,0,
		0,0,0,		0,0,0,
		
		};
protected IntBuffer   mNormalBuffer;
public Cube()
{
	// In 16.16 fixed point, 0x10000 stands for 1.0.
	int one = 0x10000;
    int vertices[] = {
            -one, -one, -one,
             one, -one, -one,
             one, one, -one,
            -one, one, -one,
            -one, -one, one,
             one, -one, one,
             one, one, one,
            -one, one, one
    };
                //	   R,G,B,A
    int colors[] = {
             one, 0,    0,    one,
            0,    one,  0,    one,
            0,    0,    0,    one,
            0,    0,    one,  one,
             one, one,  one,  one,
             one, one,  one,  one,
             one, one,  one,  one,
             one, 0,    one,  one,
    };

    // There are two triangles per face, so the six faces give 36 byte indices into the 8 shared
    // corners.
    byte indices[] = {
            0, 4, 5,    0, 5, 1,
            1, 5, 6,    1, 6, 2,
            2, 6, 7,    2, 7, 3,
            3, 7, 4,    3, 4, 0,
            4, 7, 6,    4, 6, 5,
            3, 0, 1,    3, 1, 2
    };
    // One normal per shared vertex, out through its corner, of unit length in 16.16 fixed point.
    int normals[] = new int[vertices.length];
    for (int i = 0; i < normals.length; i++)
    	normals[i] = (int) (vertices[i] / Math.sqrt(3));
    ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
    vbb.order(ByteOrder.nativeOrder());
    mVertexBuffer = vbb.asIntBuffer();
    mVertexBuffer.put(vertices);
    mVertexBuffer.position(0);

    ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length*4);
    cbb.order(ByteOrder.nativeOrder());
    mColorBuffer = cbb.asIntBuffer();
    mColorBuffer.put(colors);
    mColorBuffer.position(0);

    // No byte order is set here, because each index is a single byte.
    mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
    mIndexBuffer.put(indices);
    mIndexBuffer.position(0);

    ByteBuffer nbb = ByteBuffer.allocateDirect(normals.length*4);
    nbb.order(ByteOrder.nativeOrder());
    mNormalBuffer = nbb.asIntBuffer();
    mNormalBuffer.put(normals);
    mNormalBuffer.position(0);
}

@Override
public void draw(GL10 gl)
{
	gl.glFrontFace(GL10.GL_CW); 
	 
    gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
    gl.glNormalPointer(GL10.GL_FIXED, 0, mNormalBuffer);

    gl.glDrawElements(GL10.GL_TRIANGLES, 36, GL10.GL_UNSIGNED_BYTE,mIndexBuffer);
}

}
