/*
 * A pooled throwable banana entity. throwAway launches it once and starts a one-second timer,
 * after which update hides it; reset restores it for reuse.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;

public class Banana extends Entity implements Pool.Poolable {

	/**
	 * Seconds left before the banana hides; zero or less means no countdown is running.
	 */
	private float time;
	public boolean throwed;
	public Banana(TextureAtlas atlas) {
		
		
		Image img = new Image(atlas.findRegion("banana"));
		setImage(img);
		
		setSize(20,32);
	}
	
	@Override
	public void reset() {
		time = 0;
		setVisible(true);
		this.setV(0, 0);
		setASpeed(0);
		throwed = false;
		setRotation(0);
	}
	
	public void throwAway() {
		if (throwed == false) {
			throwed = true;
			time = 1;
			this.setV(500, 400);
			setASpeed(60*11);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		if (time > 0) {
			time -= delta;
			if (time <= 0) setVisible(false);
		}
	}
}
