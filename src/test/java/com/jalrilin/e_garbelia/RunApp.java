/*
 * Runs the login flow once with real input, then prints the visible text of the login screen and
 * of the screen the login leads to. The launch goes through LoginScreenTest.launch(), and the
 * helpers come from AppTestSupport. Robolectric only records the activity the login screen starts,
 * so the test builds the dashboard itself from that recorded intent.
 */
package com.jalrilin.e_garbelia;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: Robolectric launches the manifest's launcher activity against the backend
 * replacement, logs in with -Dnik / -Dpassword (the seeded officer by default) and prints what each screen shows.
 * Run: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp extends AppTestSupport {
    @Test
    public void run() throws Exception {
        Activity login = LoginScreenTest.launch();
        System.out.println("== " + login.getClass().getSimpleName() + ": " + texts(login.getWindow().getDecorView()));
        ((TextView) login.findViewById(R.id.login_et_username)).setText(System.getProperty("nik", OFFICER_NIK));
        ((TextView) login.findViewById(R.id.login_et_password)).setText(System.getProperty("password", OFFICER_PASSWORD));
        login.findViewById(R.id.login_btn_login).performClick();
        // The wait ends on whichever outcome comes first: a started activity after a successful
        // login, or a dialog when the login is refused or fails.
        await(() -> shadowOf(login).peekNextStartedActivity() != null || !dialogTexts().isEmpty());
        Intent next = shadowOf(login).getNextStartedActivity();
        // No recorded start means the login did not go through, so only the dialog's text is
        // printed.
        if (next == null) {
            System.out.println("== dialog: " + dialogTexts());
            return;
        }
        // Building from the recorded intent hands its component and extras to the next screen, as
        // a real start would.
        Activity dashboard = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        await(() -> true);
        Thread.sleep(500);
        await(() -> true);
        System.out.println("== " + dashboard.getClass().getSimpleName() + ": " + texts(dashboard.getWindow().getDecorView()));
    }
}
