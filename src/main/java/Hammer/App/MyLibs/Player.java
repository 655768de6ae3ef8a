/*
 * Draws a player's tower mesh at its x, y, z position and its gun mesh above it, turned by yaw and
 * inclination values that only the current simulation object feeds from the camera and joypad. It
 * also draws health, energy and power bars as static UIElements shared by all players. Without a
 * given start position, the position is random within the field.
 */
package Hammer.App.MyLibs;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Player extends BasicObject {
	Light PlayerLight;
	static final float size = .1f;
	int Cash = 10000;
	int Points = 0;
	public trackedFloat RotY = new trackedFloat();
	public trackedFloat Incl = new trackedFloat();
	public float InclOffset = 0.0f;
	public float LastIncl = 0.0f;
	public float LastYRot = (float) Math.random() * 360f;
	static UIElement Energy, Life, Power;
	public boolean FineControl = false;
	public float r = (float) Math.random();
	public float g = (float) Math.random();
	public float b = (float) Math.random();
	float health = 1.0f;
	float energy = 1.0f;
	float power = 1.0f;
	double powerStart = 0;
	int TowerTexture;
	int GunTexture;

	Mesh myTower;
	Mesh myGun;

	public Player() {
		// Yields x and z in [0.1, 0.9).
		x = (float) Math.random() * .8f + .1f;
		z = (float) Math.random() * .8f + .1f;
		

	}

	public Player(int tower, int gun, int tower_texture_resource,
			int gun_texture_resource) {
		TowerTexture = tower_texture_resource;
		GunTexture = gun_texture_resource;
		myTower = new Mesh(tower, TowerTexture + "");
		myGun = new Mesh(gun, GunTexture + "");
		// The bars are static, so they are created once for all players, and only once the
		// GradientTexture model is loaded; drawUI uses them unguarded.
		if (Life == null && APPSTATICS.Models.get("GradientTexture") != null) {
			Life = new UIElement(50, 5, APPSTATICS.Models.get("GradientTexture"));
			Energy = new UIElement(50, 5, APPSTATICS.Models.get("GradientTexture"));
			Power = new UIElement(50, 5, APPSTATICS.Models.get("VGradientTexture"));
			Life.height = 7;
			Energy.height = 7;
			Power.width = 20;
		}
		x = (float) Math.random() * .8f + .1f;
		z = (float) Math.random() * .8f + .1f;
	}

	public Player(float x_start, float z_start, int tower, int gun,
			int tower_texture_resource, int gun_texture_resource) {
		this(tower,gun,tower_texture_resource,gun_texture_resource);
		x = x_start;
		z = z_start;

	}

	public String toString() {
		return "Player";
	}

	@Override
	public boolean dead() {

		return false;
	}

	@Override
	public void draw(GL10 gl) {

		gl.glPushMatrix();
		gl.glTranslatef(this.x, this.y, this.z);
		if (myTower != null)
			myTower.draw(gl);
		// Only the current player feeds new values, so other players keep aiming with their last
		// buffered values; InclOffset grows by joypad y times 5 on each frame.
		if (Simulation.CurrentObject == this) {
			RotY.AddValue(-Camera.CurrentYRot);
			InclOffset = InclOffset + Joypad.getY() * 5.0f;
			Incl.AddValue(Camera.Rot[0].value + InclOffset);
		}

		gl.glTranslatef(0f, .015f, 0f);
		// The gun is lifted .015 and yawed by the buffered value plus 90 degrees, then tilted
		// about z by the negated inclination.
		gl.glRotatef(RotY.Buffered() + 90, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(-Incl.Buffered(), 0.0f, 0.0f, 1.0f);
		if (myGun != null)
			myGun.draw(gl);
		gl.glPopMatrix();
	}

	public void SetHeightFromGround(Ground Ground) {
		try {
			y = Ground.GetHeightFromMesh(x, z);
		} catch (Exception e) {
		}
	}

	public void drawUI(GL11 gl) {
		// power follows |sin| of the time since powerStart, and is 0 while powerStart is 0.
		if (powerStart != 0)
			power = (float) Math.abs(Math.sin(Simulation.CurrentGameTime - powerStart));
		else
			power = 0.0f;
		if (power > 1.0f) {
			power = 0.0f;
		}
		// A bar's width is 88 times its fraction, and x moves left by 44 times the missing part;
		// health 0.5 gives width 44 at x = 28.
		Life.width = (int)(health*88.0f);
		Life.y = APPSTATICS.screen_height - 79;
		Life.x = 50.0f - ((1.0f - health) * 44.0f);
		Energy.width = (int)(energy*88.0f);
		Energy.y = APPSTATICS.screen_height - 88;
		Energy.x = 50.0f - (((1.0f - energy) * 44.0f));
		Power.x = APPSTATICS.screen_width / 2;
		Power.y = APPSTATICS.screen_height - 165;
		// Height is 90 times power, and y is lowered by 45 times (1 - power); power 0.5 gives
		// height 45 at screen_height - 165 + 22.
		Power.height = (int)(90.0f * power);
		Power.y = Power.y+(int)(45.0f* (1.0f - power));
		gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
		Life.draw(gl);
		gl.glColor4f(0.0f, 0.0f, 1.0f, 1.0f);
		Energy.draw(gl);
		gl.glColor4f(0.0f, 1.0f, 0.0f, 1.0f);
		Power.draw(gl);

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void DisableFineAccuracy() {
		// Normal mode sets both tracked values' Buffer to 6, against 20 in fine mode; FineControl
		// records which mode is active.
		RotY.Buffer = 6;
		Incl.Buffer = 6;
		FineControl = false;
	}

	public void EnableFineAccuracy() {
		RotY.Buffer = 20;
		Incl.Buffer = 20;
		FineControl = true;
	}
}
