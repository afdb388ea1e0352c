package com.melvevio.games;

import com.badlogic.gdx.Game;

/**
 * Base of the game. The width and height given are the virtual screen size that every
 * StageGame lays itself out in.
 */
public abstract class GdxGame extends Game {

    public GdxGame(int width, int height) {
        StageGame.appWidth = width;
        StageGame.appHeight = height;
    }
}
