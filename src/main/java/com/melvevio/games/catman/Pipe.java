/*
 * Pipe obstacle: a pooled entity with no gravity, no land collision and no friction, given two
 * nine-patch images, one for a pipe coming from above and one from below. setHeight stretches both
 * images together, and setTop or setBottom places the pipe relative to a given edge and picks the
 * matching image. Returning it to the pool only zeroes its horizontal speed.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;

public class Pipe extends Entity implements Pool.Poolable {
	private TextureAtlas.AtlasRegion regBot;
	private Image imgBot;

	private TextureAtlas.AtlasRegion regTop;
	private Image imgTop;

	public boolean isTop;

	public Pipe(TextureAtlas atlas){

		noGravity = true;
		setNoLandCollision(true);
		friction = 0;
		airFriction = 0;

		regBot = atlas.findRegion("pipe_bot");
		// Nine-patch borders are left 30, right 30, top 70, bottom 15; those edges stay unscaled
		// while the middle stretches. The top pipe below swaps the top and bottom values.
		NinePatch botPatch = new NinePatch(regBot,30,30,70,15);
		NinePatchDrawable botPatchDraw = new NinePatchDrawable(botPatch);

		imgBot = new Image(botPatchDraw);

		regTop = atlas.findRegion("pipe_top");
		NinePatch topPatch = new NinePatch(regTop,30,30,15,70);
		NinePatchDrawable topPatchDraw = new NinePatchDrawable(topPatch);

		imgTop = new Image(topPatchDraw);

		setWidth(90);

	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		imgTop.setHeight(height);
		imgBot.setHeight(height);
	}

	public void setTop(float yBot){
		// Y is offset by half of h from the given edge: upward here, downward in setBottom.
		setY(yBot + h/2);
		setImage(imgTop);
	}

	public void setBottom(float yTop){
		setY(yTop - h/2);
		setImage(imgBot);
	}

	@Override
	public void reset() {
		// Only the speed is cleared; height, position and image stay until the next setTop or
		// setBottom.
		setVX(0);

	}

}
