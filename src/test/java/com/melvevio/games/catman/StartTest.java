/*
 * Clears CatmanMain's static atlas before starting, so reaching the intro proves that start-up
 * loads it again; the intro's plane actor must also be on a stage.
 */
package com.melvevio.games.catman;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.util.ReflectionHelpers.getField;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.games.catman.phone.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void phoneStartsTheGameIntoItsIntroWithTheAssetsLoaded() {
        CatmanMain.atlas = null;
        Phone phone = Phone.start();
        ScreensTest.untilScreen(phone, "Intro");
        assertNotNull(CatmanMain.atlas);
        assertNotNull(((Actor) getField(ScreensTest.screen(phone), "plane")).getStage());
    }
}
