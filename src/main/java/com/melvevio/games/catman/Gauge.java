/*
 * An energy gauge with two levels: curFactor is the fill shown, and curMaxFactor is a cap that
 * grows from 0.5 to 1 as updateBar is called. A cursor marks the cap while it is below 1. Once the
 * cap reaches 1, a "full" image replaces the cursor and fullTime counts the seconds spent full.
 * setFactor never fills past the cap, and a positive decTime stops both the growth and the cursor
 * movement.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class Gauge extends Group {

    public float fullTime;
    private Image gauge;
    private Image gaugeBg;

    private Image cursor;
    private float decTime;
    private Image full;


    private float curFactor;
    private float curMaxFactor;

    private float minFactor = 0.5f;
    /**
     * At winSpeedFactor 1, growing from 0.5 to 1 takes 0.5 / 0.03 ≈ 16.7 s.
     */
    private float speed = 0.03f; //speed per second
    private float consumeFactor = 0.2f;
    private float gWidth = 213;
    private float gFullWidth;

    public Gauge(TextureAtlas atlas) {
        setTransform(false);
        Image bg = new Image(atlas.findRegion("energy"));
        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);

        gaugeBg = new Image(atlas.findRegion("gauge_bg"));
        addActor(gaugeBg);
        gaugeBg.setPosition(11,7.6f);
        gFullWidth = gaugeBg.getWidth();

        NinePatch patch = new NinePatch(atlas.findRegion("gauge"), 6, 6, 6, 6);
        NinePatchDrawable patchDrawable = new NinePatchDrawable(patch);
        gauge = new Image(patchDrawable);
        addActor(gauge);
        gauge.setX(gaugeBg.getX()+5);
        gauge.setY(gaugeBg.getY() + 5);

        cursor = new Image(atlas.findRegion("gauge_max_cursor"));
        addActor(cursor);
        cursor.setY(-12);

        full = new Image(atlas.findRegion("full_energy"));
        addActor(full);
        full.setY(4);
        full.setX((getWidth() - full.getWidth()) / 2);
        full.setVisible(false);

        setMaxPower(minFactor);
    }

    /**
     * Returns the cap to 0.5 and clears the time spent full; the current fill is left unchanged.
     */
    public void reset() {
        setMaxPower(minFactor);
        fullTime = 0;
    }

    private void setMaxPower(float factor) {
        curMaxFactor = factor;
        if (!(decTime > 0)) {
            // Centres the cursor on the cap's point along the full track width.
            cursor.setX(gaugeBg.getX() + gFullWidth * curMaxFactor - cursor.getWidth() / 2);
        }
    }


    public void updateBar(float delta, float winSpeedFactor) {
        if (curMaxFactor < 1) {
            if (decTime <= 0) {
                // A single step can push the cap above 1; the next call clamps it to 1 in the else
                // branch.
                curMaxFactor += speed * delta * winSpeedFactor;
            }
            setMaxPower(curMaxFactor);
            full.setVisible(false);
            cursor.setVisible(true);
            fullTime = 0;
        } else {
            curMaxFactor = 1;
            full.setVisible(true);
            cursor.setVisible(false);
            // Counts only time spent full without a break, since any call with the cap below 1
            // sets it back to 0.
            fullTime += delta;
        }
        if (decTime > 0)
            decTime -= delta;
    }

    public float getFactor() {
        return curFactor;
    }


    /**
     * Clamps the fill to the smaller of 1 and the cap: with a cap of 0.6, setFactor(0.9) stores
     * 0.6 and draws 0.6 × 213 = 127.8 px.
     */
    public void setFactor(float factor) {
        if (factor > 1) factor = 1;
        if (factor > curMaxFactor) factor = curMaxFactor;
        curFactor = factor;
        float gw = factor * gWidth;
        gauge.setWidth(gw);
        // The bar hides while it is narrower than 8 px.
        if (gauge.getWidth() < 8) {
            gauge.setVisible(false);
        } else {
            gauge.setVisible(true);
        }

    }
}
