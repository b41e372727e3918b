/*
 * Drives the login screen under Robolectric, starting from the app's launcher intent. Each test
 * types into the NIK and password fields, clicks the login button, and checks either the dialog
 * text or the start of the dashboard. Every test launches a fresh screen through launch(), which
 * RunApp also uses. A successful login is checked by what it leaves behind: the recorded start of
 * DashboardScreen, the login screen finishing, and the officer's fields in the data_login
 * preferences.
 */
package com.jalrilin.e_garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.jalrilin.e_garbelia.dashboard.DashboardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends AppTestSupport {

    /** Starts the activity that the manifest's launcher intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest has no launcher activity, and the
        // next line would then fail with a NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName returns Class<?>, hence the unchecked cast; a launcher class that is not
        // an Activity would only fail later, when Robolectric tries to build it.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen is showing and its views
        // can be clicked at once.
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        Activity screen = launch();
        // Fails here if the manifest's launcher activity stops being LoginScreen.
        assertTrue(screen instanceof LoginScreen);
        screen.findViewById(R.id.login_btn_login).performClick();
        awaitDialogText("Masukkan NIK");
        // With both fields empty, the NIK prompt comes first; the password prompt appears only
        // once a NIK is present, so the NIK is checked before the password.
        type(screen, R.id.login_et_username, OFFICER_NIK);
        screen.findViewById(R.id.login_btn_login).performClick();
        awaitDialogText("Masukkan Password");
    }

    @Test
    public void wrongPasswordShowsDataLoginSalah() throws Exception {
        Activity screen = launch();
        type(screen, R.id.login_et_username, OFFICER_NIK);
        // A password the seeded officer does not have, with a NIK that exists.
        type(screen, R.id.login_et_password, "salah");
        screen.findViewById(R.id.login_btn_login).performClick();
        awaitDialogText("Data Login Salah");
    }

    @Test
    public void seededAccountOpensDashboardWithOfficerStored() throws Exception {
        Activity screen = launch();
        type(screen, R.id.login_et_username, OFFICER_NIK);
        type(screen, R.id.login_et_password, OFFICER_PASSWORD);
        screen.findViewById(R.id.login_btn_login).performClick();
        // peek waits without consuming the recorded start, so the get on the next line can still
        // take it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(DashboardScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After starting the dashboard, the login screen finishes itself.
        assertTrue(screen.isFinishing());
        SharedPreferences prefs = screen.getSharedPreferences("data_login", Context.MODE_PRIVATE);
        assertEquals("RAHMAT HIDAYAT", prefs.getString("nama", null));
        assertEquals("3275011002", prefs.getString("id_deskel", null));
        assertEquals("001", prefs.getString("tps", null));
        // getInt's default of 0 makes a missing id fail the assertion instead of passing.
        assertEquals(1, prefs.getInt("id", 0));
    }
}
