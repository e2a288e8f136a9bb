/*
 * Drives the change-password screen, opened from the menu of a signed-in MainActivity. The first
 * test checks three things after a successful change: the saved token is cleared, LoginActivity
 * restarts as a new task, and the backend then accepts only the new password. The second test
 * checks a mismatch, a wrong existing password and no network, in that order, on one screen.
 */
package com.jalvinex.gujaratterce.Authentication;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvinex.gujaratterce.AppTest;
import com.jalvinex.gujaratterce.LoginActivity;
import com.jalvinex.gujaratterce.MainActivity;
import com.jalvinex.gujaratterce.R;
import com.jalvinex.gujaratterce.Utility.ApplicationUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordTest extends AppTest {

    private static MainActivity openChangePassword() throws Exception {
        // asha with asha@123 has to match a user in stubs/server/data.json.
        MainActivity main = signIn("asha", "asha@123");
        shadowOf(main).clickMenuItem(R.id.menu_change_password);
        settle();
        return main;
    }

    private static void submit(MainActivity main, String existing, String password, String confirm) {
        type(main, R.id.existing_password, existing);
        type(main, R.id.new_password, password);
        type(main, R.id.confirm_password, confirm);
        click(main, R.id.btn_change_pass);
        settle();
    }

    @Test
    public void theNewPasswordSignsInAfterTheChangeAndTheOldOneNoLonger() throws Exception {
        MainActivity main = openChangePassword();
        submit(main, "asha@123", "asha#456", "asha#456");
        assertEquals("Your password has been changed. Please sign in again.", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // An empty saved token means the next launch shows the sign-in form instead of skipping
        // it.
        assertEquals("", ApplicationUtils.getPreferences("token"));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // Together these flags clear the old task, so Back from the new sign-in screen can't reach
        // MainActivity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
        // Not finishing shows that the cleared token kept LoginActivity from going straight to
        // MainActivity.
        assertFalse(login.isFinishing());
        type(login, R.id.et_user_name, "asha");
        type(login, R.id.et_password, "asha@123");
        click(login, R.id.btn_login);
        settle();
        assertEquals("Invalid user name or password.", dialogMessage());
        type(login, R.id.et_password, "asha#456");
        click(login, R.id.btn_login);
        settle();
        assertTrue(login.isFinishing());
        next(login, MainActivity.class);
    }

    @Test
    public void aMismatchAWrongExistingPasswordOrNoConnectionIsRefused() throws Exception {
        MainActivity main = openChangePassword();
        // The mismatch is caught before any request and shown as a toast; the later two cases come
        // back in dialogs.
        submit(main, "asha@123", "asha#456", "asha#457");
        assertEquals("Confirm password does not match New Password.", ShadowToast.getTextOfLatestToast());
        submit(main, "wrong", "asha#456", "asha#456");
        assertEquals("Your existing password is wrong", dialogMessage());
        // Offline, the refusal appears without the request reaching the backend.
        online(false);
        submit(main, "asha@123", "asha#456", "asha#456");
        assertEquals("Please check your internet connection", dialogMessage());
    }
}
