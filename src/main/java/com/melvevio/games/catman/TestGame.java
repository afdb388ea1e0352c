/*
 * A Game subclass whose create does nothing, so it sets no screen.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.Game;

public class TestGame extends Game {

    @Override
    public void create() {
    }



}
