/*
 * A "fly time" title with a gauge bar, whose fill width is set from a ratio between 0 and 1 of a
 * 213 px track.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class FlyTimer extends Group {
    private Image title;
    private Image bg;
    private Image timer;

    public FlyTimer(TextureAtlas atlas) {
        setTransform(false);
        title = new Image(atlas.findRegion("fly_time"));
        addActor(title);
        setSize(title.getWidth(), title.getHeight());

        bg = new Image(atlas.findRegion("gauge_bg"));
        addActor(bg);
        bg.setPosition(11,7.6f);

        NinePatch patch = new NinePatch(atlas.findRegion("gauge"), 6, 6, 6, 6);
        NinePatchDrawable patchDrawable = new NinePatchDrawable(patch);
        timer = new Image(patchDrawable);
        addActor(timer);
        timer.setX(bg.getX()+5);
        timer.setY(bg.getY() + 5);
    }

    /**
     * Widths of 10 px or less are ignored and the bar keeps its last width: a ratio of 0.04 gives
     * 8.52 px and is skipped, while a ratio of 1 fills all 213 px.
     */
    public void setRatio(float ratio) {
        float w = 213 * ratio;
        if (w > 10) {
            timer.setWidth(w);
        }
    }
}
