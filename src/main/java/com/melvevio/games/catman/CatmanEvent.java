/*
 * Scene2d event whose message, such as "cat_die", names what happened to Cat.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.scenes.scene2d.Event;

public class CatmanEvent extends Event {
	public String message;
	
	public CatmanEvent(String message){
		this.message = message;
	}
}
