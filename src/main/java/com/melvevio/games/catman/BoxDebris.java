/*
 * Poolable set of six box fragments, one per debris image, reused on each putDebris call. Every
 * fragment is scattered around the given point, given a random throw and added to the level.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;

public class BoxDebris implements Pool.Poolable {
	private TextureAtlas atlas;
	private Array<Debris> debris;
	public BoxDebris(TextureAtlas atlas) {
		this.atlas = atlas;
		
		debris = new Array<Debris>();
		debris.add(createEnt("box_d1"));
		debris.add(createEnt("box_d2"));
		debris.add(createEnt("box_d3"));
		debris.add(createEnt("box_d4"));
		debris.add(createEnt("box_d5"));
		debris.add(createEnt("box_d6"));
		
		reset();
	}
	
	public void putDebris (Level level, float x, float y) {
		int num = debris.size;
		float px,py;
		
		for (int k=0;k<num;k++) {
			debris.get(k).setV(0, 0);
			// Scatters each fragment within 20 px horizontally and 15 px vertically of (x, y).
			px = (float) Math.random()*40 + x - 20;
			py = (float) Math.random()*30 + y - 15;
			debris.get(k).setPosition(px, py);
			
			// Velocity x is in 100..600, y in 0..400, and the spin value in -600..600.
			debris.get(k).setVX((float) (500*Math.random() + 100));
			debris.get(k).setVY((float) (400*Math.random()));
			debris.get(k).setASpeed((float) (Math.random()*1200 - 600));
			
			level.addEntity(debris.get(k));
		}
	}
	
	private static class Debris extends Entity {

		public Debris(String region) {
			
			
			// Images come from the static CatmanMain.atlas rather than the atlas passed to
			// BoxDebris.
			Image img = new Image(CatmanMain.atlas.findRegion(region));
			setImage(img);
			
			setSize(10,10);
		}
		
	}

	private Debris createEnt (String region) {
		return new Debris(region);
	}
	@Override
	public void reset() {
		// Only velocities are cleared here; putDebris sets positions again.
		int num = debris.size;
		for (int k=0;k<num;k++) {
			debris.get(k).setV(0, 0);
		}
		
	}

}
