/*
 * Pause panel: a group sized to its background image that holds a distance label, a coin label and
 * resume and quit buttons. Each button fires a CatmanEvent named "resume" or "quit" from this
 * group, so a listener on the panel or on one of its ancestors decides what happens. setResult
 * fills in the two labels before the panel is shown.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.Util;

public class PauseScreen extends Group {
	private Image bg;
	private Label dist,coins;
	private TextField.TextFieldStyle style;

	private ImageButton resumeBtn,quitBtn;

	public PauseScreen(TextureAtlas atlas){
		bg = new Image(atlas.findRegion("pause"));
		addActor(bg);

		// The group takes the background's size so a parent can center the panel as one block.
		setSize(bg.getWidth(),bg.getHeight());

		dist = Util.createLabel("",CatmanMain.font72b,new Color(0xeff3ffff));
		addActor(dist);
		dist.setPosition(55,120);

		coins = Util.createLabel("",CatmanMain.font72b,new Color(0xeff3ffff));
		addActor(coins);
		coins.setPosition(542,180);

		resumeBtn = new ImageButton(new TextureRegionDrawable(atlas.findRegion("resume")),new TextureRegionDrawable(atlas.findRegion("resume_down")) );
		// Resume sits 30 px left of the panel's center and quit sits 30 px right of it, both at y
		// -24, just below the panel's lower edge.
		resumeBtn.setX(bg.getWidth()/2 - resumeBtn.getWidth()-30);
		resumeBtn.setY(-24);
		addActor(resumeBtn);


		quitBtn = new ImageButton(new TextureRegionDrawable(atlas.findRegion("quit")),new TextureRegionDrawable(atlas.findRegion("quit_down")) );
		quitBtn.setX(bg.getWidth()/2 + 30);
		quitBtn.setY(resumeBtn.getY());
		addActor(quitBtn);

		resumeBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CatmanEvent evt = new CatmanEvent("resume");
				// Fired from the group itself, so the event starts at the panel and travels up
				// through its parents.
				fire(evt);
			}

		});

		quitBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CatmanEvent evt = new CatmanEvent("quit");
				fire(evt);
			}

		});
	}



	/**
	 * The coin count is shown as is. Distance over 1000 is shown in km truncated to two decimals:
	 * 2567.8 becomes 2.5678, then floor(256.78)/100 gives "2.56 km".
	 */
	public void setResult(float distance,int numCoins){
		coins.setText("" + numCoins);
		coins.pack();

		String text = "";
		if(distance > 1000){
			float km = distance/1000;
			// truncate to two decimals
			km = (float) (Math.floor(km * 100) / 100);
			text = km + " km";
		} else {
			// Up to 1000 the cast drops the fraction, so 999.9 shows "999 m".
			text = (int) distance + " m";
		}

		dist.setText(text);
		// Only packed, not moved, so longer text grows to the right from the fixed position.
		dist.pack();

	}


}
