/*
 * Drives the dashboard's A-KWK tab against a backend seeded with eight voters. Each test opens the
 * tab through akwk(), picks a pager page with page(), which waits until rows are bound, and then
 * acts through the toolbar menu, a row's menu or a pull-down refresh. Lookups by name or NIK read
 * bound rows only, which is why every row has to fit on screen. Some tests change what the backend
 * holds through post() or apiAnswers(), and the checks on started screens read the next started
 * activity's intent.
 */
package com.jalrilin.e_garbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalrilin.e_garbelia.dashboard.DashboardScreen;
import com.jalrilin.e_garbelia.dashboard.DetailDPT;
import com.jalrilin.e_garbelia.dashboard.VerificationDetail;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The A-KWK tab's three voter lists, their row menus, and DetailDPT. A tall screen binds every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class AkwkTest extends AppTestSupport {
    /**
     * The order follows the pager's page index, so LISTS[i] is the list shown on page i.
     */
    private static final int[] LISTS = {R.id.frag_akwk_all_recyclerView, R.id.frag_akwk_ver_recyclerView, R.id.frag_akwk_notVer_recyclerView};
    /**
     * These are the eight seeded names in id order; sorting by ID and clearing the search both
     * restore exactly this list.
     */
    private static final List<String> AREA = Arrays.asList("BUDI SANTOSO", "SITI AMINAH", "DEWI LESTARI", "AGUS WIJAYA",
            "RINA MARLINA", "FAJAR NUGROHO", "SRI WAHYUNI", "EKO PRASETYO");

    @Test
    public void threeListsShowTheAreaVotersWithStatus() {
        DashboardScreen d = akwk();
        assertTrue(texts(d.findViewById(R.id.frag_akwk_tab)).containsAll(Arrays.asList("Semua Data", "Sudah Verifikasi", "Belum Verifikasi")));
        RecyclerView all = page(d, 0);
        assertEquals(AREA, names(all));
        // This NIK is BUDI SANTOSO's, who is verified, so his status shows the elapsed days in the
        // verified colour.
        TextView verified = row(all, "3275011505700001").findViewById(R.id.card_dpt_all_status);
        assertTrue(verified.getText().toString().matches("STATUS : SUDAH VERIFIKASI, \\d+ hari yang lalu"));
        assertEquals(ContextCompat.getColor(d, R.color.color_text_verified), verified.getCurrentTextColor());
        TextView unverified = row(all, "3275015003000003").findViewById(R.id.card_dpt_all_status);
        assertEquals("STATUS : BELUM VERIFIKASI", unverified.getText().toString());
        assertEquals(ContextCompat.getColor(d, R.color.color_text_not_verified), unverified.getCurrentTextColor());
        // The two filtered pages split AREA between them and each keeps the id order: BUDI, SITI,
        // RINA and SRI are verified, and the other four are not.
        assertEquals(Arrays.asList("BUDI SANTOSO", "SITI AMINAH", "RINA MARLINA", "SRI WAHYUNI"), names(page(d, 1)));
        assertEquals(Arrays.asList("DEWI LESTARI", "AGUS WIJAYA", "FAJAR NUGROHO", "EKO PRASETYO"), names(page(d, 2)));
    }

    @Test
    public void searchFiltersTheShownListByNikKkOrName() {
        DashboardScreen d = akwk();
        RecyclerView all = page(d, 0);
        // A KK number matches the whole family, and "5003000003", a part of DEWI's NIK, matches
        // her alone.
        search(d, all, "3275010101080002", "AGUS WIJAYA", "RINA MARLINA", "FAJAR NUGROHO");
        search(d, all, "5003000003", "DEWI LESTARI");
        // A lower-case "wahyu" still finds SRI WAHYUNI, a query with no match leaves no rows, and
        // an empty query restores all eight.
        search(d, all, "wahyu", "SRI WAHYUNI");
        search(d, all, "tidak ada");
        search(d, all, "", AREA.toArray(new String[0]));
        // On the verified page the same KK leaves out DEWI, who is unverified.
        search(d, page(d, 1), "3275010101080001", "BUDI SANTOSO", "SITI AMINAH");
        search(d, page(d, 2), "eko", "EKO PRASETYO");
    }

    @Test
    public void searchAndSortBeforeAListLoadsChangeNothing() throws Exception {
        // Every API call answers 500, so no list ever loads, and page() cannot be used because it
        // waits for rows.
        apiAnswers(500, "");
        DashboardScreen d = akwk();
        for (int i = 0; i < LISTS.length; i++) {
            ((ViewPager) d.findViewById(R.id.frag_akwk_viewpager)).setCurrentItem(i, false);
            ((SearchView) menu(d).findItem(R.id.search_menu_search).getActionView()).setQuery("eko", true);
            sort(d, "NAMA");
            // Neither the search nor the sort may create an adapter for a list that never loaded.
            assertEquals(null, ((RecyclerView) d.findViewById(LISTS[i])).getAdapter());
        }
    }

    @Test
    public void sortDialogOrdersByIdNamaKkOrNik() {
        DashboardScreen d = akwk();
        RecyclerView all = page(d, 0);
        sort(d, "NAMA");
        assertEquals(Arrays.asList("AGUS WIJAYA", "BUDI SANTOSO", "DEWI LESTARI", "EKO PRASETYO", "FAJAR NUGROHO",
                "RINA MARLINA", "SITI AMINAH", "SRI WAHYUNI"), names(all));
        sort(d, "NIK");
        // The NIK sort puts AGUS (3275010211680004) and EKO (3275010909010008) ahead of BUDI
        // (3275011505700001).
        assertEquals(Arrays.asList("AGUS WIJAYA", "EKO PRASETYO", "BUDI SANTOSO", "FAJAR NUGROHO", "SRI WAHYUNI",
                "DEWI LESTARI", "SITI AMINAH", "RINA MARLINA"), names(all));
        sort(d, "NOMOR KK"); // stable: each family keeps the NIK order
        // Within KK 3275010101080001, BUDI (…1505…), DEWI (…5003…) and SITI (…6208…) keep the NIK
        // order left by the previous sort.
        assertEquals(Arrays.asList("BUDI SANTOSO", "DEWI LESTARI", "SITI AMINAH", "AGUS WIJAYA", "FAJAR NUGROHO",
                "RINA MARLINA", "EKO PRASETYO", "SRI WAHYUNI"), names(all));
        sort(d, "ID");
        assertEquals(AREA, names(all));
        // A sort applies only to the list of the page shown at the time, which is why each page is
        // shown before it is sorted.
        RecyclerView verified = page(d, 1);
        sort(d, "NAMA");
        assertEquals(Arrays.asList("BUDI SANTOSO", "RINA MARLINA", "SITI AMINAH", "SRI WAHYUNI"), names(verified));
        RecyclerView unverified = page(d, 2);
        sort(d, "NAMA");
        assertEquals(Arrays.asList("AGUS WIJAYA", "DEWI LESTARI", "EKO PRASETYO", "FAJAR NUGROHO"), names(unverified));
    }

    @Test
    public void pullToRefreshReloadsFromTheBackendKeepingTheSort() throws Exception {
        DashboardScreen d = akwk();
        RecyclerView all = page(d, 0);
        sort(d, "NAMA");
        // Another client renames voter id 3 on the backend while the NAMA sort is active.
        post("api/dpt/verifikasi", new FormBody.Builder().add("id", "3").add("nama", "ZAHRA LESTARI").build());
        refresh(d, R.id.frag_akwk_all_swipe);
        await(() -> names(all).contains("ZAHRA LESTARI"));
        // After the reload ZAHRA comes last at index 7, showing that the sort is applied again to
        // fresh data.
        assertEquals("ZAHRA LESTARI", names(all).get(7));
        RecyclerView unverified = page(d, 2);
        refresh(d, R.id.frag_akwk_notVer_swipe);
        await(() -> names(unverified).contains("ZAHRA LESTARI"));
        // Marking id 3 verified makes it appear in the verified list on its next refresh.
        post("api/dpt/verifikasi", new FormBody.Builder().add("id", "3").add("isverified", "1")
                .add("tgl_verifikasi", "2024-03-01 10:00:00").build());
        RecyclerView verified = page(d, 1);
        refresh(d, R.id.frag_akwk_ver_swipe);
        await(() -> names(verified).contains("ZAHRA LESTARI"));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void floatingButtonReturnsToTheTop() {
        DashboardScreen d = akwk();
        RecyclerView all = page(d, 0);
        FloatingActionButton fab = d.findViewById(R.id.frag_akwk_all_fab);
        // Jumping to the last row shows the button, a click scrolls back to row 0, and the button
        // then hides again.
        all.scrollToPosition(7);
        await(fab::isOrWillBeShown);
        fab.performClick();
        await(() -> ((LinearLayoutManager) all.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        await(fab::isOrWillBeHidden);
    }

    @Test
    public void detailDptShowsTheVoterLoadsPhotosAndCopiesNumbers() {
        DashboardScreen d = akwk();
        // Row 3275011505700001 is BUDI SANTOSO, whose details include a verification date and
        // codes turned into words such as KAWIN and LAKI LAKI.
        rowMenu(page(d, 0), "3275011505700001", "Detail DPT");
        DetailDPT detail = startNext(d, DetailDPT.class);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("BUDI SANTOSO", "3275010101080001",
                "3275011505700001", "BEKASI", "15 MEI 1970", "KAWIN", "LAKI LAKI", "JL. MAWAR NO. 3", "003", "005", "-",
                "SUDAH DIVERIFIKASI PADA 09:30, 15 JANUARI 2024", "DATA SESUAI")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_dpt_keterangan_label).getVisibility());
        // Both photos are fetched from the backend, so the test waits for the drawables, and the
        // reload row stays hidden after success.
        await(() -> ((ImageView) detail.findViewById(R.id.detail_dpt_kk_image_view)).getDrawable() != null
                && ((ImageView) detail.findViewById(R.id.detail_dpt_ktp_image_view)).getDrawable() != null);
        assertEquals(View.GONE, detail.findViewById(R.id.detail_dpt_kk_reload_layout).getVisibility());
        detail.findViewById(R.id.detail_dpt_nik_copy).performClick();
        assertCopied(detail, "3275011505700001", "NIK tersalin");
        detail.findViewById(R.id.detail_dpt_nkk_copy).performClick();
        assertCopied(detail, "3275010101080001", "NKK tersalin");
    }

    @Test
    public void detailDptFromTheOtherListsMapsCodesAndHidesRemarkWhenUnverified() {
        DashboardScreen d = akwk();
        // SRI WAHYUNI's screen shows the KK photo block but hides the KTP block.
        rowMenu(page(d, 1), "3275014512550007", "Detail DPT");
        DetailDPT detail = startNext(d, DetailDPT.class);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("SRI WAHYUNI", "5 DESEMBER 1955",
                "PERNAH KAWIN", "PEREMPUAN", "TUNA DAKSA", "SUDAH DIVERIFIKASI PADA 13:20, 17 JANUARI 2024")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_dpt_foto_kk_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_dpt_foto_ktp_layout).getVisibility());
        // For the unverified DEWI the remark label and the KK photo block are both hidden.
        rowMenu(page(d, 2), "3275015003000003", "Detail DPT");
        detail = startNext(d, DetailDPT.class);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("DEWI LESTARI", "BELUM KAWIN", "BELUM DIVERIFIKASI")));
        assertEquals(View.GONE, detail.findViewById(R.id.detail_dpt_keterangan_label).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_dpt_foto_kk_layout).getVisibility());
    }

    @Test
    public void failedPhotoShowsTheReloadRowAndReloadLoadsItAgain() throws Exception {
        // The extras name a photo that the backend does not yet hold, so the first load fails and
        // the reload row replaces the image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDPT.class).putExtra("status_verifikasi", 1).putExtra("foto_kk", "KK_BARU.jpg");
        DetailDPT detail = Robolectric.buildActivity(DetailDPT.class, intent).setup().get();
        View image = detail.findViewById(R.id.detail_dpt_kk_image_view);
        View reloadRow = detail.findViewById(R.id.detail_dpt_kk_reload_layout);
        await(() -> reloadRow.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, image.getVisibility());
        // An existing photo is uploaded under the missing name, so the next reload finds it.
        byte[] photo = new OkHttpClient().newCall(new Request.Builder().url(backend.uploadsBaseUrl() + "KK_3275011505700001.jpg").build())
                .execute().body().bytes();
        post("api/dpt/verifikasi", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("id", "2")
                .addFormDataPart("foto_kk", "KK_BARU.jpg", RequestBody.create(MediaType.get("image/jpeg"), photo)).build());
        detail.findViewById(R.id.detail_dpt_kk_reload).performClick();
        await(() -> ((ImageView) image).getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, reloadRow.getVisibility());
    }

    @Test
    public void verifikasiDptOnSemuaDataFollowsTheVerificationState() throws Exception {
        DashboardScreen d = akwk();
        RecyclerView all = page(d, 0);
        // An unverified voter starts VerificationDetail at once with isReverified false.
        rowMenu(all, "3275015003000003", "Verifikasi DPT");
        assertVerificationStarted(d, "3275015003000003", false);
        // A verified voter with no history first asks "Verifikasi Ulang?", giving the earlier
        // date.
        rowMenu(all, "3275016208740002", "Verifikasi DPT");
        awaitDialogText("Verifikasi Ulang?");
        assertTrue(dialogTexts().contains("Data DPT sudah diverifikasi pada 09:45, 15 Januari 2024"));
        clickDialogText("VERIFIKASI ULANG");
        assertVerificationStarted(d, "3275016208740002", true);
        // A voter with history shows the history sheet instead, whose button also starts
        // re-verification.
        rowMenu(all, "3275011505700001", "Verifikasi DPT");
        awaitDialogText("PERBAIKAN RT/RW"); // the history sheet
        clickDialogText("VERIFIKASI ULANG");
        assertVerificationStarted(d, "3275011505700001", true);
        reverifiesWithAnEmptyHistory(d, all);
    }

    @Test
    public void verifikasiDptOnTheOtherListsFollowsTheVerificationState() throws Exception {
        DashboardScreen d = akwk();
        rowMenu(page(d, 2), "3275010211680004", "Verifikasi DPT");
        assertVerificationStarted(d, "3275010211680004", false);
        RecyclerView verified = page(d, 1);
        rowMenu(verified, "3275017006720005", "Verifikasi DPT");
        awaitDialogText("Data DPT sudah diverifikasi pada 10:00, 16 Januari 2024");
        clickDialogText("VERIFIKASI ULANG");
        assertVerificationStarted(d, "3275017006720005", true);
        rowMenu(verified, "3275011505700001", "Verifikasi DPT");
        awaitDialogText("PERBAIKAN ALAMAT"); // the history sheet
        clickDialogText("VERIFIKASI ULANG");
        assertVerificationStarted(d, "3275011505700001", true);
        reverifiesWithAnEmptyHistory(d, verified);
    }

    @Test
    public void salinNkkAndNikCopyTheRowNumbers() {
        DashboardScreen d = akwk();
        RecyclerView all = page(d, 0);
        // Salin NKK copies AGUS's family number, not his NIK.
        rowMenu(all, "3275010211680004", "Salin NKK");
        assertCopied(d, "3275010101080002", "NKK tersalin");
        rowMenu(all, "3275010211680004", "Salin NIK");
        assertCopied(d, "3275010211680004", "NIK tersalin");
        RecyclerView unverified = page(d, 2);
        rowMenu(unverified, "3275010909010008", "Salin NKK");
        assertCopied(d, "3275010101080003", "NKK tersalin");
        rowMenu(unverified, "3275010909010008", "Salin NIK");
        assertCopied(d, "3275010909010008", "NIK tersalin");
    }

    /** Logs in, opens the dashboard and picks its A-KWK item. */
    private static DashboardScreen akwk() {
        loggedIn();
        DashboardScreen d = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        ((BottomNavigationView) d.findViewById(R.id.dashboard_bottomNav)).setSelectedItemId(R.id.dbm_akwk);
        // Idling the main looper runs the pending fragment transaction, so the tab's views exist.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /** Shows the tab and waits until its list has rows. */
    private static RecyclerView page(DashboardScreen d, int index) {
        ((ViewPager) d.findViewById(R.id.frag_akwk_viewpager)).setCurrentItem(index, false);
        RecyclerView list = d.findViewById(LISTS[index]);
        await(() -> !names(list).isEmpty());
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The 7 skipped characters are the "NAMA : " prefix, so "NAMA : EKO PRASETYO" yields "EKO
        // PRASETYO".
        for (String t : texts(list)) if (t.startsWith("NAMA : ")) out.add(t.substring(7));
        return out;
    }

    private static View row(RecyclerView list, String nik) {
        // Only bound children are searched, and the failure message lists every text seen.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains("NIK : " + nik)) return list.getChildAt(i);
        throw new AssertionError(nik + " not in " + texts(list));
    }

    /** Opens the row's more menu and picks the item. */
    private static void rowMenu(RecyclerView list, String nik, String item) {
        View row = row(list, nik);
        // Rows of the Semua Data list use card_dpt_all_more while the other two lists use
        // card_dpt_more, so the missing one falls back.
        View more = row.findViewById(R.id.card_dpt_all_more);
        (more != null ? more : row.findViewById(R.id.card_dpt_more)).performClick();
        clickDialogText(item);
    }

    /** The options menu the shown tab put in the toolbar. */
    private static Menu menu(DashboardScreen d) {
        // Idling first lets the shown tab put its items in the toolbar before the menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) d.findViewById(R.id.fragment_akwk_toolbar)).getMenu();
    }

    private static void search(DashboardScreen d, RecyclerView list, String query, String... expected) {
        ((SearchView) menu(d).findItem(R.id.search_menu_search).getActionView()).setQuery(query, false);
        // The wait compares the whole list, in order, and an empty expected list means no rows.
        await(() -> names(list).equals(Arrays.asList(expected)));
    }

    private static void sort(DashboardScreen d, String by) {
        // The sort item is triggered as a tap would, and it opens the dialog whose option is then
        // clicked.
        menu(d).performIdentifierAction(R.id.search_menu_sort, 0);
        awaitDialogText("Urutkan Berdasar :");
        clickDialogText(by);
    }

    /** Pulls the list down as a finger would. */
    private static void refresh(DashboardScreen d, int swipe) {
        ((SmartRefreshLayout) d.findViewById(swipe)).autoRefresh();
    }

    private static void assertCopied(Activity a, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A history answered without entries still opens the sheet, and its button starts the re-verification. */
    private void reverifiesWithAnEmptyHistory(DashboardScreen d, RecyclerView list) throws Exception {
        // From here on every API call answers 200 with null data, so the history has no entries.
        apiAnswers(200, "{\"data\":null}");
        rowMenu(list, "3275011505700001", "Verifikasi DPT");
        clickDialogText("VERIFIKASI ULANG");
        assertVerificationStarted(d, "3275011505700001", true);
    }

    private static void assertVerificationStarted(Activity from, String nik, boolean again) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(VerificationDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(nik, next.getStringExtra("nik"));
        // The default is the opposite of the expected value, so a missing extra fails either way.
        assertEquals(again, next.getBooleanExtra("isReverified", !again));
    }

    /** Changes what the backend holds, as another device would. */
    private void post(String path, RequestBody body) throws Exception {
        // The response is closed unread to release the connection.
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + path).post(body).build()).execute().close();
    }
}
