/*
 * Parses an XML mesh resource into direct float buffers of positions, normals and texture
 * coordinates, then draws them as plain triangle lists through GL10 client arrays. The constructor
 * collects v, n and m tags into the inner Object's lists and reads scale and yrot from an o tag.
 * It then copies the lists into the buffers in tag order, so the i-th v, n and m entries form one
 * vertex. Because draw issues vertex count / 3 triangles, the resource must list three vertices
 * per triangle. CalculateNormals can overwrite the normal buffer with one normal per face.
 */
package Hammer.App.MyLibs;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MeshInstance extends BasicObject {
	private FloatBuffer vertexBfr;
	private FloatBuffer normalBfr;
	public FloatBuffer mapBfr;
	/**
	 * This default applies only when there is no o tag; an o tag without a scale attribute gives
	 * .005 instead.
	 */
	private float scale = .003f;
	private float defaultYRotation = 0.0f;
	public String Texture_id = "0";
	boolean mapped = false;

	public MeshInstance(int res, String texture) {
		Texture_id = texture;
		try {
			XmlResourceParser XML = APPSTATICS.CTX.getResources().getXml(res);

			// The first next() moves past START_DOCUMENT before the loop looks at tags.
			XML.next();
			int eventType = XML.getEventType();
			Object CurObject = new Object();
			Face CurFace = null;
			Boolean Building_Face = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String Element = XML.getName();
					// Coordinates are stored as strings via + "" and parsed back later; a missing
					// attribute becomes 0.
					if (Element.compareTo("v") == 0) {
						Vertex CurVertex = new Vertex();
						CurVertex.setX(XML.getAttributeFloatValue(null, "x",
								0f) + "");
						CurVertex.setY(XML.getAttributeFloatValue(null, "y",
								0f) + "");
						CurVertex.setZ(XML.getAttributeFloatValue(null, "z",
								0f) + "");
						CurObject.addVertex(CurVertex);
					} else if (Element.compareTo("o") == 0) {
						scale = XML.getAttributeFloatValue(null, "scale",
								.005f);
						try {
							// yrot is used in degrees, because draw passes it straight to
							// glRotatef.
							defaultYRotation = XML.getAttributeFloatValue(null,
									"yrot", 0.0f);
						} catch (Exception e) {
							defaultYRotation = 0.0f;
						}
					} else if (Element.compareTo("n") == 0) {
						Vertex CurVertex = new Vertex();
						CurVertex.setX(XML.getAttributeFloatValue(null, "x",
								0f) + "");
						CurVertex.setY(XML.getAttributeFloatValue(null, "y",
								0f) + "");
						CurVertex.setZ(XML.getAttributeFloatValue(null, "z",
								0f) + "");
						CurObject.addNormal(CurVertex);
					}

					else if (Element.compareTo("m") == 0) {
						Vertex CurVertex = new Vertex();
						CurVertex.setX(XML.getAttributeFloatValue(null, "x",
								0f) + "");
						CurVertex.setY(XML.getAttributeFloatValue(null, "y",
								0f) + "");
						CurObject.addMapping(CurVertex);
						mapped = true;
					}

				}
				eventType = XML.next();
			}
			if (Building_Face)
				CurObject.addFace(CurFace);
			CurObject.debug();
			/**
			 * Begin most of the massive Buffer copy of all the Data
			 * 
			 * First the Vertex Buffer.
			 */
			ByteBuffer bb = ByteBuffer.allocateDirect(CurObject.Vertices.size()
					* (3) * 4);
			bb.order(ByteOrder.nativeOrder());
			vertexBfr = bb.asFloatBuffer();

			/**
			 * Now Do the Normal Buffer
			 */
			bb = ByteBuffer
					.allocateDirect(CurObject.Vertices.size() * (3) * 4);
			bb.order(ByteOrder.nativeOrder());
			normalBfr = bb.asFloatBuffer();

			bb = ByteBuffer
					.allocateDirect(CurObject.Vertices.size() * (2) * 4);
			bb.order(ByteOrder.nativeOrder());
			mapBfr = bb.asFloatBuffer();

			int i;

			/**
			 * Lastly, Parse the values from the Files while populating the
			 * Buffer. Multiply all Vertices by scale while we're at it
			 */
			for (i = 0; i < CurObject.Vertices.size(); i++) {
				vertexBfr.put(Float.parseFloat(CurObject.Vertices.get(i).x)
						* scale);
				vertexBfr.put(Float.parseFloat(CurObject.Vertices.get(i).y)
						* scale);
				vertexBfr.put(Float.parseFloat(CurObject.Vertices.get(i).z)
						* scale);
				normalBfr
						.put(Float.parseFloat(CurObject.Normals.get(i).x));
				normalBfr
						.put(Float.parseFloat(CurObject.Normals.get(i).y));
				normalBfr
						.put(Float.parseFloat(CurObject.Normals.get(i).z));
			}
			for (i = 0; i < CurObject.Vertices.size(); i++) {
				mapBfr.put(Float.parseFloat(CurObject.Mapping.get(i).x));
				// Flips the vertical texture coordinate, so 0.25 becomes 0.75.
				mapBfr.put(1.0f - Float.parseFloat(CurObject.Mapping.get(i).y));
			}
		} catch (Throwable t) {
			System.out.println(t);
			t.printStackTrace();
		}
		// After the puts, each position sits at the end; rewinding sets it to 0 so the GL pointers
		// start at the first element.
		vertexBfr.rewind();
		normalBfr.rewind();
		mapBfr.rewind();

	}

	@Override
	public boolean dead() {
		return false;
	}

	@Override
	public void draw(GL10 gl) {
		// Pushing and popping keeps the yrot rotation from leaking into the caller's matrix.
		gl.glPushMatrix();
		
		if (vertexBfr != null && normalBfr != null) {
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			
			// Clockwise-wound triangles count as front faces.
			gl.glFrontFace(GL10.GL_CW);
			if (this.defaultYRotation != 0)
				gl.glRotatef(defaultYRotation, 0.0f, 1.0f, 0.0f);
			
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mapBfr);
			TextureManager.activateTexture(gl, Texture_id);

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBfr);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBfr);

			// capacity / 3 is the vertex count; for example, capacity 108 gives 36 vertices, which
			// is 12 triangles.
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexBfr.capacity() / 3);
			
			
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}

		gl.glPopMatrix();
	}


	/**
	 * go through the faces, pulling the normals of the 3 vertices of each face
	 * to calculate a normal vector for the face the normal
	 * 
	 * @param CurObject
	 */

	public void CalculateNormals(Object CurObject) {
		normalBfr.clear();
		for (int i = 0; i < CurObject.Faces.size(); i++) {
			Vector p1 = CurObject.Vertices.get(
					Short.parseShort((CurObject.Faces.get(i).Indices.get(0)).trim())).getAsVector();
			Vector p2 = CurObject.Vertices.get(
					Short.parseShort((CurObject.Faces.get(i).Indices.get(1)).trim())).getAsVector();
			Vector p3 = CurObject.Vertices.get(
					Short.parseShort((CurObject.Faces.get(i).Indices.get(2)).trim())).getAsVector();
			Vector v1 = p2.sub(p1);
			Vector v2 = p3.sub(p1);
			v1.debug("V1");
			v2.debug("V2");
			Vector Cross = new Vector(v1, v2);
			Cross.normalize();

			// Three normals for a triangle and six for a quad match triCount's one and two
			// triangles.
			int repeat = 3;
			// A quad is drawn as two triangles, so it needs six normals
			if(CurObject.Faces.get(i).Indices.size() == 4) {
				repeat = 6;
			}
			for(int j = 0; j < repeat; j++) {
				normalBfr.put(Cross.x);	
				normalBfr.put(Cross.y);
				normalBfr.put(Cross.z);
			}
		}
			

	}

	/**
	 * This private class hides java.lang.Object inside MeshInstance, so new Object() in the
	 * constructor creates this list holder.
	 */
	private class Object {
		List<Vertex> Normals = new ArrayList();
		List<Vertex> Vertices = new ArrayList();
		List<Vertex> Mapping = new ArrayList();
		List<Face> Faces = new ArrayList();

		public void addMapping(Vertex CurVertex) {
			Mapping.add(CurVertex);
		}

		public void addNormal(Vertex v) {
			Normals.add(v);
		}

		public void addVertex(Vertex v) {
			Vertices.add(v);
		}

		public void addFace(Face v) {
			Faces.add(v);
		}

		public void debug() {
			Log.d("MetalRain", "OBJECT INFORMATION");
			Log.d("MetalRain", "Vertex Count: " + Vertices.size());
			Log.d("MetalRain", "Face Count: " + Faces.size());
			for (int i = 0; i < Vertices.size(); i++) {
				Vertices.get(i).debug();
			}
			for (int i = 0; i < Faces.size(); i++) {
			}
			Log.d("MetalRain", "Triangles Required: " + triCount());
		}

		/**
		 * Return the total # of triangles required to fill the faces, with anything
		 * not a triangle being broken into multiple triangles
		 * 
		 * @return int: # of triangles
		 */
		public int triCount() {
			// A 3-index face adds 1 and a 4-index face adds 2, while faces of other sizes add
			// nothing; for example, two triangles and one quad give 4.
			int count = 0;
			Log.d("MetalRain", "Counting triangles for face # " + Faces.size());
			for (int i = 0; i < Faces.size(); i++) {
				if (Faces.get(i).Indices.size() == 3) {
					count++;
				} else if (Faces.get(i).Indices.size() == 4) {
					count = count + 2;
				}
			}
			Log.d("Metal Rain", " Counted" + count);
			return count;
		}
	}

	/**
	 * Class to reflect a vertex structure - a convenient variable grouping
	 * 
	 */
	public class Vertex {
		/**
		 * Kept as strings and converted with Float.parseFloat in getAsVector and in the
		 * constructor.
		 */
		String x, y, z;

		public String getX() {
			return x;
		}
		
		public Vector getAsVector()
		{
			return new Vector(Float.parseFloat(x), Float.parseFloat(y), Float.parseFloat(z));
		}

		public void debug() {
		}

		public String getY() {
			return y;
		}

		public String getZ() {
			return z;
		}

		public void setX(String v) {
			x = v;
		}

		public void setY(String v) {
			y = v;
		}

		public void setZ(String v) {
			z = v;
		}
	}

	public class Face {
		List<String> Indices = new ArrayList<String>();

		public void addIndex(String i) {
			Indices.add(i);
		}

		public void debug() {
			Log.d("MetalRain", "-------------FACE---------------");
			for (int i = 0; i < Indices.size(); i++) {
				Log.d("MetalRain", "Face " + Indices.get(i));
			}
		}

		public int getCount() {
			return Indices.size();
		}

		public int getIndex(int loc) {
			return Integer.parseInt(Indices.get(loc));
		}
	}

	enum NOV {
		NORMAL, VERTEX
	}
}
