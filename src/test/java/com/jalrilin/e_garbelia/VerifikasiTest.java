/*
 * Tests the dashboard's Data DPT tab end to end: the NIK check and where it routes, and then the
 * VerificationDetail and AddDPT forms it opens. The tests fill those forms through the real views
 * and dialogs, answer photo requests the way a camera or gallery app would, and then query the
 * backend over HTTP to check what it stored and which photo files it received. Robolectric only
 * records the activities a screen starts, so each test builds the next screen from the recorded
 * intent. The dashboard's controller is kept in a field so that a test can drive its lifecycle
 * later. The FileProvider cache is cleared before every test, and the officer must be logged in
 * before the dashboard is built.
 */
package com.jalrilin.e_garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.date.DatePicker;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.jalrilin.e_garbelia.dashboard.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import javax.imageio.ImageIO;

import app.dashboard.callbacks.AddDptCallback;
import app.dashboard.callbacks.VerificationDetailCallback;
import app.garbelia.model.VoterResponse;
import retrofit2.Response;

/** The Data DPT tab's NIK check, VerificationDetail and AddDPT, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VerifikasiTest extends AppTestSupport {
    /**
     * Three seeded voters of the officer's area, in the three states the NIK check tells apart:
     * never verified, verified once, and already reverified.
     */
    static final String UNVERIFIED = "3275015003000003", VERIFIED_ONCE = "3275016208740002", REVERIFIED = "3275011505700001";
    /**
     * A well-formed NIK that the area does not hold, so the check offers to add it.
     */
    static final String UNKNOWN = "3275019999990099";

    /**
     * Replaced by every openDataDptTab call, so it always holds the most recently built dashboard,
     * which is the one that pause, stop and destroy act on.
     */
    ActivityController<DashboardScreen> dashboard;

    /** FileProvider keeps the roots it read first; under Robolectric each test has another external files dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field of FileProvider, so only reflection can reach it; if
        // the field is missing, getDeclaredField throws and every test fails before it starts.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    DashboardScreen openDataDptTab() {
        loggedIn();
        // Granting these permissions up front makes permission checks for the camera and storage
        // pass without any request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        dashboard = Robolectric.buildActivity(DashboardScreen.class).setup();
        DashboardScreen screen = dashboard.get();
        // The tests treat the list having an adapter as the tab being ready; nothing is checked or
        // read before then.
        await(() -> ((RecyclerView) screen.findViewById(R.id.fragment_data_dpt_recyclerView)).getAdapter() != null);
        return screen;
    }

    /**
     * Typing and then clicking is all a NIK check needs; click idles the main looper so the
     * check's first dialog or start is already posted.
     */
    static void checkNik(Activity screen, String nik) {
        set(screen, R.id.fragment_data_dpt_nik_input, nik);
        click(screen, R.id.fragment_data_dpt_cek_nik_btn);
    }

    static Intent awaitStarted(Activity from) {
        // Peeking first keeps the start in Robolectric's queue while the wait runs; the get then
        // consumes it, so the next call sees only a later start.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static void assertStarted(Activity from, Class<?> type, String nik, Boolean reverified) {
        Intent started = awaitStarted(from);
        assertEquals(type.getName(), started.getComponent().getClassName());
        assertEquals(nik, started.getStringExtra("nik"));
        // The default is the opposite of the expected value, so a missing extra fails instead of
        // passing by default (expected true, extra absent, default false); a null expectation
        // skips the check, as for AddDPT.
        if (reverified != null) assertEquals(reverified, started.getBooleanExtra("isReverified", !reverified));
    }

    /** Opens the screen the Data DPT tab starts after checking the NIK (and clicking the sheet's button). */
    <T extends Activity> T openFromNikCheck(String nik, Class<T> type, String button) {
        DashboardScreen screen = openDataDptTab();
        checkNik(screen, nik);
        // A null button means the check starts the screen directly, as it does for a voter that
        // was never verified.
        if (button != null) clickDialogText(button);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        T next = startNext(screen, type);
        // VerificationDetail fills its fields from a later answer, so its tests read fields only
        // after the scroll layout is shown.
        if (type == VerificationDetail.class) await(() -> next.findViewById(R.id.verification_detail_scroll_layout).isShown());
        return next;
    }

    static void set(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }
    static String shown(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    /**
     * Idling the main looper after the click runs whatever the click posted, so any dialog it
     * opens exists before the next step looks for it.
     */
    static void click(Activity a, int id) { a.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle(); }
    /** Clicks the view, then the item of the list dialog it opens. */
    static void pick(Activity a, int id, String item) { click(a, id); clickDialogText(item); }

    /** Clicks an edit icon of VerificationDetail, types into its input sheet and confirms. */
    static void edit(Activity a, int id, String text) {
        click(a, id);
        // The latest dialog is the input sheet that the edit icon just opened; its text field is
        // filled directly, bypassing the keyboard.
        DialogInputExtKt.getInputField((MaterialDialog) ShadowDialog.getLatestDialog()).setText(text);
        clickDialogText("UBAH");
    }

    /**
     * Success and every validation failure of the process button alike end in a dialog, so one
     * helper checks both by the message it expects.
     */
    static void proses(Activity a, String message) { click(a, R.id.verification_detail_proses_btn); awaitDialogText(message); }

    /** Chooses Kamera or Galeri for the photo and answers the request as that app would. */
    static void photo(Activity a, int id, String source, int code) throws Exception {
        pick(a, id, source);
        // Robolectric records startActivityForResult in both its started-activity queue and its
        // for-result queue; this drops the plain copy so later peeks at started activities do not
        // see the photo request.
        shadowOf(a).getNextStartedActivity();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // Each form uses a distinct request code for each photo and source, and the test pins the
        // one it expects.
        assertEquals(code, request.requestCode);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 40 by 30 JPEG is enough to stand as a photo.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Intent result = null;
        if (source.equals("Kamera")) { // the camera writes to the file behind the "output" Uri
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals(a.getPackageName() + ".provider", output.getAuthority()); // <external-files-path path="Pictures">
            // The screen must have created the file before launching the camera, since the capture
            // only writes into a file that already exists.
            File file = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
            assertTrue(file.exists());
            // Writing the JPEG into that file is what a camera app would do; result stays null
            // because the screen reads the file it named, not the returned intent.
            Files.write(file.toPath(), jpeg.toByteArray());
        } else { // the gallery hands back a content Uri whose "_data" column names the file
            assertEquals(Intent.ACTION_PICK, request.intent.getAction());
            // The temporary file sits outside the app's directories, like a picture in a real
            // gallery.
            File file = File.createTempFile("gallery", ".jpg");
            Files.write(file.toPath(), jpeg.toByteArray());
            // Registers Gallery under the "gallery" authority, so the screen's query on the
            // returned Uri reaches it.
            Robolectric.setupContentProvider(Gallery.class, "gallery");
            result = new Intent().setData(Uri.parse("content://gallery/1?path=" + Uri.encode(file.getPath())));
        }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Idling runs the work that follows onActivityResult, such as showing the preview, before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses Kamera for the photo, cancels the capture and checks that the screen's photo file (its field) still holds the photo. */
    static void cancelCamera(Activity a, int id, String pathField) throws Exception {
        pick(a, id, "Kamera");
        shadowOf(a).getNextStartedActivity();
        // A cancelled capture returns no data, just as a camera app does on back.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The field is read by the name the caller gives and must hold a String path; if it is
        // renamed, getDeclaredField throws NoSuchFieldException.
        Field path = a.getClass().getDeclaredField(pathField);
        path.setAccessible(true);
        // File.length is 0 both for an emptied file and for a missing one, so the assertion fails
        // if the cancelled capture had wiped or removed the earlier photo.
        assertTrue(new File((String) path.get(a)).length() > 0);
    }

    /** The gallery's media table: the picked Uri's "_data" column is the file's path. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored: every query gets one row with the DATA
         * column alone, taken from the Uri's path parameter.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getQueryParameter("path")});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Only query is exercised by the screens; these methods change nothing and return null or
         * 0.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    String get(String path) throws Exception {
        // A 4xx or 5xx answer makes openStream throw, so a lookup the backend refuses fails the
        // test with an exception, not a wrong value.
        try (InputStream in = new URL(backend.baseUrl() + path).openStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** Asserts what the backend holds for the NIK: name/value pairs. */
    JsonObject assertHeld(String nik, String... pairs) throws Exception {
        // The tps and id_deskel are the seeded officer's area, the values the login test finds
        // stored for that officer.
        JsonObject v = new JsonParser().parse(get("api/dpt?tps=001&id_deskel=3275011002&nik=" + nik)).getAsJsonObject().getAsJsonObject("data");
        // Pairs alternate name and expected value, and the name doubles as the assertion message;
        // getAsString turns a stored number 1 into "1", while a missing field fails with a
        // NullPointerException.
        for (int i = 0; i < pairs.length; i += 2) assertEquals(pairs[i], pairs[i + 1], v.get(pairs[i]).getAsString());
        return v;
    }

    boolean uploaded(String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.uploadsBaseUrl() + name).openConnection();
        // getResponseCode does not throw on a 404, and the && stops there, so getInputStream,
        // which would throw, is called only after a 200.
        return c.getResponseCode() == 200 && c.getInputStream().readAllBytes().length > 0;
    }

    static void dismissClosesScreen(Activity a) {
        // Dismissing the success dialog is what closes the form.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    // ---- Data DPT tab ----

    @Test
    public void dataDptTabListsTheAreasVerifiedVoters() {
        // The tab lists only the area's verified voters, four in the seed. The reverified voter
        // comes first, with its NIK and name as the row's first two texts and a relative age such
        // as "3 hari yang lalu" as the third.
        RecyclerView list = openDataDptTab().findViewById(R.id.fragment_data_dpt_recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> first = texts(list.getChildAt(0));
        assertEquals(List.of(REVERIFIED, "BUDI SANTOSO"), first.subList(0, 2));
        assertTrue(first.get(2), first.get(2).matches("\\d+ hari yang lalu"));
    }

    @Test
    public void nikCheckRoutesByInputAndVoterState() {
        DashboardScreen screen = openDataDptTab();
        // Two input checks come before any voter lookup: an empty input, then a NIK as short as
        // six digits.
        checkNik(screen, "");
        awaitDialogText("Masukkan Data NIK");
        checkNik(screen, "327501");
        awaitDialogText("Format NIK Salah");

        // An unknown NIK first asks whether to add it, and starts AddDPT with the NIK only after
        // TAMBAH DATA is clicked.
        checkNik(screen, UNKNOWN);
        awaitDialogText("Tambah Data DPT?");
        clickDialogText("TAMBAH DATA");
        assertStarted(screen, AddDPT.class, UNKNOWN, null);
        // A NIK that was never verified opens VerificationDetail at once, with isReverified false
        // and no dialog in between.
        checkNik(screen, UNVERIFIED);
        assertStarted(screen, VerificationDetail.class, UNVERIFIED, false);
        checkNik(screen, VERIFIED_ONCE);
        // A voter verified once is asked about reverifying first; the sheet shows when the voter
        // was verified.
        awaitDialogText("Verifikasi Ulang?");
        assertTrue(dialogTexts().contains("Data DPT sudah diverifikasi pada 09:45, 15 Januari 2024"));
        clickDialogText("VERIFIKASI ULANG");
        assertStarted(screen, VerificationDetail.class, VERIFIED_ONCE, true);
        checkNik(screen, REVERIFIED);
        awaitDialogText("Riwayat Verifikasi Ulang");
        // For an already reverified voter, the sheet lists past reverifications with their
        // reasons, and nothing is started until its button is clicked.
        assertTrue(dialogTexts().contains("PERBAIKAN RT/RW"));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        clickDialogText("VERIFIKASI ULANG");
        assertStarted(screen, VerificationDetail.class, REVERIFIED, true);

        // Coming back to the dashboard clears the NIK input.
        dashboard.pause().resume();
        assertEquals("", shown(screen, R.id.fragment_data_dpt_nik_input));
    }

    @Test
    public void nikCheckAnswersWithoutHistoryOrAfterLeavingAreHandled() throws Exception {
        DashboardScreen screen = openDataDptTab();
        // The two canned bodies answer the voter lookup with a reverified voter that has no
        // verification date, and then the history lookup with null data; the sheet must still open
        // and lead on.
        apiAnswers(200, "{\"data\":{\"nik\":\"" + REVERIFIED + "\",\"isverified\":1,\"isreverified\":1}}", "{\"data\":null}");
        checkNik(screen, REVERIFIED);
        awaitDialogText("Riwayat Verifikasi Ulang");
        clickDialogText("VERIFIKASI ULANG");
        assertStarted(screen, VerificationDetail.class, REVERIFIED, true);

        // the user leaves while the check of an unknown, then an unverified NIK is pending
        for (String voter : new String[]{null, "{\"data\":{\"nik\":\"" + UNVERIFIED + "\",\"isverified\":0}}"}) {
            // Setting this property points the API back at the backend, so each new dashboard
            // loads its lists from there and not from the previous round's canned answers.
            System.setProperty("egarbelia.api.url", backend.baseUrl());
            DashboardScreen left = openDataDptTab();
            // Both lists have loaded before the canned answer for the NIK check is set up.
            await(() -> ((RecyclerView) left.findViewById(R.id.fragment_aa2_kwk_recyclerView)).getAdapter() != null);
            // The null round answers 404 with an empty body, as for an unknown NIK; the other
            // answers with a voter that was never verified.
            apiAnswers(voter == null ? 404 : 200, voter == null ? "" : voter);
            // held keeps the canned answer back until countDown, so the check is still pending
            // when the dashboard is destroyed.
            held = new CountDownLatch(1);
            checkNik(left, UNVERIFIED);
            // dashboard now holds the controller built just above, so this destroys the screen
            // whose check is still pending.
            dashboard.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            held.countDown();
            awaitPosted();
            shadowOf(Looper.getMainLooper()).idle();
            // An answer that arrives after the screen is gone must not start AddDPT or
            // VerificationDetail.
            assertNull(shadowOf(left).peekNextStartedActivity());
        }
    }

    // ---- VerificationDetail ----

    @Test
    public void verificationDetailSubmitsEditedVoterWithBothPhotos() throws Exception {
        VerificationDetail d = openFromNikCheck(UNVERIFIED, VerificationDetail.class, null);
        // The seeded voter's fields are shown in upper case, with the birth date spelt out.
        assertEquals(List.of("DEWI LESTARI", "10 MARET 2000", "BELUM KAWIN", "PEREMPUAN"), List.of(shown(d, R.id.verification_detail_nama),
                shown(d, R.id.verification_detail_tglLahir), shown(d, R.id.verification_detail_status), shown(d, R.id.verification_detail_jenkel)));
        // The reason field is hidden on a first verification and shown on a reverification.
        assertFalse(d.findViewById(R.id.verification_detail_keterangan_layout).isShown());
        edit(d, R.id.verification_detail_alamat_edit, "jl. baru no. 1");
        // YA opens a second list for the type of disability, which is then picked.
        pick(d, R.id.verification_detail_disabilitas_edit, "YA");
        clickDialogText("TUNA NETRA");
        edit(d, R.id.verification_detail_rt_edit, "007");
        edit(d, R.id.verification_detail_rw_edit, "009");
        edit(d, R.id.verification_detail_nkk_edit, "3275010101089999");
        pick(d, R.id.verification_detail_status_edit, "PERNAH KAWIN");
        // Typed input is shown upper-cased, and each change is shown before anything is sent.
        assertEquals(List.of("JL. BARU NO. 1", "TUNA NETRA", "3275010101089999", "PERNAH KAWIN"), List.of(shown(d, R.id.verification_detail_alamat),
                shown(d, R.id.verification_detail_disabilitas), shown(d, R.id.verification_detail_nkk), shown(d, R.id.verification_detail_status)));
        pick(d, R.id.verification_detail_status_data, "MEMENUHI SYARAT");
        pick(d, R.id.verification_detail_status_ms, "DATA SESUAI");
        photo(d, R.id.verification_detail_foto_ktp, "Kamera", 1111);
        // The KTP photo is taken by camera, and a cancelled retake keeps it; the KK photo comes
        // from the gallery.
        cancelCamera(d, R.id.verification_detail_foto_ktp, "photoKtpPath"); // the photo taken stays
        photo(d, R.id.verification_detail_foto_kk, "Galeri", 5555);
        assertTrue(d.findViewById(R.id.verification_detail_foto_ktp_view).isShown());

        proses(d, "Data Berhasil Diverifikasi");
        // Picked labels are stored as codes, for example TUNA NETRA as disabilitas 2, and DATA
        // SESUAI with changed fields as keterangan U. Both photos are stored as KTP_ or KK_ plus
        // the NIK, whatever the source file was called.
        assertHeld(UNVERIFIED, "alamat", "JL. BARU NO. 1", "disabilitas", "2", "rt", "007", "rw", "009", "nokk", "3275010101089999",
                "status", "P", "keterangan", "U", "isverified", "1", "isreverified", "0", "s_garbelia", "1",
                "foto_ktp", "KTP_" + UNVERIFIED + ".jpg", "foto_kk", "KK_" + UNVERIFIED + ".jpg");
        // The stored names must also be real files on the backend, not just names in the record.
        assertTrue(uploaded("KTP_" + UNVERIFIED + ".jpg") && uploaded("KK_" + UNVERIFIED + ".jpg"));
        dismissClosesScreen(d);
    }

    @Test
    public void prosesChecksRunInOrderAndReverificationSendsTheTmsCode() throws Exception {
        // Reverifying shows the reason field and, for every check, sets one of its own.
        VerificationDetail d = openFromNikCheck(VERIFIED_ONCE, VerificationDetail.class, "VERIFIKASI ULANG");
        assertTrue(d.findViewById(R.id.verification_detail_keterangan_layout).isShown());
        // Each process click stops at the first unmet check, in a fixed order: verification
        // status, MS or TMS status, a photo where the TMS reason needs one, and then the reason
        // for reverification.
        proses(d, "Tentukan Status Verifikasi");
        pick(d, R.id.verification_detail_status_data, "MEMENUHI SYARAT");
        proses(d, "Tentukan Status MS");
        pick(d, R.id.verification_detail_status_data, "TIDAK MEMENUHI SYARAT");
        // Choosing TIDAK MEMENUHI SYARAT hides the MS picker and asks for a TMS status instead.
        assertFalse(d.findViewById(R.id.verification_detail_status_ms).isShown());
        proses(d, "Tentukan Status TMS");
        pick(d, R.id.verification_detail_status_tms, "MENINGGAL");
        proses(d, "Masukkan Foto KTP atau KK");
        pick(d, R.id.verification_detail_status_tms, "TIDAK DIKENAL"); // code 5 needs no photo
        proses(d, "Masukkan Alasan Verifikasi Ulang");

        edit(d, R.id.verification_detail_nkk_edit, "32750101");
        // An eight-digit KK number is refused, and the shown number stays the seeded one.
        awaitDialogText("Format Nomor KK salah");
        assertEquals("3275010101080001", shown(d, R.id.verification_detail_nkk));
        set(d, R.id.verification_detail_keterangan, "PINDAH RUMAH");
        apiAnswers(502, "<html>Bad Gateway</html>"); // a proxy's page, not the API's JSON
        // When the body is not JSON, the dialog shows the HTTP status code and its reason phrase.
        proses(d, "502 Bad Gateway");
        System.setProperty("egarbelia.api.url", backend.baseUrl());
        proses(d, "Data Berhasil Diverifikasi");
        // TIDAK DIKENAL is stored as keterangan 5; the refused KK edit left nokk unchanged.
        assertHeld(VERIFIED_ONCE, "keterangan", "5", "nokk", "3275010101080001", "isreverified", "1", "s_garbelia", "0");
        // A reverification also adds a history entry carrying the typed reason as ket.
        assertTrue(get("api/history?nik=" + VERIFIED_ONCE).contains("\"ket\":\"PINDAH RUMAH\""));
    }

    @Test
    public void onlyDataSesuaiIsPromotedToUAndOnlyWhenAFieldChanged() throws Exception {
        String same = "3275010211680004", changed = "3275011701980006";
        // The first voter keeps every field and picks DATA SESUAI, so its keterangan stays 0, not
        // U; with only a KTP photo sent, foto_kk stays empty.
        VerificationDetail d = openFromNikCheck(same, VerificationDetail.class, null);
        pick(d, R.id.verification_detail_status_data, "MEMENUHI SYARAT");
        pick(d, R.id.verification_detail_status_ms, "DATA SESUAI");
        photo(d, R.id.verification_detail_foto_ktp, "Galeri", 2222);
        proses(d, "Data Berhasil Diverifikasi");
        assertHeld(same, "keterangan", "0", "foto_ktp", "KTP_" + same + ".jpg", "foto_kk", "");

        d = openFromNikCheck(changed, VerificationDetail.class, null);
        // The second voter edits RT but picks BELUM E-KTP, so it is stored as 11: U needs both a
        // changed field and DATA SESUAI.
        edit(d, R.id.verification_detail_rt_edit, "010");
        pick(d, R.id.verification_detail_status_data, "MEMENUHI SYARAT");
        pick(d, R.id.verification_detail_status_ms, "BELUM E-KTP");
        photo(d, R.id.verification_detail_foto_kk, "Kamera", 4444);
        proses(d, "Data Berhasil Diverifikasi");
        assertHeld(changed, "keterangan", "11", "rt", "010", "foto_kk", "KK_" + changed + ".jpg");
    }

    @Test
    public void detailShowsABirthDateInAnotherFormatOrNoneAndFillsTheRest() throws Exception {
        VerificationDetail d = openFromNikCheck(UNVERIFIED, VerificationDetail.class, null);
        // The voter's own JSON from the backend is the base that each case edits.
        String voter = get("api/dpt?tps=001&id_deskel=3275011002&nik=" + UNVERIFIED);
        // Each case replaces the ISO birth date in the JSON and gives the text expected on screen:
        // a date in another format is shown as it came, and null is shown as empty.
        for (String[] c : new String[][]{{"\"2000-03-10\"", "\"10/03/2000\"", "10/03/2000"}, {"\"2000-03-10\"", "null", ""}}) {
            set(d, R.id.verification_detail_alamat, "");
            // Calling the callback directly feeds it the edited answer without any network; the
            // call argument is not needed here.
            new VerificationDetailCallback(d).onResponse(null, Response.success(new Gson().fromJson(voter.replace(c[0], c[1]), VoterResponse.class)));
            assertEquals(List.of(c[2], "JL. MAWAR NO. 3"), List.of(shown(d, R.id.verification_detail_tglLahir), shown(d, R.id.verification_detail_alamat)));
        }
    }

    @Test
    public void backAsksBeforeLeavingEitherForm() {
        DashboardScreen screen = openDataDptTab();
        checkNik(screen, UNVERIFIED);
        // The detail screen is built while the dashboard stays alive, so the same dashboard can
        // check the next NIK.
        VerificationDetail d = Robolectric.buildActivity(VerificationDetail.class, awaitStarted(screen)).setup().get();
        checkNik(screen, UNKNOWN);
        clickDialogText("TAMBAH DATA");
        AddDPT add = Robolectric.buildActivity(AddDPT.class, awaitStarted(screen)).setup().get();
        // Each row holds a screen, its question on back, the answer that stays, and the answer
        // that leaves.
        for (Object[] c : new Object[][]{{d, "Batalkan Verifikasi?", "TIDAK", "YA"}, {add, "Hapus data?", "BATAL", "HAPUS"}}) {
            Activity a = (Activity) c[0];
            a.onBackPressed();
            awaitDialogText((String) c[1]);
            // The negative answer keeps the form open; a second back with the positive answer
            // finishes it.
            clickDialogText((String) c[2]);
            assertFalse(a.isFinishing());
            a.onBackPressed();
            clickDialogText((String) c[3]);
            assertTrue(a.isFinishing());
        }
    }

    // ---- AddDPT ----

    @Test
    public void addDptSavesTheNewVoterWithBothPhotos() throws Exception {
        AddDPT a = openFromNikCheck(UNKNOWN, AddDPT.class, "TAMBAH DATA");
        // The NIK from the check arrives through the intent and is already filled in.
        assertEquals(UNKNOWN, shown(a, R.id.add_dpt_nik));
        set(a, R.id.add_dpt_nama, "Rudi Hartono");
        set(a, R.id.add_dpt_nkk, "3275010101080009");
        set(a, R.id.add_dpt_tmpLahir, "Depok");
        set(a, R.id.add_dpt_alamat, "Jl. Teratai 2");
        set(a, R.id.add_dpt_rt, "002");
        set(a, R.id.add_dpt_rw, "005");
        click(a, R.id.add_dpt_tglLahir);
        ((DatePicker) DialogCustomViewExtKt.getCustomView((MaterialDialog) ShadowDialog.getLatestDialog())).setDate(1990, 4, 21, true);
        clickDialogText("OK");
        pick(a, R.id.add_dpt_status, "KAWIN");
        pick(a, R.id.add_dpt_jenkel, "LAKI LAKI");
        click(a, R.id.add_dpt_check_disabilitas); // the type field takes focus and opens its picker
        clickDialogText("TUNA GRAHITA");
        pick(a, R.id.add_dpt_status_data, "BELUM DIPASTIKAN E-KTP");
        // Typed and picked values are shown in upper case.
        assertEquals(List.of("21 MEI 1990", "KAWIN", "LAKI LAKI", "TUNA GRAHITA", "BELUM DIPASTIKAN E-KTP"), List.of(shown(a, R.id.add_dpt_tglLahir),
                shown(a, R.id.add_dpt_status), shown(a, R.id.add_dpt_jenkel), shown(a, R.id.add_dpt_disabilitas), shown(a, R.id.add_dpt_status_data)));
        photo(a, R.id.add_dpt_foto_ktp, "Galeri", 2222);
        // The KTP photo is picked from the gallery and survives a cancelled camera capture; the KK
        // photo is taken by camera.
        cancelCamera(a, R.id.add_dpt_foto_ktp, "fotoKtpPath"); // the photo picked stays
        photo(a, R.id.add_dpt_foto_kk, "Kamera", 4444);

        click(a, R.id.add_dpt_save_btn);
        awaitDialogText("Data Berhasil Ditambahkan");
        // The typed text is stored upper-cased, the date in ISO form, and the picked labels as
        // codes; a new voter is also marked isverified 1 and isnewdata 1.
        assertHeld(UNKNOWN, "nama", "RUDI HARTONO", "nokk", "3275010101080009", "tempatlahir", "DEPOK", "tanggallahir", "1990-05-21",
                "status", "S", "jenkel", "L", "alamat", "JL. TERATAI 2", "rt", "002", "rw", "005", "disabilitas", "4", "keterangan", "12",
                "isverified", "1", "isnewdata", "1", "foto_ktp", "KTP_" + UNKNOWN + ".jpg", "foto_kk", "KK_" + UNKNOWN + ".jpg");
        assertTrue(uploaded("KTP_" + UNKNOWN + ".jpg") && uploaded("KK_" + UNKNOWN + ".jpg"));
        dismissClosesScreen(a);
    }

    @Test
    public void addDptValidatesInOrder() throws Exception {
        AddDPT a = openFromNikCheck(UNKNOWN, AddDPT.class, "TAMBAH DATA");
        set(a, R.id.add_dpt_nik, "");
        // Each step gives the message expected and then the value typed to get past it. Some
        // values are wrong on purpose: the eight-digit KK number passes the empty check only to be
        // refused by the format check, and the next step fixes it. This pins the order name, KK,
        // KK format, NIK, NIK format, birthplace, birth date, status, sex, address.
        Object[][] steps = {{"Isi Nama", R.id.add_dpt_nama, "BUDI"}, {"Isi Nomor KK", R.id.add_dpt_nkk, "32750101"},
                {"Format Nomor KK Salah", R.id.add_dpt_nkk, "3275010101080009"}, {"Isi NIK", R.id.add_dpt_nik, "32750199"},
                {"Format NIK Salah", R.id.add_dpt_nik, UNKNOWN}, {"Isi Tempat Lahir", R.id.add_dpt_tmpLahir, "BEKASI"},
                {"Isi Tanggal Lahir", R.id.add_dpt_tglLahir, "1 MEI 1990"}, {"Isi Status", R.id.add_dpt_status, "KAWIN"},
                {"Isi Jenis Kelamin", R.id.add_dpt_jenkel, "LAKI LAKI"}, {"Isi Alamat", R.id.add_dpt_alamat, "JL. MAWAR"}};
        for (Object[] step : steps) {
            click(a, R.id.add_dpt_save_btn);
            awaitDialogText((String) step[0]);
            set(a, (Integer) step[1], (String) step[2]);
        }
        click(a, R.id.add_dpt_check_disabilitas);
        // Ticking the box opens the type picker; dismissing it leaves the box ticked with no type.
        ShadowDialog.getLatestDialog().dismiss(); // the type picker that opened
        click(a, R.id.add_dpt_save_btn);
        awaitDialogText("Isi Jenis Disabilitas");
        // Unticking removes the need for a type, and the next check is for a photo.
        click(a, R.id.add_dpt_check_disabilitas);
        click(a, R.id.add_dpt_save_btn);
        awaitDialogText("Harus menyertakan salah satu foto KK atau foto KTP atau menggunakan keduanya");
        // Either photo alone is enough to pass the photo check.
        photo(a, R.id.add_dpt_foto_kk, "Galeri", 5555);
        click(a, R.id.add_dpt_save_btn);
        awaitDialogText("Tentukan Status Verifikasi");

        pick(a, R.id.add_dpt_status_data, "BELUM DIPASTIKAN E-KTP");
        apiAnswers(500, "Internal Server Error"); // an error that is not JSON
        click(a, R.id.add_dpt_save_btn);
        awaitDialogText("500 Internal Server Error");
        // IOException() has a null message, so the dialog falls back to the exception's toString,
        // its class name.
        new AddDptCallback(a).onFailure(null, new IOException()); // a failure without a message
        awaitDialogText("java.io.IOException");
    }
}
