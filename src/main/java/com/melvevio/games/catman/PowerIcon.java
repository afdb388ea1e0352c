/*
 * Small icon for an active power, with its image chosen by item id 1, 2 or 3. consume lowers the
 * shared item's usage and asks the level to remove the icon at 0 or below. update makes the icon
 * blink through the last three seconds of the timer for its own id.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PowerIcon extends Group {
	public int id;
	private Item item;
	private Image img;
	private Level level;

	public PowerIcon(TextureAtlas atlas,Level level,Item item){
		// Children are drawn without applying this group's transform, so rotating or scaling the
		// group does not affect the image.
		setTransform(false);
		this.id = item.id;
		this.item = item;
		this.level = level;

		TextureRegion reg = null;
		if(id==1)reg=atlas.findRegion("item1_small");
		if(id==2)reg=atlas.findRegion("item2_small");
		if(id==3)reg=atlas.findRegion("item3_small");

		img = new Image(reg);
		addActor(img);

		setSize(img.getWidth(),img.getHeight());
	}

	public void consume() {
		// Decrements usage on the Item object passed to the constructor, not on a copy held here.
		item.usage--;
		if(item.usage <= 0){
			level.removePowerGroup(this);
		}
	}

	public void update(int id, float time) {

		// blink during the last three seconds
		if(id == this.id && time < 3){
			// Visibility flips every 0.25 s: time 2.6 gives 2.6 % 0.5 = 0.1, so the icon is
			// hidden, and 2.4 gives 0.4, so it is shown. At 3 or more it stays visible, and other
			// ids leave it untouched.
			if((time % 0.5f) < 0.25f){
				img.setVisible(false);
			} else {
				img.setVisible(true);
			}
		} else if(id == this.id){
			img.setVisible(true);
		}

	}

}
