/*
 * Holds the state World needs to move a body: size, centre position, velocity, spin, friction and
 * bounce, plus the flags World reads and sets on each step. Changes to position and size are
 * copied into pos, w and h. The left, right, top and bottom edges are measured from the centre.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.Clip;

/**
 * An actor with a body that World moves. Its position is the body's centre; the image or clip is
 * drawn centred on it, raised by contentOffsetY. The frictions are shares of speed lost per 1/60 s;
 * a maxFallSpeed of 0 means no cap.
 */
public class Entity extends Actor {
    /**
     * w and h follow the actor's size through sizeChanged. r is set only by setRadius, which also
     * makes the size a square of side 2r.
     */
    public float w, h, r;
    public final Vector2 pos = new Vector2();
    public final Vector2 v = new Vector2();
    public boolean noGravity;
    /**
     * World applies this cap only when it is negative, as the lowest vertical speed allowed.
     */
    public float maxFallSpeed;
    /**
     * World scales speed by 1 - friction * 60 * delta on each step, never below 0. Friction .1 at
     * 1/60 s keeps 90% of the speed.
     */
    public float friction = .1f, airFriction = .01f, aFriction = .01f, restitution = .3f;
    public float contentOffsetY;
    /** Share of the camera's view by which the update area reaches past each of its edges. */
    public float edgeUpdateLimRatio;

    float aSpeed;
    boolean noLandCollision;
    /**
     * World sets this on each step for bodies that collide with lands. It stays true until then.
     */
    boolean inAir = true;
    private Image image;
    private Clip clip;
    /**
     * Holds the time since the last draw. It is handed to the clip as its delta and then cleared,
     * so the clip advances by the time between draws even when several acts run between them.
     */
    private float animTime;

    public void setImage(Image image) {
        this.image = image;
    }

    public void setClip(Clip clip) {
        this.clip = clip;
    }

    public void setRadius(float r) {
        this.r = r;
        setSize(r * 2, r * 2);
    }

    public void setV(float vx, float vy) {
        v.set(vx, vy);
    }

    public void setVX(float vx) {
        v.x = vx;
    }

    public void setVY(float vy) {
        v.y = vy;
    }

    public void setASpeed(float degreesPerSecond) {
        aSpeed = degreesPerSecond;
    }

    public void setNoLandCollision(boolean noLandCollision) {
        this.noLandCollision = noLandCollision;
    }

    public boolean isInAir() {
        return inAir;
    }

    public void hitWall(Entity land) {
    }

    public void update(float delta) {
    }

    public float getLeft() {
        return getX() - w / 2;
    }

    @Override
    public float getRight() {
        return getX() + w / 2;
    }

    @Override
    public float getTop() {
        return getY() + h / 2;
    }

    public float getBottom() {
        return getY() - h / 2;
    }

    @Override
    protected void positionChanged() {
        pos.set(getX(), getY());
    }

    @Override
    protected void sizeChanged() {
        w = getWidth();
        h = getHeight();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float alpha = parentAlpha * getColor().a;
        if (image != null) {
            // The image is centred on the body and rotates about its own centre.
            image.setPosition(getX() - image.getWidth() / 2, getY() - image.getHeight() / 2 + contentOffsetY);
            image.setOrigin(Align.center);
            image.setRotation(getRotation());
            image.draw(batch, alpha);
        }
        if (clip != null) {
            clip.setPosition(getX() - clip.getWidth() / 2f, getY() - clip.getHeight() / 2f + contentOffsetY);
            clip.setRotation(getRotation());
            clip.drawClip(batch, animTime, alpha);
        }
        animTime = 0;
    }
}
