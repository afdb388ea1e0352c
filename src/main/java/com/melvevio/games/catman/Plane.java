/*
 * Plane: a 228 by 54 entity with no gravity, land collision or friction, which reset sends
 * leftward at 450.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

public class Plane extends Entity {


	public Plane(TextureAtlas atlas){
		setSize(228,54);
		Image img = new Image(atlas.findRegion("plane"));
		setImage(img);
		noGravity = true;
		setNoLandCollision(true);
		airFriction = 0;
		friction = 0;

	}

	public void reset() {
		// With both frictions at 0 it keeps this speed.
		setVX(-450);
	}

}
