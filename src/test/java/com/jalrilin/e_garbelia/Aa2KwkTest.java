/*
 * Runs the Model A.A.2-KWK flow end to end against the test backend. The tab reached from the
 * dashboard lists two seeded family cards, and a row's dialog leads to VerifikasiModelAA2, whose
 * button posts the verification; reopening the tab then shows the new state. The failure cases
 * refuse the family, stop the backend, or make the API answer with null data. They check that a
 * dialog appears, the spinner goes and the screen stays open. openAa2Tab and openVerification are
 * the two entry points, and the row lookups read laid-out rows only.
 */
package com.jalrilin.e_garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalrilin.e_garbelia.dashboard.DashboardScreen;
import com.jalrilin.e_garbelia.dashboard.VerifikasiModelAA2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Aa2KwkTest extends AppTestSupport {
    /**
     * These are the seeded verified and not-yet-verified family cards; row() finds each by its
     * "NKK : " text.
     */
    private static final String VERIFIED_KK = "3275010101080001";
    private static final String OPEN_KK = "3275010101080002";

    /** Opens the dashboard on its "Model A.A.2-KWK" tab and waits until the list shows both seeded rows. */
    private static Activity openAa2Tab() {
        loggedIn();
        // setup() runs the activity through create, start and resume, so the dashboard has already
        // shown its Verifikasi tab before the text click.
        Activity dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        clickText(dashboard.getWindow().getDecorView(), "Model A.A.2-KWK");
        awaitRows(dashboard);
        return dashboard;
    }

    private static RecyclerView list(Activity dashboard) {
        return dashboard.findViewById(R.id.fragment_aa2_kwk_recyclerView);
    }

    private static void awaitRows(Activity dashboard) {
        // The nulls are checked first because the fragment's list may not exist yet, and a child
        // count of 2 means both seeded rows are laid out.
        await(() -> list(dashboard) != null && list(dashboard).getAdapter() != null && list(dashboard).getChildCount() == 2);
    }

    /** The card of the list that shows the KK number. */
    private static View row(Activity dashboard, String kk) {
        // Only children that are laid out are searched, so a row scrolled out of view fails with
        // an AssertionError.
        RecyclerView list = list(dashboard);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("NKK : " + kk)) return list.getChildAt(i);
        }
        throw new AssertionError("no row for KK " + kk);
    }

    private static String get(String url) throws Exception {
        // This reads the backend's state straight over HTTP, bypassing the app, and decodes the
        // whole body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The nkk extra is what the screen sends to both the member request and the verification post.
     */
    private static VerifikasiModelAA2 openVerification(String kk) {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifikasiModelAA2.class).putExtra("nkk", kk);
        return Robolectric.buildActivity(VerifikasiModelAA2.class, intent).setup().get();
    }

    @Test
    public void tabListsRowsWithStatusAndVerifiedDate() {
        Activity dashboard = openAa2Tab();
        List<String> open = texts(row(dashboard, OPEN_KK));
        // The list holds exactly four texts in order: the number, the name, the generate time and
        // the status, and an unverified card carries no elapsed time.
        assertEquals(List.of("NKK : " + OPEN_KK, "NAMA KK : AGUS WIJAYA", "TGL GENERATE : 09:30, 23 JANUARI 2024",
                "STATUS : BELUM VERIFIKASI"), open);
        List<String> done = texts(row(dashboard, VERIFIED_KK));
        assertEquals("NAMA KK : BUDI SANTOSO", done.get(1));
        // The actual text is passed as the failure message, so a mismatch shows what the row said.
        assertTrue(done.get(3), done.get(3).matches("STATUS : SUDAH VERIFIKASI, \\d+ hari yang lalu"));

        row(dashboard, VERIFIED_KK).findViewById(R.id.card_ver_aa2_more).performClick();
        awaitDialogText("Sudah Verifikasi");
        assertTrue(dialogTexts().contains("Model A.A.2-KWK sudah verifikasi penempelan pada 14:00, 25 JANUARI 2024"));
    }

    @Test
    public void verifyingRowPostsForFamilyAndListShowsItVerified() throws Exception {
        Activity dashboard = openAa2Tab();
        row(dashboard, OPEN_KK).findViewById(R.id.card_ver_aa2_more).performClick();
        awaitDialogText("Verifikasi A.A.2-KWK?");
        assertTrue(dialogTexts().contains("Verifikasi Model A.A.2-KWK pada KK " + OPEN_KK));
        clickDialogText("Verifikasi");

        // Choosing Verifikasi in the dialog starts the member screen for that family.
        VerifikasiModelAA2 screen = startNext(dashboard, VerifikasiModelAA2.class);
        RecyclerView members = screen.findViewById(R.id.verifikasi_aa2_recyclerView);
        // All three members of OPEN_KK are laid out, but only the marked ones carry text.
        await(() -> members.getChildCount() == 3);
        // DptAdapter2 fills in only the members marked s_garbelia
        assertTrue(texts(members).containsAll(List.of("3275017006720005", "RINA MARLINA")));
        assertFalse(texts(members).contains("AGUS WIJAYA"));
        // a row reused for a member not so marked keeps nothing of the member it showed
        View shown = null, blank = null;
        for (int i = 0; i < members.getChildCount(); i++) {
            if (texts(members.getChildAt(i)).isEmpty()) blank = members.getChildAt(i); else shown = members.getChildAt(i);
        }
        // Rebinding the filled holder at the blank row's position forces the unmarked-member
        // branch onto a view that still holds text.
        members.getAdapter().bindViewHolder(members.getChildViewHolder(shown), members.getChildAdapterPosition(blank));
        assertTrue(texts(shown).isEmpty());

        screen.findViewById(R.id.verifikasi_aa2_btn).performClick();
        awaitDialogText("Data Berhasil Diverifikasi");
        // The success dialog keeps the screen open, and only cancelling it finishes the activity.
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().cancel();
        await(screen::isFinishing);

        // The (?s) flag lets .* cross line breaks, and [^}]* keeps the matched status inside the
        // same JSON object as the nkk.
        String aa2 = get(backend.baseUrl() + "api/aa2?user_id=1");
        assertTrue(aa2, aa2.matches("(?s).*\"nokk\":\"" + OPEN_KK + "\",[^}]*\"status\":1,.*"));

        // Nothing reloads the tab on its own; showing the Verifikasi tab again loads the list anew.
        ((BottomNavigationView) dashboard.findViewById(R.id.dashboard_bottomNav)).setSelectedItemId(R.id.dbm_verifikasi);
        clickText(dashboard.getWindow().getDecorView(), "Model A.A.2-KWK");
        await(() -> list(dashboard) != null && list(dashboard).getChildCount() == 2
                && texts(row(dashboard, OPEN_KK)).get(3).startsWith("STATUS : SUDAH VERIFIKASI, "));
        // A verification made moments ago is counted in seconds ("detik") rather than days.
        assertTrue(texts(row(dashboard, OPEN_KK)).get(3).matches("STATUS : SUDAH VERIFIKASI, \\d+ detik yang lalu"));
    }

    @Test
    public void failedLoadOrPostShowsGagalAndKeepsScreenOpen() {
        // a KK the backend lacks: the member list and the verification are both refused
        VerifikasiModelAA2 screen = openVerification("3275019999999999");
        // Even after a refused load the spinner must be hidden, not left running under the dialog.
        awaitDialogText("Gagal menampilkan daftar pemilih hasil Garbelia");
        ProgressBar progress = screen.findViewById(R.id.verifikasi_aa2_progressBar);
        assertEquals(View.GONE, progress.getVisibility());
        screen.findViewById(R.id.verifikasi_aa2_btn).performClick();
        awaitDialogText("Gagal memverifikasi Model A.A.2-KWK");
        ShadowDialog.getLatestDialog().cancel();
        await(() -> dialogTexts().isEmpty());
        assertFalse(screen.isFinishing());

        // backend gone before the post: the connection error is shown and the screen stays
        VerifikasiModelAA2 second = openVerification(OPEN_KK);
        await(() -> ((RecyclerView) second.findViewById(R.id.verifikasi_aa2_recyclerView)).getChildCount() == 3);
        // Stopping the backend before the click makes the post fail at the connection, so the
        // error shown is not the refusal text.
        backend.stop();
        second.findViewById(R.id.verifikasi_aa2_btn).performClick();
        await(() -> !dialogTexts().isEmpty() && !dialogTexts().contains("Gagal memverifikasi Model A.A.2-KWK"));
        assertFalse(second.isFinishing());

        // and the tab's own list load fails: the spinner goes, no rows, the error is shown
        Activity dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        clickText(dashboard.getWindow().getDecorView(), "Model A.A.2-KWK");
        await(() -> ((ProgressBar) dashboard.findViewById(R.id.fragment_aa2_kwk_progressBar)).getVisibility() == View.GONE);
        // A failed load sets no adapter at all, instead of an empty one.
        assertEquals(null, list(dashboard).getAdapter());
        assertFalse(dialogTexts().isEmpty());
    }

    @Test
    public void listsWithoutDataShowNoRows() throws Exception {
        // Every API call now answers successfully with null data, for both the tab list and the
        // member list.
        apiAnswers(200, "{\"error\":false,\"message\":\"\",\"data\":null}");
        loggedIn();
        Activity dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        clickText(dashboard.getWindow().getDecorView(), "Model A.A.2-KWK");
        await(() -> ((ProgressBar) dashboard.findViewById(R.id.fragment_aa2_kwk_progressBar)).getVisibility() == View.GONE);
        assertEquals(null, list(dashboard).getAdapter());
        VerifikasiModelAA2 screen = openVerification(OPEN_KK);
        RecyclerView members = screen.findViewById(R.id.verifikasi_aa2_recyclerView);
        await(() -> members.getAdapter() != null);
        // The member screen still sets an adapter, holding zero items, while the tab sets none.
        assertEquals(0, members.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.verifikasi_aa2_progressBar).getVisibility());
    }
}
