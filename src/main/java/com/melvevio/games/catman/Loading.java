package com.melvevio.games.catman;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.StageGame;

/**
 * Shows loading.png centered; linear filtering keeps it smooth when the image is scaled.
 */
public class Loading extends StageGame {
	private Texture tex;

	@Override
	protected void create() {
		tex = new Texture(Gdx.files.internal("loading.png"));
		tex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Image img = new Image(tex);
		addChild(img);
		centerActorXY(img);

	}

	/** The loading screen is never shown again once replaced, so its texture is freed here. */
	@Override
	public void hide() {
		tex.dispose();
	}

}
