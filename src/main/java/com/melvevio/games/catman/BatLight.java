/*
 * Flickering light actor that swaps between two atlas images and draws the chosen one at the
 * actor's position after the base draw.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.ActorClip;

public class BatLight extends ActorClip {

	private float time;
	private Image img;
	private Image img1;
	private Image img2;
	public BatLight(TextureAtlas atlas) {
		img1 = new Image(atlas.findRegion("bat_light"));	
		
		img2 = new Image(atlas.findRegion("bat_light2"));
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		time += Gdx.graphics.getDeltaTime();
		
		float t = 0.1f;
		// Wraps the clock into a 0.1 s cycle; the first quarter (0.025 s) shows bat_light2, and
		// the rest shows bat_light.
		time %= t;
		if (time < t/4) img = img2;
		else img = img1;
		
		img.setPosition(getX(), getY());
		img.draw(batch, parentAlpha);
	}

}
