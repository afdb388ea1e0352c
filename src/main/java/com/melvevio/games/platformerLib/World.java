package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;

/**
 * A StageGame with bodies that fall, stand on lands and touch each other. The camera moves the
 * world layer, which lies between a fixed background and a fixed overlay. Each step moves only the
 * bodies within the camera's view widened by their edgeUpdateLimRatio; a paused world moves none
 * and its layer does not act.
 */
public class World extends StageGame {
    public final Vector2 gravity = new Vector2();
    public final CamController camController = new CamController();

    private final Array<Entity> bodies = new Array<Entity>();
    private final Array<Entity> lands = new Array<Entity>();
    private final Array<Entity> active = new Array<Entity>();
    private boolean paused;
    private final Group background = new Group();
    private final Group overlay = new Group();
    private final Group world = new Group() {
        @Override
        public void act(float delta) {
            if (!paused) super.act(delta);
        }
    };

    public World() {
        stage.addActor(background);
        stage.addActor(world);
        stage.addActor(overlay);
    }

    @Override
    public void addChild(Actor actor) {
        world.addActor(actor);
    }

    /**
     * With fit, the actor is sized to the screen, keeping its ratio if asked.
     */
    public void addBackground(Actor actor, boolean fit, boolean keepRatio) {
        background.addActor(actor);
        if (fit) fitSize(actor, getWidth(), getHeight(), keepRatio, true);
    }

    public void addOverlayChild(Actor actor) {
        overlay.addActor(actor);
    }

    public void removeOverlayChild(Actor actor) {
        overlay.removeActor(actor);
    }

    public float getStageToOverlayX(float x) {
        return x - overlay.getX();
    }

    public float getStageToOverlayY(float y) {
        return y - overlay.getY();
    }

    public void addEntity(Entity entity) {
        bodies.add(entity);
        world.addActor(entity);
    }

    public void removeEntity(Entity entity) {
        bodies.removeValue(entity, true);
        entity.remove();
    }

    public void addLand(Entity land, boolean show) {
        lands.add(land);
        if (show) world.addActor(land);
    }

    public void removeLand(Entity land) {
        lands.removeValue(land, true);
        land.remove();
    }

    public boolean isHole(float x, float y) {
        for (int i = 0; i < lands.size; i++) {
            Entity l = lands.get(i);
            if (x > l.getLeft() && x < l.getRight() && y > l.getBottom() && y < l.getTop()) return false;
        }
        return true;
    }

    public void pauseWorld() {
        paused = true;
    }

    public void resumeWorld() {
        paused = false;
    }

    public void onCollide(Entity entA, Entity entB, float delta) {
    }

    @Override
    protected void update(float delta) {
        if (paused) return;
        active.clear();
        for (int i = 0; i < bodies.size; i++) {
            Entity e = bodies.get(i);
            float mx = getWidth() * e.edgeUpdateLimRatio, my = getHeight() * e.edgeUpdateLimRatio;
            if (e.getRight() > camController.getLeft() - mx && e.getLeft() < camController.getRight() + mx
                    && e.getTop() > camController.getBottom() - my && e.getBottom() < camController.getTop() + my) {
                active.add(e);
            }
        }
        for (int i = 0; i < active.size; i++) step(active.get(i), delta);
        // A body removed by an earlier pair collides no more.
        for (int i = 0; i < active.size; i++) {
            for (int j = i + 1; j < active.size; j++) {
                Entity a = active.get(i), b = active.get(j);
                if (overlaps(a, b) && bodies.contains(a, true) && bodies.contains(b, true)) onCollide(a, b, delta);
            }
        }
    }

    /**
     * A body overlapping a land is pushed out on top when it was above it before the move, else
     * along the axis of least overlap; a push to the side is a hit on the wall.
     */
    private void step(Entity e, float delta) {
        float bottom = e.getBottom();
        e.setPosition(e.getX() + e.v.x * delta, e.getY() + e.v.y * delta);
        e.rotateBy(e.aSpeed * delta);
        e.aSpeed *= damping(e.aFriction, delta);
        if (!e.noLandCollision) {
            e.inAir = true;
            for (int i = 0; i < lands.size; i++) {
                Entity l = lands.get(i);
                if (!overlaps(e, l)) continue;
                float dx = Math.min(e.getRight() - l.getLeft(), l.getRight() - e.getLeft());
                float dy = Math.min(e.getTop() - l.getBottom(), l.getTop() - e.getBottom());
                if (bottom >= l.getTop() - 1 || dy < dx) {
                    boolean onTop = e.getY() > l.getY();
                    e.setY(onTop ? l.getTop() + e.h / 2 : l.getBottom() - e.h / 2);
                    e.v.y = -e.v.y * e.restitution;
                    if (onTop) e.inAir = false;
                } else {
                    e.setX(e.getX() < l.getX() ? l.getLeft() - e.w / 2 : l.getRight() + e.w / 2);
                    e.v.x = -e.v.x * e.restitution;
                    e.hitWall(l);
                }
            }
        }
        if (e.inAir) e.v.scl(damping(e.airFriction, delta));
        else e.v.x *= damping(e.friction, delta);
        if (!e.noGravity) e.v.mulAdd(gravity, delta);
        if (e.maxFallSpeed < 0 && e.v.y < e.maxFallSpeed) e.v.y = e.maxFallSpeed;
        e.update(delta);
    }

    private static float damping(float friction, float delta) {
        return Math.max(0, 1 - friction * 60 * delta);
    }

    private static boolean overlaps(Entity a, Entity b) {
        return a.getRight() > b.getLeft() && a.getLeft() < b.getRight() && a.getTop() > b.getBottom() && a.getBottom() < b.getTop();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // After drawing, so that bounds a subclass sets after this stay in force for the next draw.
        camController.update(delta);
    }

    /**
     * The camera's view, moved by moving the world layer. A followed entity is approached by
     * speedScale times the remaining distance per second, with its offset from the view's centre.
     */
    public class CamController {
        private Entity target;
        private float offsetX, offsetY;
        private float speedScale = 1;

        public void followObject(Entity target, float offsetX, float offsetY) {
            this.target = target;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public void followObject(Entity target) {
            this.target = target;
        }

        public void setSpeedScale(float speedScale) {
            this.speedScale = speedScale;
        }

        public void lookAt(float x, float y) {
            setLeft(x - getWidth() / 2);
            setBottom(y - getHeight() / 2);
        }

        public void moveBy(float x, float y) {
            world.moveBy(-x, -y);
        }

        public float getLeft() {
            return -world.getX();
        }

        public float getRight() {
            return getLeft() + getWidth();
        }

        public float getBottom() {
            return -world.getY();
        }

        public float getTop() {
            return getBottom() + getHeight();
        }

        public void setLeft(float x) {
            world.setX(-x);
        }

        public void setBottom(float y) {
            world.setY(-y);
        }

        public void setTop(float y) {
            setBottom(y - getHeight());
        }

        void update(float delta) {
            if (target == null) return;
            float k = Math.min(1, speedScale * delta);
            moveBy((target.getX() + offsetX - getLeft() - getWidth() / 2) * k,
                    (target.getY() + offsetY - getBottom() - getHeight() / 2) * k);
        }
    }
}
