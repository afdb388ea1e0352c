/*
 * Builds a result panel: a background image that sets the group's size, a centred retry button,
 * distance and coin labels, and a new-record badge that starts hidden. After construction, callers
 * fill the labels with setData and show or hide the badge with newRecord. Clicking retry fires a
 * CatmanEvent named "level_completed" from this group, so listeners on its ancestors receive it,
 * and then plays the button click sound.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.Util;
import com.melvevio.games.catman.media.MediaManager;

public class Result extends Group {
    private Label distTF;
    private Label coinTF;
    private MediaManager media;
    private Image newRecordImg;
    public Result (TextureAtlas atlas,MediaManager _media) {
        media = _media;
        Image bg = new Image(atlas.findRegion("result"));
        TextureRegionDrawable up = new TextureRegionDrawable(atlas.findRegion("retry"));
        TextureRegionDrawable down = new TextureRegionDrawable(atlas.findRegion("retry_down"));
        ImageButton retry = new ImageButton(up,down);

        addActor(bg);
        addActor(retry);

        // The group takes the background's size, and the retry centring just below depends on it,
        // so it must run after bg is created.
        setSize(bg.getWidth(),bg.getHeight());

        // Centres the button horizontally, e.g. a 600-wide background and a 200-wide button give x
        // = 200.
        retry.setX((getWidth() - retry.getWidth()) / 2);
        // A negative y puts the button partly below the group's bottom edge.
        retry.setY(-30);

        distTF = Util.createLabel("",CatmanMain.font48,new Color(-269221889));
        addActor(distTF);
        distTF.setY(145);
        distTF.setX(50);

        coinTF = Util.createLabel("",CatmanMain.font48, new Color(-269221889));
        addActor(coinTF);
        coinTF.setPosition(555,225);

        newRecordImg = new Image(atlas.findRegion("new_record"));

        addActor(newRecordImg);
        newRecordImg.setPosition(55,31);

        // Stays hidden until newRecord(true) is called.
        newRecordImg.setVisible(false);

        retry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                CatmanEvent evt = new CatmanEvent("level_completed");
                // fire here is the enclosing Result's method, so the event starts at this group
                // rather than at the button.
                fire(evt);
                media.playBtnClick();
            }

        });
    }

    public void setData(float distance,int numCoins) {
        // The cast drops the fraction, e.g. 123.9 shows as "123 METERS".
        int meter = (int)distance;
        String text ;

        if (distance < 100)
            text = meter+" METERS";
        else
            text = meter+" METERS";

        distTF.setText(text);
        // pack resizes the label to fit the new text.
        distTF.pack();

        coinTF.setText(""+numCoins);
        coinTF.pack();
    }

    public void newRecord(boolean isNew) {
        newRecordImg.setVisible(isNew);
    }
}
