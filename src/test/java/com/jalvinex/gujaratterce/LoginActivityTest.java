/*
 * Exercises the launcher's sign-in screen end to end. It covers the empty-field and offline
 * refusals, the server's refusal, and a successful sign-in that opens the dashboard. It also
 * checks that a second launch skips the form because the token was saved.
 */
package com.jalvinex.gujaratterce;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherStartsSignInAndRefusesAnEmptyUserNameOrNoConnection() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_password, "asha@123");
        click(login, R.id.btn_login);
        assertEquals("Please enter your user name.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_user_name, "asha");
        online(false);
        click(login, R.id.btn_login);
        // No settle is needed here: offline, the error dialog appears right after the click.
        assertEquals("Please check your internet connection", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInShowsTheServersRefusalThenOpensTheDashboardAndIsRemembered() throws Exception {
        Activity login = launch();
        type(login, R.id.et_user_name, "asha");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        settle();
        assertEquals("Invalid user name or password.", dialogMessage());
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "asha@123");
        click(login, R.id.btn_login);
        settle();
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        settle();
        assertEquals("Home", main.getSupportActionBar().getTitle());
        // GET_DEPOT answers 401 without a token, so seeing the depots shows that the token reached
        // later requests.
        click(main, R.id.lr_search_depot);
        assertEquals(Arrays.asList("AHMEDABAD", "SURAT"), Arrays.asList(shadowOf(dialog()).getItems()));

        // A second launch in the same test finds the saved token, finishes at once and starts
        // MainActivity.
        Activity again = launch();
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }
}
