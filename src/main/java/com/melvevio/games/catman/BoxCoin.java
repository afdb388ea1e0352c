/*
 * HUD panel showing a coin count. A score_bg background sizes the group, a scaled coin icon sits
 * at its left, and a non-interactive text field to the right shows the text passed to setText.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class BoxCoin extends Group {
    private TextField.TextFieldStyle style;
    private TextField tf;
    public BoxCoin(TextureAtlas atlas) {
        setTransform(false);
        Image bg = new Image(atlas.findRegion("score_bg"));
        addActor(bg);
        setSize(bg.getWidth(),bg.getHeight());

        Image coin = new Image(atlas.findRegion("store_coin"));
        addActor(coin);
        coin.setScale(0.6f);
        // Centers the coin using its scaled height, since getHeight reports the unscaled size;
        // e.g. a 60 px background and a 50 px coin give y = (60 - 30) / 2 = 15.
        coin.setPosition(25,(getHeight() - coin.getHeight()*0.6f)/2);

        style = new TextField.TextFieldStyle();
        style.font = CatmanMain.font32;
        style.fontColor = new Color(373580031);

        tf = new TextField("0",style);
        tf.setWidth(bg.getWidth());
        tf.setY((getHeight() - tf.getHeight())/2);
        tf.setX(coin.getX() + 60);
        addActor(tf);
        tf.setTouchable(Touchable.disabled);
    }

    public void setText (String text) {
        tf.setText(text);
    }
}
