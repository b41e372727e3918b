/*
 * Drives the dashboard with an officer stored as logged in: switching its four bottom-navigation
 * tabs, reading the profile, changing the password and logging out. Each test builds a fresh
 * DashboardScreen and reads the results from the visible texts, the latest dialog and the fragment
 * in the dashboard's container. Password changes go to the real backend from AppTestSupport. The
 * tests then call that backend's login endpoint directly to see which password it accepts.
 * apiAnswers swaps in a canned error where the failure path is checked.
 */
package com.jalrilin.e_garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrilin.e_garbelia.dashboard.DashboardScreen;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.ui.fragments.AkwkTabFragment;
import app.ui.fragments.GenerateFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.VerificationFragment;

@RunWith(RobolectricTestRunner.class)
public class DashboardProfileTest extends AppTestSupport {

    @Before
    public void officerLoggedIn() {
        // The login data must be stored before the dashboard is built; the profile tab shows
        // exactly these stored values.
        loggedIn();
    }

    private static DashboardScreen dashboard() {
        // setup runs create, start and resume, so the first tab's fragment is attached when this
        // returns.
        return Robolectric.buildActivity(DashboardScreen.class).setup().get();
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    private static Fragment shown(DashboardScreen screen) {
        // The fragment in the dashboard's frame container, which each tab switch replaces.
        return screen.getSupportFragmentManager().findFragmentById(R.id.dashboard_frame_container);
    }

    /** Clicks the bottom navigation item and checks the fragment shown and the texts it shows. */
    private static void tab(DashboardScreen screen, String item, Class<? extends Fragment> type, String... showing) {
        clickText(root(screen), item);
        // The shown fragment goes into the message, so a failure names what was shown instead.
        assertTrue(String.valueOf(shown(screen)), type.isInstance(shown(screen)));
        List<String> texts = texts(root(screen));
        assertTrue(texts.toString(), texts.containsAll(List.of(showing)));
    }

    /** Fills the "Ganti Password" sheet of the profile and presses PROSES. */
    private static void changePassword(DashboardScreen screen, String old, String fresh, String again) {
        clickText(root(screen), "GANTI PASSWORD");
        // Waits for the sheet's title before filling its old, new and confirmation fields; the
        // sheet is the latest dialog.
        awaitDialogText("Ganti Password");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.input_pass_lama)).setText(old);
        ((TextView) sheet.findViewById(R.id.input_pass_baru)).setText(fresh);
        ((TextView) sheet.findViewById(R.id.input_pass_baru_konfirmasi)).setText(again);
        clickDialogText("PROSES");
    }

    private int loginStatus(String password) throws Exception {
        // The query is not URL-encoded, so only passwords of plain letters and digits are sent;
        // only the status code is read.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl()
                + "api/user/login?nik=" + OFFICER_NIK + "&password=" + password).openConnection();
        return c.getResponseCode();
    }

    @Test
    public void bottomNavigationSwitchesTheFourTabs() {
        DashboardScreen screen = dashboard();
        // The verification tab is shown on opening, with no click.
        assertTrue(shown(screen) instanceof VerificationFragment);
        assertTrue(texts(root(screen)).containsAll(List.of("Data DPT", "Model A.A.2-KWK")));
        tab(screen, "A-KWK", AkwkTabFragment.class, "Semua Data", "Sudah Verifikasi", "Belum Verifikasi");
        tab(screen, "Generate", GenerateFragment.class, "Model AA1-KWK", "Model AA2-KWK", "Model AA3-KWK");
        tab(screen, "Profil", ProfileFragment.class, "GANTI PASSWORD", "LOGOUT");
        tab(screen, "Verifikasi", VerificationFragment.class, "Data DPT", "Model A.A.2-KWK");
    }

    @Test
    public void profileShowsStoredOfficerAndLoadsPhotoFromBackend() {
        DashboardScreen screen = dashboard();
        // Picasso logs only with logging on; these logs carry the request ids used below.
        Picasso.get().setLoggingEnabled(true);
        tab(screen, "Profil", ProfileFragment.class, "RAHMAT HIDAYAT", "081234567890", OFFICER_NIK,
                "JL. MELATI NO. 12 RT 003 RW 005", "001", "MARGAHAYU", "BEKASI TIMUR", "KOTA BEKASI");
        ImageView photo = screen.findViewById(R.id.fragment_profile_foto);
        // Picasso logs "created [R<n>] Request{<url> ...}" and, once shown, "completed [R<n>]... from NETWORK".
        String url = backend.profileBaseUrl() + "officer.jpg";
        // Takes the id of the request for url, e.g. "created [R3] Request{...}" reduced by
        // replaceAll to "[R3]". It then needs a "completed" line for that id ending in "from
        // NETWORK" and a bitmap in the view, so the photo must have come from the backend.
        await(() -> photo.getDrawable() instanceof BitmapDrawable && ShadowLog.getLogsForTag("Picasso").stream()
                .filter(l -> l.msg.contains("Request{" + url + " "))
                .map(l -> l.msg.replaceAll(".*(\\[R\\d+\\]).*", "$1"))
                .anyMatch(id -> ShadowLog.getLogsForTag("Picasso").stream().anyMatch(l ->
                        l.msg.contains("completed") && l.msg.contains(id) && l.msg.endsWith("from NETWORK"))));
    }

    @Test
    public void passwordRulesAndWrongOldPassword() throws Exception {
        DashboardScreen screen = dashboard();
        clickText(root(screen), "Profil");
        // An all-empty form and then an empty confirmation alone both give the must-be-filled
        // message.
        changePassword(screen, "", "", "");
        awaitDialogText("Data Password Harus Diisi");
        changePassword(screen, OFFICER_PASSWORD, "baru456", "");
        awaitDialogText("Data Password Harus Diisi");
        changePassword(screen, OFFICER_PASSWORD, "baru456", "baru457");
        awaitDialogText("Data Password Baru Tidak Sama");
        // A wrong old password gets its own message.
        changePassword(screen, "salah", "baru456", "baru456");
        awaitDialogText("Password Lama Salah");
        // From here every API request gets a 500 with a plain-text body, and the app is expected
        // to show the status and body.
        apiAnswers(500, "Internal Server Error"); // an error that is not JSON
        changePassword(screen, OFFICER_PASSWORD, "baru456", "baru456");
        awaitDialogText("500 Internal Server Error");
        // The real backend, which the canned failure kept out of the change, still accepts the
        // original password.
        assertEquals(200, loginStatus(OFFICER_PASSWORD));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        DashboardScreen screen = dashboard();
        clickText(root(screen), "Profil");
        changePassword(screen, OFFICER_PASSWORD, "baru456", "baru456");
        awaitDialogText("Password Berhasil Diubah");
        // The new password logs in and the old one is refused with 401.
        assertEquals(200, loginStatus("baru456"));
        assertEquals(401, loginStatus(OFFICER_PASSWORD));
    }

    @Test
    public void logoutOpensLoginAndFinishesDashboard() {
        DashboardScreen screen = dashboard();
        clickText(root(screen), "Profil");
        clickText(root(screen), "LOGOUT");
        // startNext fails unless the last started activity is LoginScreen.
        startNext(screen, LoginScreen.class);
        assertTrue(screen.isFinishing());
    }
}
