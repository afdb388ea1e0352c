/*
 * Building entity drawn from one building atlas region, cut into two edges, a top strip and a
 * tiling window piece. create lays these out in a non-transforming group centered on the entity
 * and sets a smaller collision size; draw moves that group to the entity each frame. getPiece
 * reuses detached pieces, and create also detaches the window animation, marker and warning.
 */
package com.melvevio.games.catman;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.catman.media.MediaManager;
import com.melvevio.games.platformerLib.Entity;

public class Building extends Entity {
	
	/**
	 * Pixel sizes within the building region: edge widths, the repeatable window piece size and
	 * the height of the top strip.
	 */
	private int left = 36,
			    right = 36,
	            pieceW = 180,
	            pieceH = 165,
	            top = 60;
	private Array<Image> pieces;

	/**
	 * Insets trimmed from the drawn width and height to give the entity's collision size in
	 * create.
	 */
	private float leftPad = 14,
				rightPad = 18;
	public float topPad = 46;
	
	private TextureRegion pieceReg;
	private Image leftImg;
	private Image rightImg;
	private Image topImg;
	private Group group;
	public Roof roof;

    private WindowAnim wAnim;
    private DistanceMarker marker;
	
	public Building(TextureAtlas atlas,MediaManager  media) {
		noGravity = true;
		
		pieces = new Array<Image>();
		
		TextureAtlas.AtlasRegion ar =  atlas.findRegion("building");
		
		TextureRegion lReg = new TextureRegion(ar, 0, 0, left, ar.getRegionHeight());
		TextureRegion rReg = new TextureRegion(ar, ar.getRegionWidth() - right,0 , right, ar.getRegionHeight());
		TextureRegion tReg = new TextureRegion(ar, left,0 , pieceW, top);
		pieceReg = new TextureRegion(ar, left,top , pieceW, pieceH);
		
		// Keeps 128 px at the top and 2 px at the bottom fixed, so the edge can stretch to any
		// building height.
		NinePatch patch = new NinePatch(lReg,23,3,128,2);
		NinePatchDrawable patchDrawable = new NinePatchDrawable(patch);
		leftImg = new Image(patchDrawable);
		
		patch = new NinePatch(rReg,3,23,128,2);
		patchDrawable = new NinePatchDrawable(patch);
		rightImg = new Image(patchDrawable);
		
		patch = new NinePatch(tReg,2,2,2,2);
		patchDrawable = new NinePatchDrawable(patch);
		topImg = new Image(patchDrawable);
		
		group = new Group();
		group.setTransform(false);
		
		
		
		group.addActor(leftImg);
		group.addActor(rightImg);
		group.addActor(topImg);
		
		roof = new Roof(this);

        wAnim = new WindowAnim(atlas,media);

        marker = new DistanceMarker(atlas);

        warning = new Image(atlas.findRegion("warning"));
	}
	
	private Image getPiece () {
		Image pc;
		
		int num = pieces.size;
		for (int k = 0;k < num;k++) {
			// A piece without a parent was detached by create and can be reused.
			if (pieces.get(k).hasParent() == false) {
				pc = pieces.get(k);
				return pc;
			}
		}
		
		pc = new Image(pieceReg);
		pieces.add(pc);
		return pc;
	}
	
	/**
	 * Rounds a width up to both edges plus whole pieces; e.g. 300 leaves 228, which needs two
	 * pieces, giving 432. Any width up to 72 gives 72.
	 */
	public int getRoundWidth(float fw) {
		int w = (int) fw;
		w -= left;
		w -= right;
		
		int numPieces = 0;
		
		while (w > 0) {
			w -= pieceW;
			numPieces ++;
		}
		
		return left + right + numPieces*pieceW;
	}
	
	public void create (int width, float height) {
		int num = pieces.size;
		int i;
		for (i=0;i<num;i++) {
			if (pieces.get(i).hasParent()) {
				pieces.get(i).remove();
			}
		}

        marker.remove();
        wAnim.remove();
		
		leftImg.setX(-width/2);
		leftImg.setHeight(height);
		leftImg.setY(-height/2 + topPad/2);
		
		topImg.setWidth(width - left - right);
		topImg.setY(height/2 - top + topPad/2);
		topImg.setX(leftImg.getX() + left);
		
		
		// Integer division lays out only whole columns, so a width not produced by getRoundWidth
		// leaves its remainder uncovered.
		num = (width - left - right)/pieceW;
		for (i=0;i<num;i++) {
			float cHeight = top;
			int j =0; 
			// Stacks rows downward below the top strip until they cover the height; e.g. height
			// 400 steps 60, 225, 390, 555, giving three rows.
			while (cHeight < height) {
				Image pc = getPiece();
				pc.setX(-width/2 + left + pieceW*i);
				pc.setY(height/2 - pieceH - top  - pieceH*j  + topPad/2);
				group.addActor(pc);
				j++;
				cHeight += pieceH;
			}
		}
		
		rightImg.setX(width/2 - right);
		rightImg.setHeight(height);
		rightImg.setY(-height/2 + topPad/2);
		
		
		
		setSize(width - leftPad - rightPad, height - topPad);
		roof.setSize(width,topPad);

        warning.remove();
	}

    private Image warning;
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The group is drawn by hand, so its position is copied from the entity each frame,
		// beneath the entity's own drawing.
		group.setPosition(getX(), getY());
		group.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}

    public void dieAnimation (Cat cat) {
        int num = pieces.size;
        Actor nearest = null;
        float shortest = 999999;

        for (int k=0;k<num;k++) {
            Actor window = pieces.get(k);
            if (window.getParent() == null) {
                continue;
            }
            // Piece positions are group-local, so the entity position is added before comparing
            // with the cat; squared distance avoids a square root.
            float dist2 = cat.pos.dst2(window.getX() + getX(),window.getY() + getY());

            if (dist2 < shortest) {
                shortest = dist2;
                nearest = window;
            }

        }

        if (nearest != null) {
            animateWindow(nearest);
        }

    }

    private void animateWindow (Actor window) {
        wAnim.setPosition(window.getX() + 70, window.getY() + 97);
        group.addActor(wAnim);
        int type;
        // random*5 falls in 0..3 with a 3 in 5 chance, which picks type 2; otherwise type 1.
        if (Math.random() * 5 <= 3) type = 2;
        else type = 1;

        wAnim.setType(type);

    }

    public void putMarker (int dist) {
        marker.setLabel(dist);
        group.addActor(marker);
        // Sits on the top edge of the left image, centered horizontally on the building.
        marker.setY(leftImg.getTop());
        marker.setX(-marker.getWidth()/2);
    }

    public boolean isHasMark () {
        return marker.getParent() != null;
    }

    public void addWarning () {
        group.addActor(warning);
        warning.setY(leftImg.getTop());
        warning.setX(w/2 - 90);

    }
}
