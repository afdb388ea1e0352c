/*
 * HUD panel with a score_bg background and a label kept horizontally centered over it.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.Util;

public class BoxDistance extends Group {

    private Label tf;
    public BoxDistance(TextureAtlas atlas) {
        setTransform(false);
        Image bg = new Image(atlas.findRegion("score_bg"));
        addActor(bg);
        setSize(bg.getWidth(),bg.getHeight());


        tf = Util.createLabel("", CatmanMain.font32, new Color(373580031));
        addActor(tf);
        tf.setY(10);
    }

    public void setText (String text) {
        tf.setText(text);
        // Packing sizes the label to its new text before centering; e.g. a 200 px panel and an 80
        // px label give x = 60.
        tf.pack();
        tf.setX((getWidth() - tf.getWidth())/2);
    }
}
