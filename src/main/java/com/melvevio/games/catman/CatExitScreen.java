/*
 * Scene2d actor that draws the cat's looping run animation, mirrored horizontally, at the actor's
 * position, and advances it by each frame's delta time.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.games.Clip;

public class CatExitScreen extends Actor {
	private Clip cat;
	public CatExitScreen(TextureAtlas atlas) {
		cat = new Clip(atlas.findRegion("cat_run"),120, 120);
		cat.setFPS(35);
		cat.playFrames(0, 24, true);
	}
	
	
	public void draw(Batch batch,float parentAlpha){
		super.draw(batch, parentAlpha);
		
		// A scale of -1 on x flips the clip to face the other way.
		cat.setScale(-1, 1);
		cat.setPosition(getX(), getY());
		cat.drawClip(batch,Gdx.graphics.getDeltaTime(),parentAlpha);
	}
	
}
