/*
 * Exercises the three form-generation screens reached from the dashboard's Generate tab, with an
 * officer logged in and storage permissions granted. For the two family forms, a test searches a
 * KK number, picks the signing member in the latest dialog and reads page 1 of the PDF written
 * under external storage with iText. It also polls the backend for the posted record and checks
 * the viewer intent the screen starts. The third form's screen is checked for its area totals and
 * unverified warning. Some tests first verify a member through the backend's HTTP API, and
 * apiAnswers swaps in canned failures to check the error messages.
 */
package com.jalrilin.e_garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.jalrilin.e_garbelia.dashboard.DashboardScreen;
import com.jalrilin.e_garbelia.dashboard.GenerateAA1;
import com.jalrilin.e_garbelia.dashboard.GenerateAA2;
import com.jalrilin.e_garbelia.dashboard.GenerateAA3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // room for every history row
public class GenerateTest extends AppTestSupport {
    /** A family of the officer's area: SRI WAHYUNI (verified) and EKO PRASETYO (verified in the tests that need it). */
    private static final String KK = "3275010101080003";

    @Before
    public void officerWithStorage() {
        loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens write PDFs without any permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no installed activity handles fails as
        // on a device; installPdfViewer registers a handler where a viewer must open.
        shadowOf(app).checkActivities(true);
    }

