/*
 * Builds a World whose onCollide records each meeting as "a+b" and removes any body named coin,
 * and bodies whose hitWall records "name>land", then steps the world in 1/60-second frames.
 * Phone.start runs first so the game's libGDX backend is up before the World is made. Positions
 * passed to body are centres: a 1000 x 100 body at (500, 50) spans x 0 to 1000 and y 0 to 100.
 */
package com.melvevio.games.catman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.catman.phone.Phone;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The platformer world's rules, stepped at 60 frames a second in a 960 x 540 view. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
    private final Array<String> met = new Array<String>();
    private World world;

    @Before
    public void setUp() {
        Phone.start();
        // Meeting a body named coin picks it up.
        world = new World() {
            @Override
            public void onCollide(Entity a, Entity b, float delta) {
                met.add(a.getName() + "+" + b.getName());
                if (b.getName().equals("coin")) removeEntity(b);
            }
        };
        world.show();
        world.gravity.y = -700;
    }

    private Entity body(String name, float x, float y, float w, float h) {
        Entity e = new Entity() {
            @Override
            public void hitWall(Entity land) {
                met.add(getName() + ">" + land.getName());
            }
        };
        e.setName(name);
        e.setSize(w, h);
        e.setPosition(x, y);
        return e;
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) world.render(1 / 60f);
    }

    @Test
    public void bodiesLandOnTopsEvenWhenGrownIntoThemAndSidesStopThemWithOneWallHit() {
        world.addLand(body("ground", 500, 50, 1000, 100), true);
        // The wall spans x 700 to 740, so the cat, moving right, must stop with its right edge at
        // 700.
        world.addLand(body("wall", 720, 200, 40, 200), true);
        Entity cat = body("cat", 100, 300, 20, 40);
        Entity ghost = body("ghost", 300, 300, 20, 20);
        cat.restitution = 0;
        cat.friction = 0;
        // Skips land collisions, so the ghost falls through the ground.
        ghost.setNoLandCollision(true);
        world.addEntity(cat);
        world.addEntity(ghost);
        frames(60);
        assertEquals(100, cat.getBottom(), 0.5f);
        assertFalse(cat.isInAir());
        assertTrue(ghost.getTop() < 100);

        // Doubling the cat's height may sink it into the ground. It must still end on top at 100
        // and record one wall hit, not one per frame.
        cat.setSize(20, 80);
        cat.setVX(300);
        frames(120);
        assertEquals(100, cat.getBottom(), 0.5f);
        assertEquals(700, cat.getRight(), 0.01f);
        assertEquals("[cat>wall]", met.toString());
    }

    @Test
    public void aHoleIsWhereNoLandHoldsThePoint() {
        Entity low = body("low", 100, 50, 200, 100), box = body("box", 400, 150, 100, 100);
        // false keeps the land out of the world's children and true adds it; both count for
        // isHole.
        world.addLand(low, false);
        world.addLand(box, true);
        assertNull(low.getParent());
        assertNotNull(box.getParent());
        // low covers x 0 to 200, y 0 to 100, and box covers x 350 to 450, y 100 to 200. (100, 99)
        // and (400, 180) lie inside them; (100, 101) is just above low, and (250, 50) lies between
        // the two.
        assertFalse(world.isHole(100, 99) || world.isHole(400, 180));
        assertTrue(world.isHole(100, 101) && world.isHole(250, 50));
        world.removeLand(box);
        assertTrue(world.isHole(400, 180));
        assertNull(box.getParent());
    }

    @Test
    public void overlappingBodiesMeetOnceAPairAndAPickedUpBodyMeetsNoMore() {
        for (String name : new String[]{"cat", "coin", "bird"}) {
            Entity e = body(name, 100, 100, 40, 40);
            e.noGravity = true;
            world.addEntity(e);
        }
        world.addEntity(body("far", 300, 100, 40, 40));
        frames(1);
        // Each pair is reported once, with cat first. Coin is removed when cat meets it, so
        // coin+bird never comes. far, 200 away, meets nobody.
        assertEquals("[cat+coin, cat+bird]", met.toString());
    }

    @Test
    public void onlyBodiesNearTheViewMoveAndNoneWhileTheWorldIsPaused() {
        Entity near = body("near", 480, 300, 20, 20), far = body("far", 2000, 300, 20, 20), wide = body("wide", 2000, 300, 20, 20);
        // With the default ratio a body at x 2000 is not updated; 1.1 is expected to include it.
        wide.edgeUpdateLimRatio = 1.1f;
        world.addEntity(near);
        world.addEntity(far);
        world.addEntity(wide);
        Actor inWorld = new Actor(), onOverlay = new Actor();
        world.addChild(inWorld);
        world.addOverlayChild(onOverlay);
        inWorld.addAction(Actions.moveBy(100, 0, 1));
        onOverlay.addAction(Actions.moveBy(100, 0, 1));
        // While paused, world bodies and actions on world children stop, but overlay actions still
        // run.
        world.pauseWorld();
        frames(30);
        assertEquals(300, near.getY(), 0);
        assertEquals(0, inWorld.getX(), 0);
        assertTrue(onOverlay.getX() > 0);

        world.resumeWorld();
        frames(30);
        assertTrue(near.getY() < 300 && wide.getY() < 300 && inWorld.getX() > 0);
        assertEquals(300, far.getY(), 0);
    }
}
