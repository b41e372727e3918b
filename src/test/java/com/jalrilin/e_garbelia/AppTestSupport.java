/*
 * Gives the Robolectric tests a running backend and helpers to drive the UI. Before each test a
 * fresh BackendServer starts on a free port, and the app's API, profile and uploads addresses are
 * set as system properties pointing at it. apiAnswers can later move only the API address to a
 * canned loopback server, and both servers are stopped after the test. The helpers walk the
 * visible view tree of an activity or of the latest dialog to read its texts and click them. They
 * also advance the main looper, where network answers arrive, until a condition holds.
 */
package com.jalrilin.e_garbelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;

/** Starts the backend replacement on a free loopback port and points the app's three addresses at it. */
public abstract class AppTestSupport {
    /**
     * The seeded officer's credentials, which loggedIn stores and the tests send to the backend's
     * login.
     */
    public static final String OFFICER_NIK = "3275011203850011";
    public static final String OFFICER_PASSWORD = "rahasia123";

    protected BackendServer backend;
    /**
     * The canned-answer server made by apiAnswers; null until a test calls it, and stopped when
     * replaced or after the test.
     */
    private HttpServer answering;
    /** The loopback server of apiAnswers holds each answer until this is counted down. */
    protected CountDownLatch held = new CountDownLatch(0);

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the backend take a free port, so tests never clash over a fixed one; the
        // addresses below carry that port and so can only be set after start.
        backend = BackendServer.start(0);
        System.setProperty("egarbelia.api.url", backend.baseUrl());
        System.setProperty("egarbelia.profile.url", backend.profileBaseUrl());
        System.setProperty("egarbelia.uploads.url", backend.uploadsBaseUrl());
        // On a device the system creates the manifest's providers; Robolectric's runner does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // answering exists only if apiAnswers ran; stop(0) closes it without waiting for open
        // exchanges.
        if (answering != null) answering.stop(0);
    }

    /** Points the API address at a server that answers with the status and the bodies in turn, the last to every later request. */
    protected void apiAnswers(int status, String... bodies) throws IOException {
        // Counts served requests, so the first gets bodies[0], the second bodies[1], and so on.
        AtomicInteger served = new AtomicInteger();
        // A second call in one test replaces the earlier canned server, so only one runs at a
        // time.
        if (answering != null) answering.stop(0);
        answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answering.createContext("/", exchange -> {
            // Reads the whole request body before answering, so the client finishes sending first.
            exchange.getRequestBody().readAllBytes();
            try {
                // Blocks the server's thread, not the test thread, until held reaches zero.
                held.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // min clamps the index to the last body: with bodies "a","b", requests get a, b, b, b.
            // At least one body must be passed.
            byte[] bytes = bodies[Math.min(served.getAndIncrement(), bodies.length - 1)].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, so apiAnswers(500, "") sends a
            // bare status; a length of 0 would mean a chunked body.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        // Only the API address moves; profile and uploads still reach the backend. It affects only
        // requests whose address is read after this call.
        System.setProperty("egarbelia.api.url", "http://127.0.0.1:" + answering.getAddress().getPort() + "/");
    }

    /** Stores the seeded officer in "data_login" as LoginScreen does after a successful login. */
    protected static void loggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before any activity built
        // afterwards reads them.
        context.getSharedPreferences("data_login", Context.MODE_PRIVATE).edit()
                .putInt("id", 1).putString("nik", OFFICER_NIK).putString("password", OFFICER_PASSWORD)
                .putString("nama", "RAHMAT HIDAYAT").putString("tps", "001")
                .putString("id_deskel", "3275011002").putString("id_kecamatan", "327501").putString("id_kabkot", "3275")
                .putString("nama_deskel", "MARGAHAYU").putString("nama_kecamatan", "BEKASI TIMUR")
                .putString("nama_kabkot", "KOTA BEKASI").putString("nama_provinsi", "JAWA BARAT")
                .putString("hp", "081234567890").putString("alamat", "JL. MELATI NO. 12 RT 003 RW 005")
                .putString("foto", "officer.jpg").commit();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), failing after 10 s. */
    public static void await(BooleanSupplier condition) {
        // The 10 s deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs queued main-looper tasks and moves its clock 20 ms, so delayed callbacks run
            // too; the check comes after, so even a condition already true costs one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            try {
                // The sleep gives the backend and the app's network threads real time to progress
                // between steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits, without running it, until a network answer has posted its callback to the main looper. */
    public static void awaitPosted() throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about 10 s), while the queue is empty; isIdle only
        // inspects the queue, so the posted callback is left for the test to run.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        if (shadowOf(Looper.getMainLooper()).isIdle()) throw new AssertionError("nothing posted in time");
    }

    /** Every text shown in the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone views are skipped with their whole subtree, so hidden views add no
        // texts; the walk is depth-first, parent before children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so an empty field adds no "".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The texts of the dialog shown last, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so waits keep polling instead of reading a
        // closed window.
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** Waits until the latest dialog shows the text. */
    public static void awaitDialogText(String text) {
        await(() -> dialogTexts().contains(text));
    }

    /** Clicks the visible view showing the text (or its nearest ancestor that listens for clicks). */
    public static void clickText(View root, String text) {
        // find returns the first matching visible view in depth-first order, so when a text
        // appears twice the earlier one in the tree is used.
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Runs what the click posted, such as fragment changes or dialogs, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The match must be the whole text, not a part of it; contentEquals also accepts styled
        // text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the text (a button or a list item) in the dialog shown last. */
    public static void clickDialogText(String text) {
        // The dialog may open only after a network answer, so the text is awaited before the
        // latest dialog's decor view is taken.
        await(() -> dialogTexts().contains(text));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started activity can be checked only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        // Building with the received intent gives the new activity its extras; setup runs create,
        // start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
