/*
 * Square box entity drawn with the atlas region box.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

public class Box extends Entity {
	/**
	 * Side length used for both width and height.
	 */
	public final static int width = 40;
	public Box(TextureAtlas atlas) {
		
		
		Image img = new Image(atlas.findRegion("box"));
		setImage(img);
		
		setSize(width, width);
	}

}
