// Stands in for a person using the phone: runs the script given in -Dphone.script (see README).
package com.melvevio.games.catman.phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneRun {

    @Test
    public void run() {
        Phone phone = Phone.start();
        phone.script(System.getProperty("phone.script", "wait 3"));
        System.out.println("screen: " + phone.screen());
    }
}
