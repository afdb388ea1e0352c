/*
 * A floating collectible that ignores gravity and land collision and has an 18 px hit radius. One
 * reference coin plays animation frames 0 to 5 at 20 FPS, and every other coin copies that coin's
 * current frame on each update, so all coins turn in step.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Coin extends Entity {
    private boolean isRef;
    private static Coin coinRef;
    private Clip clip;

    //first coin use in level as reference and entire level use that frame
    public Coin(TextureAtlas atlas,boolean reference) {
        this(atlas);
        this.isRef = reference;
        if(reference){
            clip.setFPS(20);
            clip.playFrames(0,5,true);
            // Each new reference coin replaces the static one, so the latest one drives all the
            // others.
            coinRef = this;
        }
    }

    public Coin(TextureAtlas atlas) {
        noGravity = true;
        setNoLandCollision(true);
        clip = new Clip(atlas.findRegion("coin"), 36, 36);
        setClip(clip);
        setRadius(18);
    }
    @Override
    public void update(float delta) {
        super.update(delta);
        // Needs a reference coin to have been constructed before any other coin updates.
        if(!isRef){
            //same frame of coinRef
            clip.singleFrame(coinRef.clip.getCurFrameId());
        }
    }
}
