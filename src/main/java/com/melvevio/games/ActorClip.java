package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that draws its clip at its position; it draws nothing while it has none.
 */
public class ActorClip extends Actor {
    private Clip clip;

    public void setClip(Clip clip) {
        this.clip = clip;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (clip == null) return;
        clip.setPosition(getX(), getY());
        clip.drawClip(batch, Gdx.graphics.getDeltaTime(), parentAlpha);
    }
}
