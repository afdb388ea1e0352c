/*
 * A sign image with a distance label centred above its base, as metres below 1000 and as
 * kilometres from 1000 up.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.Util;

public class DistanceMarker extends Group {
    private Label tf;

    public DistanceMarker(TextureAtlas atlas) {
        setTransform(false);
        Image bg = new Image(atlas.findRegion("dist_marker"));
        addActor(bg);

        setSize(bg.getWidth(), bg.getHeight());

        tf = Util.createLabel("   ", CatmanMain.font32, new Color(0xb87817ff));
        addActor(tf);
    }

    /**
     * The value is floored, not rounded: 950 gives "950 m", 1234 gives floor(123.4)/100 = "1.23
     * km", and 12345 gives floor(123.45)/10 = "12.3 km".
     */
    public void setLabel(int dist){
        String text;
        if(dist < 1000){
            text = dist+" m";
        }else if(dist < 10000){
            float v = (float) (Math.floor(dist/1000.0f*100)/100);
            text = v+" km";
        }else{
            float v = (float) (Math.floor(dist/1000.0f*10)/10);
            text = v+" km";
        }
        tf.setText(text);
        tf.pack();
        // Centred again after pack, since the label's width depends on its text.
        tf.setX((getWidth() - tf.getWidth()) / 2);
        tf.setY(44);
    }

}
