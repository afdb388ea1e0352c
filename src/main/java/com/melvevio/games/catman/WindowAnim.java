/*
 * Plays a window animation from the "window_anim" atlas region at 12 fps. setType picks one of two
 * frame sequences and restarts a one-second delay. Each draw call subtracts the frame delta from
 * that delay and draws the clip only once the delay has run out. Type 2 also starts a two-second
 * timer that plays one of three laugh sounds at random when it expires. Both timers advance only
 * while draw is being called.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;
import com.melvevio.games.catman.media.MediaManager;

public class WindowAnim extends ActorClip {
    private Clip clip;
    private float time;
    private MediaManager media;
    private float laughTime;

    public WindowAnim(TextureAtlas atlas,MediaManager _media) {
        media = _media;
        clip = new Clip(atlas.findRegion("window_anim"),100,60);
        clip.setFPS(12);
        setClip(clip);
    }

    public void setType(int type) {
        // delay before the animation is drawn
        time = 1;
        // Type values other than 1 and 2 only reset the delay and pick no new sequence.
        if (type == 1)
            clip.playFrames(new int[]{0, 1, 2, 3, 3, 3, 3, 4, 4, 4, 5, 5, 6, 6, 5, 5, 4, 4, 4, 4, 3, 3, 4, 4, 4, 3, 3, 3, 3, 4, 4, 4, 7, 7, 8, 8, 8, 7, 7, 4, 4, 4},false);
        if (type == 2) {
            // Type 1 does not touch laughTime, so a laugh timer still running from an earlier type
            // 2 keeps counting down.
            laughTime = 2;
            clip.playFrames(new int[]{0, 1, 2, 3, 3, 3, 3, 4, 4, 4, 20, 21, 22, 23, 24, 25, 23, 24, 25, 24, 23, 24, 25, 24, 23, 24, 25, 24, 23, 24, 25, 24, 23, 24, 25, 24, 23, 24, 25, 24}, false);
        }
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float dt = Gdx.graphics.getDeltaTime();
        if (laughTime > 0) {
            laughTime -= dt;
            // Fires once as the timer crosses zero; after that, laughTime stays at or below zero
            // until type 2 is set again.
            if (laughTime <= 0) {
                float r = (float)Math.random();
                // r is uniform in [0, 1), so each sound gets about a third of the cases, e.g. r =
                // 0.5 plays laugh2.
                if (r < 0.33)
                    media.playSnd("laugh1");
                else
                if (r < 0.66)
                    media.playSnd("laugh2");
                else
                    media.playSnd("laugh3");
            }
        }


        if (time > 0)
            time -= dt;
        else {
            super.draw(batch, parentAlpha);

        }
    }
}
