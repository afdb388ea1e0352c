package com.melvevio.games.catman.sku;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Panel of the in-app store, as LevelStart builds it; nothing in the game opens it.
 */
public class IabStore extends Group {

    public IabStore(TextureAtlas atlas) {
    }
}
