/*
 * Screen shown while the game exits: a background, a cat actor and an "Exiting......" label, all
 * built in create().
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;

public class ExitScreen extends StageGame {
    private CatmanMain main;
    private final TextureAtlas atlas;

    public ExitScreen(TextureAtlas atlas, CatmanMain catmanMain) {
        main = catmanMain;
        this.atlas = atlas;

    }

    @Override
    protected void create() {


        Image bg = new Image(atlas.findRegion("start_bg"));
        addChild(bg);

        CatExitScreen cat = new CatExitScreen(atlas);
        addChild(cat);
        // The cat sits at 30% of the screen width and the label starts 100 px to the right of it.
        cat.setPosition(getWidth() * 0.3f, 35);

        String text = "Exiting......";
        Label tf = Util.createLabel(text, CatmanMain.font72b, new Color(0xFFffffff));
        addChild(tf);
        tf.setX(cat.getX()+100);

    }

    private void adsClosed() {
    }
}
