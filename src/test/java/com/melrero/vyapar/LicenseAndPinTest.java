/*
 * Robolectric tests of the two entry screens. The licence screen rejects an empty key with a
 * toast. For a typed key it shows the server's error, stays open and stores no key. The pin screen
 * rejects an empty pin and a wrong one. On the right pin it saves the pin and the today and month
 * totals and opens home with should_fetch_id true. A pin stored beforehand skips the form and
 * opens home with the flag false.
 */
package com.melrero.vyapar;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.melrero.vyapar.activities.LicenseActivity;
import com.melrero.vyapar.activities.PinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenseAndPinTest extends StandInTest {

    @Test
    public void licenceServerRefusesEveryKey() throws Exception {
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        EditText key = activity.findViewById(R.id.license_key_edt);
        Button verify = activity.findViewById(R.id.verify_btn);

        // An empty field fails locally and toasts at once, so nothing has to be waited for.
        click(verify);
        assertEquals("Please enter a valid license key", ShadowToast.getTextOfLatestToast());

        key.setText("ABCD-1234");
        click(verify);
        // A typed key goes to the server, and the error toast arrives later. The screen then stays
        // open, starts nothing and leaves license_key empty.
        waitForToast("Error occured. Please try again");
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", Utility.getStringFromSharedPreference("license_key"));
    }

    @Test
    public void pinLoginChecksThePinAndSavesTheCollection() throws Exception {
        // An order posted beforehand supplies the totals of 80 that are saved after login.
        postOrder(7, "Asha", 1, 2, "40");
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        EditText pin = activity.findViewById(R.id.pin_edt);
        Button login = activity.findViewById(R.id.login_btn);

        click(login);
        assertEquals("Please enter a valid pin", ShadowToast.getTextOfLatestToast());

        pin.setText("9999");
        click(login);
        // 9999 is refused and the screen stays open.
        waitForToast("Error occured. Please try again");
        assertFalse(activity.isFinishing());

        pin.setText("1234");
        click(login);
        waitForToast("Success");
        assertTrue(activity.isFinishing());
        assertEquals("1234", Utility.getStringFromSharedPreference("pin_key"));
        assertEquals("80", Utility.getStringFromSharedPreference("today_total"));
        assertEquals("80", Utility.getStringFromSharedPreference("month_total"));
        // today_key holds the literal label Today. month_key only has to be non-empty.
        assertEquals("Today", Utility.getStringFromSharedPreference("today_key"));
        assertFalse(Utility.getStringFromSharedPreference("month_key").isEmpty());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A fresh login asks home to fetch the order id; the stored-pin path below sends false.
        assertTrue(home.getBooleanExtra("should_fetch_id", false));
    }

    @Test
    public void storedPinGoesStraightHome() {
        // The pin is saved before the activity is built, so setup alone leads to home.
        Utility.saveStringToSharedPreference("pin_key", "1234");
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("should_fetch_id", true));
        assertTrue(activity.isFinishing());
    }
}
