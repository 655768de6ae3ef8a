/*
 * Draws a textured rectangle with OpenGL ES 1.x client arrays. A static block fills shared direct
 * float buffers once, for all instances. draw() pushes the matrix and translates to (x, y). It
 * then scales the shared unit square to width by height and binds Textures[0]. It calls
 * TextureManager with Image, draws the quad and pops the matrix again.
 */
package Hammer.App.MyLibs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class UIElement {


	static public enum Button_State {
		
		NORMAL,
		
		HOVER,
		
		ACTIVE
		
	};
	
	
	
	
	
	public float x;
	public float y;
	public int width = 128;
	public int height = 128;

    
	
	/**
	 * Four x,y corners of a unit square centred on the origin. With the default 128 scale they
	 * land at ±64 around (x, y).
	 */
	public static float Coords[] = { -0.5f, -0.5f, 0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f, };
	static float Colors[] = { 1,1,1,1 ,0,1,1,1, 0,0,1,1,};
	/**
	 * One s,t texture pair per corner, in the same order as Coords, so (0,0) goes to the
	 * (-0.5,-0.5) corner.
	 */
	static float Map[] = { 0,0, 1,0,1,1,0,1};
	static FloatBuffer VertexBuffer;
	static FloatBuffer ColorBuffer;
	static FloatBuffer MapBuffer;
    
    static
    {

	    ByteBuffer vbb = ByteBuffer.allocateDirect(Coords.length * 4); // (number
													// of coordinate values *
													// 4 bytes per float)
	    vbb.order(ByteOrder.nativeOrder());// use the device hardware's native
											// byte order
	    VertexBuffer = vbb.asFloatBuffer(); // create a floating point buffer from
										// the ByteBuffer
	    for (int ii = 0; ii < Coords.length; ii++) {
	    	// Absolute put leaves the position at 0, while the relative puts below advance it;
	    	// every buffer is therefore rewound at the end.
	    	VertexBuffer.put(ii,Coords[ii]);
	    }
	    ByteBuffer CByte = ByteBuffer.allocateDirect(Colors.length * 4); 
	    CByte.order(ByteOrder.nativeOrder());
	    ColorBuffer = CByte.asFloatBuffer();
	    for (int ii = 0; ii < Colors.length; ii++) {
	    	
	    	ColorBuffer.put(Colors[ii]);
	    	
	    }	
	    ByteBuffer MByte = ByteBuffer.allocateDirect(Map.length * 4); 
	    MByte.order(ByteOrder.nativeOrder());
	    MapBuffer = MByte.asFloatBuffer();
	    for (int ii = 0; ii < Map.length; ii++) {
	    	
	    	MapBuffer.put(Map[ii]);
	    	
	    }
	    // GL reads client arrays from the buffer's current position, so each buffer must start at
	    // element 0.
	    MapBuffer.rewind();
	    ColorBuffer.rewind();
	    VertexBuffer.rewind();

    }
    
	
	
	
	
	int Textures[] = new int[1]; 
	int tm_height;
	int tm_width;
	protected boolean TexturesLoaded = false;
	public String Image;
	
	public UIElement(int width,int height,String Image)
	{
		this.width = width;
		this.height = height;
		this.Image = String.valueOf(Image);
	}
	
    
    public void draw(GL10 gl) {
        // Point to our buffers
    	
    	gl.glPushMatrix();
    	
    	
    	gl.glTranslatef (x,y,0.0f);
    	// After this scale the unit square spans exactly width by height units around (x, y). A z
    	// factor of 0 flattens depth.
    	gl.glScalef (width,height, 0.0f);
    	
		
		
		
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2,GL10.GL_FLOAT, 0,MapBuffer );
		
		
        // clockwise winding
        gl.glFrontFace (GL10.GL_CW);
	    gl.glVertexPointer (2, GL10.GL_FLOAT, 0,VertexBuffer);
       
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Textures[0]);
        
        TextureManager.activateTexture(gl, Image);
        
		
        // A fan of 4 vertices forms two triangles that share the first corner and cover the
        // square.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisable(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_COLOR_ARRAY);

    	
		// Restoring the matrix keeps one element's translate and scale from adding onto the next
		// element's draw.
		gl.glPopMatrix();

    }

}
