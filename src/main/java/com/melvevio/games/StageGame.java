package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * A screen with a scene2d stage in the game's virtual size, extended to the screen's shape.
 * create builds the screen once, when it is first shown. Keys reach keyDown and keyUp first,
 * touches go on to the stage.
 */
public class StageGame extends InputAdapter implements Screen {

    public interface Callback {
        void call(int code, int value);
    }

    static float appWidth = 960, appHeight = 540;

    protected Stage stage;
    private Callback callback;
    private boolean created;

    public StageGame() {
        stage = new Stage(new ExtendViewport(appWidth, appHeight));
    }

    protected void create() {
    }

    protected void update(float delta) {
    }

    protected void onDelayCall(String code) {
    }

    @Override
    public void show() {
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        if (!created) {
            created = true;
            create();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        update(delta);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    public float getWidth() {
        return stage.getViewport().getWorldWidth();
    }

    public float getHeight() {
        return stage.getViewport().getWorldHeight();
    }

    public void addChild(Actor actor) {
        stage.addActor(actor);
    }

    public void removeChild(Actor actor) {
        actor.remove();
    }

    public void centerActorX(Actor actor) {
        actor.setX((getWidth() - actor.getWidth()) / 2);
    }

    public void centerActorXY(Actor actor) {
        centerActorX(actor);
        actor.setY((getHeight() - actor.getHeight()) / 2);
    }

    /**
     * Sizes the actor to w x h: stretched, or with keepRatio scaled evenly until it covers both;
     * with center, it is then centred on the screen.
     */
    public void fitSize(Actor actor, float w, float h, boolean keepRatio, boolean center) {
        if (keepRatio) {
            float scale = Math.max(w / actor.getWidth(), h / actor.getHeight());
            actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
        } else {
            actor.setSize(w, h);
        }
        if (center) centerActorXY(actor);
    }

    /**
     * onDelayCall receives the same code object after the given seconds.
     */
    public void delayCall(final String code, float seconds) {
        stage.addAction(Actions.delay(seconds, Actions.run(new Runnable() {
            @Override
            public void run() {
                onDelayCall(code);
            }
        })));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void call(int code) {
        if (callback != null) callback.call(code, 0);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
