/*
 * Playback is driven only by the delta passed to drawClip. Each play call restarts the clock at
 * zero, and every draw looks up the frame from the clock and the rate.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Frame animation cut from one region into frames of the given size, numbered row by row.
 * drawClip advances the animation and draws the current frame at the position (its bottom-left
 * corner), scaled and rotated about the frame's centre.
 */
public class Clip {
    private TextureRegion[] frames;
    private int[] playing = {0};
    private boolean loop;
    private float time;
    private float fps = 30;
    private float x, y, scaleX = 1, scaleY = 1, rotation;
    private final int frameWidth, frameHeight;

    public Clip(TextureRegion region, int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // split leaves out any strip narrower or shorter than a frame. A 128x64 region cut into
        // 32x32 frames gives 2 rows of 4, so id 5 is row 1, column 1.
        TextureRegion[][] grid = region.split(frameWidth, frameHeight);
        frames = new TextureRegion[grid.length * grid[0].length];
        for (int row = 0; row < grid.length; row++) {
            System.arraycopy(grid[row], 0, frames, row * grid[row].length, grid[row].length);
        }
    }

    public void setFPS(float fps) {
        this.fps = fps;
    }

    public void playFrames(int from, int to, boolean loop) {
        // Both ends are included, so playing from 2 to 5 plays ids 2, 3, 4 and 5.
        int[] ids = new int[to - from + 1];
        for (int i = 0; i < ids.length; i++) ids[i] = from + i;
        playFrames(ids, loop);
    }

    public void playFrames(int[] frames, boolean loop) {
        playing = frames;
        this.loop = loop;
        time = 0;
    }

    public void singleFrame(int id) {
        playFrames(new int[]{id}, false);
    }

    public int getCurFrameId() {
        // At 30 fps after 0.1 s, i is 3. A looping list of 4 ids shows its fourth id, and a
        // non-looping list of 2 stays on its last.
        int i = (int) (time * fps);
        return playing[loop ? i % playing.length : Math.min(i, playing.length - 1)];
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getWidth() {
        return frameWidth;
    }

    public int getHeight() {
        return frameHeight;
    }

    public void drawClip(Batch batch, float delta, float parentAlpha) {
        time += delta;
        float a = batch.getColor().a;
        // Afterwards the batch colour is white with its original alpha, whatever tint it had
        // before.
        batch.setColor(1, 1, 1, a * parentAlpha);
        batch.draw(frames[getCurFrameId()], x, y, frameWidth / 2f, frameHeight / 2f,
                frameWidth, frameHeight, scaleX, scaleY, rotation);
        batch.setColor(1, 1, 1, a);
    }
}
