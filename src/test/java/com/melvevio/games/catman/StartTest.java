package com.melvevio.games.catman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
        for (int i = 0; i < 20 && !phone.screen().equals("Intro"); i++) phone.run(0.5f);
        assertEquals("Intro", phone.screen());
        assertNotNull(CatmanMain.atlas);
    }
}
