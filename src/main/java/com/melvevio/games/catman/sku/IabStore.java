package com.melvevio.games.catman.sku;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Panel of the in-app store. It reports to its MessageListener 1 when cancelled and 2 when a
 * product was bought.
 */
public class IabStore extends Group {

    public IabStore(TextureAtlas atlas) {
    }
}
