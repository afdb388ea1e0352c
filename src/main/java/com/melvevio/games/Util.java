/*
 * Builds a scene2d Label with a new style, made from the given font and colour, on each call.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Util {

    public static Label createLabel(String text, BitmapFont font, Color color) {
        return new Label(text, new Label.LabelStyle(font, color));
    }
}