    /** GET (body null) or urlencoded POST to the backend; returns the answer's body. */
    private String http(String path, String body) throws Exception {
        // Uses backend.baseUrl rather than the API property, so it still reaches the real backend
        // after apiAnswers.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        if (body != null) {
            // setDoOutput turns the request into a POST carrying the body.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For statuses of 400 and above the body is only in the error stream; getInputStream would
        // throw.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Waits until the backend's answer to the GET matches the pattern somewhere. */
    private void awaitBackend(String path, String pattern) {
        await(() -> {
            try {
                // find matches the pattern anywhere in the answer, and the pattern is compiled
                // afresh on each poll.
                return java.util.regex.Pattern.compile(pattern).matcher(http(path, null)).find();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Registers an app that views PDFs, as a device with a PDF reader has. */
    private static void installPdfViewer() {
        // Only a component is registered, not a real activity; all that counts is that a PDF
        // ACTION_VIEW intent resolves.
        ComponentName viewer = new ComponentName("reader.pdf", "reader.pdf.View");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity adds CATEGORY_DEFAULT and matches only filters that declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("application/pdf");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Types the KK number, presses the screen's button and waits for the family sheet or the toast. */
    private static void searchKk(Activity screen, int input, int button, String kk) {
        // Clearing toasts first means the wait below sees only a toast from this search.
        ShadowToast.reset();
        ((TextView) screen.findViewById(input)).setText(kk);
        screen.findViewById(button).performClick();
        // Either outcome ends the wait; the caller asserts which one came.
        await(() -> dialogTexts().contains("Data Keluarga") || ShadowToast.getTextOfLatestToast() != null);
    }

    /** Generates the form for KK signed by SRI WAHYUNI and returns the PDF's text. */
    private static String generate(Activity screen, int input, int button, String form, File pdf) throws Exception {
        searchKk(screen, input, button, KK);
        // Both family members must be listed in the sheet before it is processed.
        assertTrue(dialogTexts().containsAll(List.of("SRI WAHYUNI", "EKO PRASETYO")));
        clickDialogText("PROSES");
        // form is given dotted, as "A.A.1", to match the screen's messages.
        awaitDialogText("Pilih anggota keluarga untuk menanda tangani Model " + form + "-KWK");
        clickDialogText("SRI WAHYUNI");
        clickDialogText("PROSES");
        awaitDialogText("Generate PDF Model " + form + "-KWK selesai");
        assertTrue(pdf.getPath(), pdf.isFile());
        // Only page 1 is read; close runs in finally so the file is released even if extraction
        // fails.
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            return PdfTextExtractor.getTextFromPage(reader, 1);
        } finally {
            reader.close();
        }
    }

    private static void assertViewerOpened(Activity screen, File pdf) {
        // The viewer must get ACTION_VIEW, the PDF type and the file URI of exactly the written
        // PDF.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(pdf), view.getData());
    }

    @Test
    public void generateCardsOpenTheThreeScreens() {
        DashboardScreen dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.dashboard_bottomNav)).setSelectedItemId(R.id.dbm_generate);
        await(() -> texts(dashboard.getWindow().getDecorView()).contains("Model AA3-KWK"));
        String[] cards = {"Model AA1-KWK", "Model AA2-KWK", "Model AA3-KWK"};
        Class<?>[] screens = {GenerateAA1.class, GenerateAA2.class, GenerateAA3.class};
        for (int i = 0; i < 3; i++) {
            clickText(dashboard.getWindow().getDecorView(), cards[i]);
            // Each intent is checked and consumed right after its card's click, so they cannot
            // mix.
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aa1WritesPdfPostsItAndOpensIt() throws Exception {
        // Marks member id 8 verified through the backend, so every member of KK is verified and
        // generation is not blocked.
        assertTrue(http("api/dpt/verifikasi", "id=8&isverified=1&s_garbelia=1").contains("Berhasil")); // EKO PRASETYO
        installPdfViewer();
        GenerateAA1 screen = Robolectric.buildActivity(GenerateAA1.class).setup().get();
        // Waits for the history list to load, using a name from the backend's seeded records.
        await(() -> texts(screen.findViewById(R.id.generate_aa1_recView)).contains("AGUS WIJAYA"));

        // The PDF is expected under e-Garbelia/pdf/AA1 in external storage, named by the KK
        // number.
        File pdf = new File(Environment.getExternalStorageDirectory(), "e-Garbelia/pdf/AA1/Model AA1KWK - " + KK + ".pdf");
        String text = generate(screen, R.id.generate_aa1_input_nkk, R.id.generate_aa1_btn, "A.A.1", pdf);
        for (String shown : new String[]{"Model A.A.1-KWK", "SRI WAHYUNI", "EKO PRASETYO", "GG. DAHLIA NO. 21", "RAHMAT HIDAYAT", "Ditanda tangani di MARGAHAYU"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        // The record is posted after the PDF is written, so this polls the officer's records
        // (user_id 1, as stored by loggedIn) until one has this KK with the signer as head of
        // family.
        awaitBackend("api/aa1?user_id=1", "\"nokk\":\"" + KK + "\",\"nama_kk\":\"SRI WAHYUNI\",");
        clickDialogText("BUKA FILE");
        assertViewerOpened(screen, pdf);

        // A fresh screen reloads the history, which now includes the new record.
        GenerateAA1 again = Robolectric.buildActivity(GenerateAA1.class).setup().get();
        await(() -> texts(again.findViewById(R.id.generate_aa1_recView)).contains(KK));
        List<String> rows = texts(again.findViewById(R.id.generate_aa1_recView));
        // Only the new row offers the PDF, and its button is the third text after the KK within
        // that row.
        assertEquals(1, rows.stream().filter("BUKA PDF"::equals).count());
        assertEquals("BUKA PDF", rows.get(rows.indexOf(KK) + 3));
        clickText(again.findViewById(R.id.generate_aa1_recView), "BUKA PDF");
        assertViewerOpened(again, pdf);
        assertPdfLinkGoesWhenItsRowIsReused(again.findViewById(R.id.generate_aa1_recView));
    }

    @Test
    public void aa2WritesPdfAndPostsItWithStatus0() throws Exception {
        assertTrue(http("api/dpt/verifikasi", "id=8&isverified=1&s_garbelia=1").contains("Berhasil")); // EKO PRASETYO
        installPdfViewer();
        GenerateAA2 screen = Robolectric.buildActivity(GenerateAA2.class).setup().get();
        await(() -> texts(screen.findViewById(R.id.generate_aa2_recView)).contains("AGUS WIJAYA"));

        File pdf = new File(Environment.getExternalStorageDirectory(), "e-Garbelia/pdf/AA2/Model AA2KWK - " + KK + ".pdf");
        String text = generate(screen, R.id.generate_aa2_input_nkk, R.id.generate_aa2_btn, "A.A.2", pdf);
        for (String shown : new String[]{"Model A.A.2-KWK", "No. TPS : 001", "Jumlah Keluarga : 2", "Jumlah Pemilih : 2", "SRI WAHYUNI", "EKO PRASETYO", "RAHMAT HIDAYAT"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        // status must be 0 and follow date_created directly; [^"]+ accepts any creation time.
        awaitBackend("api/aa2?user_id=1", "\"nokk\":\"" + KK + "\",\"nama_kk\":\"SRI WAHYUNI\",\"date_created\":\"[^\"]+\",\"status\":0,");
        clickDialogText("BUKA FILE");
        assertViewerOpened(screen, pdf);

        GenerateAA2 again = Robolectric.buildActivity(GenerateAA2.class).setup().get();
        await(() -> texts(again.findViewById(R.id.generate_aa2_recView)).contains(KK));
        List<String> rows = texts(again.findViewById(R.id.generate_aa2_recView));
        assertEquals(1, rows.stream().filter("BUKA PDF"::equals).count());
        assertPdfLinkGoesWhenItsRowIsReused(again.findViewById(R.id.generate_aa2_recView));
    }

    /** Binds the row offering "BUKA PDF" to another card, one without a PDF, as the list does when it reuses a row. */
    private static void assertPdfLinkGoesWhenItsRowIsReused(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!texts(list.getChildAt(i)).contains("BUKA PDF")) continue;
            // Rebinds the row's holder to the next position, wrapping with modulo: with 3 rows, a
            // link in row 2 is rebound to position 0. That position has no PDF, since only one row
            // offers the link.
            list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(i)), (i + 1) % list.getChildCount());
            assertFalse(texts(list.getChildAt(i)).contains("BUKA PDF"));
            return;
        }
        throw new AssertionError("no row offers BUKA PDF");
    }

    @Test
    public void aa3ShowsTheAreaSummaryWithTheUnverifiedWarning() {
        GenerateAA3 screen = Robolectric.buildActivity(GenerateAA3.class).setup().get();
        // Waits until the warning becomes visible, which happens once the area's data has loaded.
        await(() -> screen.findViewById(R.id.generate_aa3_warning).getVisibility() == android.view.View.VISIBLE);
        // The area holds 4 members who are not yet verified.
        assertEquals("Data DPT belum diverifikasi sebanyak 4 data", ((TextView) screen.findViewById(R.id.generate_aa3_warning)).getText().toString());
        int[] ids = {R.id.generate_aa3_akwk, R.id.generate_aa3_a_akwk, R.id.generate_aa3_tms, R.id.generate_aa3_update, R.id.generate_aa3_disabilitas, R.id.generate_aa3_result};
        // The expected counts follow the order of ids; the result field repeats the 4 from the
        // warning.
        String[] expected = {"8", "0", "0", "0", "1", "4"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) screen.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void failedOrEmptyAnswersAreReported() throws Exception {
        // A.A.2-KWK: the PDF is written, then the server refuses its record
        assertTrue(http("api/dpt/verifikasi", "id=8&isverified=1&s_garbelia=1").contains("Berhasil")); // EKO PRASETYO
        GenerateAA2 aa2 = Robolectric.buildActivity(GenerateAA2.class).setup().get();
        searchKk(aa2, R.id.generate_aa2_input_nkk, R.id.generate_aa2_btn, KK);
        // Set after the search, so the search still reaches the real backend and only later
        // requests get the empty 500.
        apiAnswers(500, "");
        clickDialogText("PROSES");
        clickDialogText("SRI WAHYUNI");
        clickDialogText("PROSES");
        awaitDialogText("Generate PDF Model A.A.2-KWK selesai");
        // The refused record shows as a toast even though the PDF's completion dialog has already
        // appeared.
        await(() -> "Gagal menyimpan Model A.A.2-KWK".equals(ShadowToast.getTextOfLatestToast()));

        // a search answered with no members
        apiAnswers(200, "{\"error\":false,\"message\":\"\",\"data\":[]}");
        GenerateAA1 aa1 = Robolectric.buildActivity(GenerateAA1.class).setup().get();
        searchKk(aa1, R.id.generate_aa1_input_nkk, R.id.generate_aa1_btn, KK);
        assertEquals("Nomor KK Tidak Ditemukan", ShadowToast.getTextOfLatestToast());

        // A.A.3: the area's list refused
        apiAnswers(500, "");
        GenerateAA3 aa3 = Robolectric.buildActivity(GenerateAA3.class).setup().get();
        awaitDialogText("Gagal menampilkan data DPT");
        assertEquals(android.view.View.GONE, aa3.findViewById(R.id.generate_aa3_progressBar).getVisibility());
    }

    @Test
    public void unknownKkAndUnverifiedMemberBlockAndMissingPdfAppIsReported() throws Exception {
        GenerateAA1 aa1 = Robolectric.buildActivity(GenerateAA1.class).setup().get();
        // A KK absent from the data gives the not-found toast and opens no dialog.
        searchKk(aa1, R.id.generate_aa1_input_nkk, R.id.generate_aa1_btn, "9999999999999999");
        assertEquals("Nomor KK Tidak Ditemukan", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogTexts().isEmpty());

        // KK 3275010101080001 holds DEWI LESTARI, not yet verified
        searchKk(aa1, R.id.generate_aa1_input_nkk, R.id.generate_aa1_btn, "3275010101080001");
        assertTrue(dialogTexts().contains("BELUM VERIFIKASI"));
        clickDialogText("PROSES");
        awaitDialogText("Verifikasi semua anggota keluarga sebelum memproses Model A.A.1-KWK");
        // Processing is blocked before anything is written, so not even the AA1 folder exists.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "e-Garbelia/pdf/AA1").exists());

        GenerateAA2 aa2 = Robolectric.buildActivity(GenerateAA2.class).setup().get();
        searchKk(aa2, R.id.generate_aa2_input_nkk, R.id.generate_aa2_btn, "3275010101080002");
        clickDialogText("PROSES");
        awaitDialogText("Verifikasi semua anggota keluarga sebelum memproses Model A.A.2-KWK");

        // A PDF of a history row exists, but no app on the device views PDFs
        File pdf = new File(Environment.getExternalStorageDirectory(), "e-Garbelia/pdf/AA2/Model AA2KWK - 3275010101080001.pdf");
        // Both must succeed, so the folder and file must be new to this test; an empty file is
        // enough for the history row to offer its link.
        assertTrue(pdf.getParentFile().mkdirs() && pdf.createNewFile());
        GenerateAA2 withFile = Robolectric.buildActivity(GenerateAA2.class).setup().get();
        await(() -> texts(withFile.findViewById(R.id.generate_aa2_recView)).contains("BUKA PDF"));
        clickText(withFile.findViewById(R.id.generate_aa2_recView), "BUKA PDF");
        assertEquals("No Apps Found", ShadowToast.getTextOfLatestToast());
        // No viewer is registered here, so the start cannot succeed; the screen shows a toast
        // instead and no intent is recorded.
        assertEquals(null, shadowOf(withFile).getNextStartedActivity());
    }
}
