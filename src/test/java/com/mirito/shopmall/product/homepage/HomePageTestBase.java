/*
 * Each Robolectric test here runs the app against a local ApiServer. startServer starts the server
 * and stores its base URL as the API prefix before any activity exists, so everything launch sends
 * goes there. settle drives the main looper until the server's answer count stops changing. The
 * static helpers walk the view tree depth first to find shown views and texts, read routed URIs
 * from the router's log tag, or rewrite the stored member's city. Subclasses call launch before
 * using controller, and call settle after any action that sends requests.
 */
package com.mirito.shopmall.product.homepage;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.SPStorage;
import com.mirito.shopmall.product.homepage.fragment.NewHomePageFragment;
import com.vellalix.main.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the start command does: the stand-in API server on loopback, the API prefix
 * pointed at it, and LauncherActivity under Robolectric on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class HomePageTestBase {

    /** The network counts as settled after this long without a new answer. */
    private static final long QUIET_MILLIS = 600;
    /**
     * Wall-clock cap on one settle call; when it is reached, settle returns without failing even
     * if answers are still arriving.
     */
    private static final long TIMEOUT_MILLIS = 30000;

    /**
     * A new server is made for each test; subclasses read its base URL, its request log and its
     * answer count.
     */
    protected ApiServer server;
    /**
     * Null until launch, and replaced on every launch, so a test that launches twice keeps only
     * the latest controller.
     */
    protected ActivityController<LauncherActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        server.start();
        // The prefix is stored before any launch, so the app's very first requests already reach
        // this server.
        Application app = RuntimeEnvironment.getApplication();
        SPStorage.init(app);
        SPStorage.setApiUrl(app, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // Stopped after every test, so the next test's startServer always begins with a fresh
        // server.
        server.stop();
    }

    /** Starts the launcher (as a member, or as a tourist) and lets the first pages load. */
    protected LauncherActivity launch(boolean tourist) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra(LauncherActivity.EXTRA_TOURIST, tourist);
        // setup() takes the activity through create, start and resume, so the first requests are
        // already under way when settle begins.
        controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper (and its clock) until no new server answer has come for a while. */
    protected void settle() throws InterruptedException {
        // Real time is measured because the server answers on its own threads. answers starts at
        // -1, so the first read always counts as a change and opens the quiet window.
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        long quietSince = System.currentTimeMillis();
        int answers = -1;
        while (System.currentTimeMillis() < deadline) {
            // Each round moves the looper clock 50 ms, firing delayed posts, then sleeps 20 ms so
            // server threads can reply. Example: if the count stays at 12, the loop breaks once
            // 600 ms of wall time have passed since 12 was first read.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            int now = server.getAnswerCount();
            if (now != answers) {
                answers = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MILLIS) {
                break;
            }
        }
        // A last idle runs whatever the final answers posted.
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of the TextViews that show on screen under the given view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view, or one whose whole area is clipped off screen, is skipped together with
        // its subtree, so texts scrolled out of view are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews are left out, so the list holds only text a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The fragment the launcher shows: the home page the router handed it. */
    protected static NewHomePageFragment homePage(LauncherActivity activity) {
        // The cast fails if any other fragment sits in the content container; when no fragment is
        // there, the result is null.
        return (NewHomePageFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The first view of the given class under the view, in layout order. */
    protected static <T extends View> T find(View view, Class<T> type) {
        // Unlike the Predicate overload, this one ignores visibility. It tests the view itself
        // before its children, depth first, and returns null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown TextView with the given text under the view, in layout order. */
    protected static TextView textView(View view, String text) {
        // contentEquals compares the whole text, so a partial text never matches; the result is
        // null when no shown view has it.
        return (TextView) find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first shown view under the given one that matches, in layout order. */
    protected static View find(View view, Predicate<View> match) {
        // Every shown view is gathered first, then the first match is returned, so ties resolve in
        // collect's depth-first order.
        List<View> shown = new ArrayList<>();
        collect(view, null, shown);
        for (View v : shown) {
            if (match.test(v)) {
                return v;
            }
        }
        return null;
    }

    /** Adds the shown views under v (v included) of the given type (any with null), in layout order. */
    protected static void collect(View v, Class<?> type, List<View> out) {
        // Returning here also prunes the whole subtree of a view that isn't shown.
        if (!v.isShown()) {
            return;
        }
        if (type == null || type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Changes the signed-in member's city, which the next request carries. */
    protected static void moveToCity(String cityId) {
        // The stored detail is read, its cityId changed and written back; the page does not
        // reload, so the new city only travels with later requests.
        UserDetailVO user = SPStorage.getUserDetail(RuntimeEnvironment.getApplication());
        user.cityId = cityId;
        SPStorage.setUserDetail(RuntimeEnvironment.getApplication(), user);
    }

    /** The URIs the router was asked for, in order (the router logs each navigation). */
    protected static List<String> routes() {
        List<String> uris = new ArrayList<>();
        // Reads the log that Robolectric captured. Only messages that start with "navigate "
        // count, and that prefix is cut off, so each entry is the URI exactly as logged, which may
        // be URL-encoded.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZenderixRouter")) {
            if (item.msg.startsWith("navigate ")) {
                uris.add(item.msg.substring("navigate ".length()));
            }
        }
        return uris;
    }
}
