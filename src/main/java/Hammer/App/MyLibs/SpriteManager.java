/*
 * Stores sprites in a static list and a dynamic list. BuildTree hands the static sprites to a
 * binary space partition tree keyed on their x and z positions. Each node holds a dividing line
 * through a point at an angle. Sprites clearly on one side of that line move into front or back
 * children, and sprites exactly on the line stay in the node. Each child gets a new line through
 * the mean position of its sprites, at a random angle. Draw walks the tree from the camera's
 * position and draws far subtrees before near ones. Draw reads only the tree, not either list.
 */
package Hammer.App.MyLibs;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SpriteManager 
{
	public BSPTree myTree;
	ArrayList<Sprite> StaticSprites = new ArrayList<Sprite>();  
	ArrayList<Sprite> DynamicSprites = new ArrayList<Sprite>();  
	public boolean AddStaticSprite(Sprite s)
	{
		return StaticSprites.add(s);
	}
	public boolean RemoveStaticSprite(Sprite s)
	{
		return StaticSprites.remove(s);
	}
	public boolean AddDynamicSprite(Sprite s)
	{
		return DynamicSprites.add(s);
	}
	public boolean RemoveDynamicSprite(Sprite s)
	{
		return DynamicSprites.remove(s);
	}
	
	public void BuildTree()
	{
		myTree = new BSPTree();
		// The trunk takes the StaticSprites list itself, not a copy, so partitioning removes the
		// moved sprites from the static list.
		myTree.Trunk.SpriteList = StaticSprites;
	myTree.Partition(myTree.Trunk, 0);
	}
	float Count = 0;
	/**
	 * Painter's order: the subtree on the far side of the line from the camera is drawn first,
	 * then the node's first sprite, then the near side. When the camera lies exactly on the line,
	 * the node's own sprite is not drawn. Count tallies every visit, including null children.
	 */
	public void DrawRecursive(GL10 gl, Node n)
	{
		Count++;

		if (n==null)return;
		if (n.p==null)return;
		float Classify=0;
		n.Draw(gl);
		Classify = n.Classify(Camera.x, Camera.z);
		if (Classify>0)
		{
			DrawRecursive(gl, n.Back);
			if (n.SpriteList.size()>0)n.SpriteList.get(0).draw(gl);
			DrawRecursive(gl, n.Front);
		}
		else if (Classify<0)
		{
			DrawRecursive(gl, n.Front);
			if (n.SpriteList.size()>0)n.SpriteList.get(0).draw(gl);
			DrawRecursive(gl ,n.Back);
		}
		else
		{
			DrawRecursive(gl ,n.Back);
			DrawRecursive(gl ,n.Front);	
		}
	}
	
	enum Axis
	{
		X,
		Y
	}
	
	public void Draw(GL10 gl)
	{
		if (myTree==null)return;
		if (myTree.Trunk==null)return;
		Count=0;
		DrawRecursive(gl, myTree.Trunk);
	}
	public class BSPTree
	{
		final static float MAX_X = 2;
		final static float MAX_Y = 2;
		final static float MIN_X = -1;		
		final static float MIN_Y = -1;
		public Node Trunk = new Node();  
		/**
		 * The root line passes through (0.5, 0.5) at angle 0, so it splits on z: sprites with z
		 * above 0.5 go to the front.
		 */
		BSPTree()
		{
				Trunk.p = new Partition(0.5f,0.5f,0);
				
		}
		

		/**
		 * Stops at a single sprite or when there is no line. The backward loop lets removals
		 * happen without skipping unvisited sprites. A child that receives no sprites is set to
		 * null after its line is built.
		 */
		public void Partition(Node n, int Depth)
		{
			if (n.SpriteList.size()==1)return;
			if (n.p==null)return;
			
			n.Front = new Node();
			n.Back = new Node();
			for (int i=n.SpriteList.size()-1;i>=0;i--)
			{				
				Sprite cs = n.SpriteList.get(i);
				if (n.Classify(cs)>0)
				{
					n.Front.SpriteList.add(cs);
					n.SpriteList.remove(cs);
				}
				if (n.Classify(cs)<0)
				{
					n.Back.SpriteList.add(cs);
					n.SpriteList.remove(cs);
				}
			}
			// Both children share one random angle in [0, 1) radians.
			float newTheta = (float)Math.random();
			float avgX=0;
			float avgY=0;
			for (int i=0;i<n.Front.SpriteList.size();i++)
			{
				avgX += n.Front.SpriteList.get(i).x;
				avgY += n.Front.SpriteList.get(i).z;
			}
			avgX/=n.Front.SpriteList.size();
			avgY/=n.Front.SpriteList.size();
	
			n.Front.p = new Partition(avgX,avgY,newTheta);
			avgX=0;
			avgY=0;
			for (int i=0;i<n.Back.SpriteList.size();i++)
			{
				avgX += n.Back.SpriteList.get(i).x;
				avgY += n.Back.SpriteList.get(i).z;
			}
			avgX/=n.Back.SpriteList.size();
			avgY/=n.Back.SpriteList.size();
			n.Back.p = new Partition(avgX,avgY,newTheta);

			if (n.Front.SpriteList.size()!=0)
			{
				Partition(n.Front, Depth+1);
			}
			else n.Front=null;
			if (n.Back.SpriteList.size()!=0)
			{
				Partition(n.Back, Depth+1);

			}			
			else n.Back=null;
		}
	}

	
	static public class Partition
	{
		float x;
		float y; 
		float theta;
		Partition(float x, float y, float theta)
		{
			this.x = x;
			this.y = y; 
			this.theta = theta;	
			
		}
		/**
		 * Returns (cos(θ+π/2), sin(θ+π/2)) = (-sinθ, cosθ), the same weights that Classify puts on
		 * x and z.
		 */
		public Vector Normal()
		{
			Vector v = new Vector(1,0,0);
			v.x = (float)Math.cos(theta+Math.PI/2);
			v.z = (float)Math.sin(theta+Math.PI/2);
			return v;
		}
		@Override
		public String toString()
		{
			return "X: "+x+" Y:"+y+ " theta: "+theta;
		}
		/**
		 * Returns the signed distance from the line, cosθ·dy − sinθ·dx. With θ = 0 and a line
		 * through (0.5, 0.5), the point (0.5, 0.8) gives 0.3, which is the front side.
		 */
		float Classify(float X, float Y)
		{
			double newX = (X-x);
			double newY = (Y-y);
			return (float) (Math.cos(-theta)*newY+Math.sin(-theta)*newX);
		}
	}
	
	 class Node
	{
		Partition p;
		Node Front;
		Node Back;
		void debug ()
		{

		}
		GlLine l = new GlLine(-1,0,0,  1,0,0, 1,1,1,  .2f, 0);

		public void Draw(GL10 gl) {
			gl.glPushMatrix();
			gl.glTranslatef(p.x, 0, p.y);
		gl.glRotatef(p.theta, 1, 0, 0);
			gl.glPopMatrix();
		}
		public float Classify(float x, float y)
		{
			return p.Classify(x, y);
		}
		/**
		 * Uses the sprite's z as the second coordinate, since the partition works in the ground
		 * plane.
		 */
		float Classify(Sprite s)
		{
			return Classify(s.x,s.z);
		}
		ArrayList<Sprite> SpriteList = new ArrayList<Sprite>();
	}
	class Rect
	{
		public float x,y,width,height;
		Rect(float x,float y, float width, float height)
		{
			this.x =  x;
			this.y=y;
			this.width = width;
			this.height=height;
		}
		/**
		 * getX and getY return the rectangle's centre; for example, x = 1 with width 4 gives 3.
		 */
		float getX()
		{
			return (x+width/2);
		}
		float getY()
		{
			return (y+height/2);
		}
		@Override
		public String toString()
		{
			return "Coords ("+x+","+y+")("+width+","+height+")";
		}
		
	}
	
	
}
