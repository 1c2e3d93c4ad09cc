/*
 * Provides the shared harness for SDK tests under Robolectric. It starts one local ad server for
 * the whole JVM and writes its base URL into system properties, and it builds a fresh Activity for
 * each test. The class itself is every listener the SDK calls, and it turns each callback into a
 * short string in events, so tests assert on the order and content of callbacks. Asynchronous work
 * is driven by await, which polls a condition and idles the main looper between checks; init,
 * awaitEvent and awaitServer are built on it. startedActivity and the view helpers then inspect
 * the screens the SDK launched.
 */
package com.telvifen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.interfaces.TelvifenSDKListener;
import com.telvifen.pojo.TelvifenRewardInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import adserver.AdServer;
import gamenative.NativeGame;

/**
 * Starts the ad-server stand-in once for the whole run and points the SDK's host settings at it,
 * and records every callback the SDK makes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements TelvifenSDKListener, TelvifenAdListener, TelvifenAdListenerWithPlacementId {
    /**
     * Each entry is a callback name, followed by its arguments after colons, for example
     * "failed:portal:message". The copy-on-write list lets await stream or search it while a
     * callback appends, without a ConcurrentModificationException.
     */
    protected final List<String> events = new CopyOnWriteArrayList<String>();
    protected Activity activity;

    /**
     * Static, so one server serves every test class in the JVM; nothing here stops it.
     */
    protected static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The null check makes the @BeforeClass runs of later subclasses reuse the first server.
        if (server == null) {
            server = AdServer.start(0, new File("stubs/adserver"));
            String base = server.getBase();
            // Both SDK settings are derived from the server's base URL: the API host becomes base
            // plus "/1.0", and the QA page URL becomes base plus "/AdSdk/test/html/INM".
            System.setProperty("telvifen.host", base + "/1.0");
            System.setProperty("telvifen.qa.url", base + "/AdSdk/test/html/INM");
        }
    }

    @Before
    public void startApp() {
        // Each test gets a new, fully set-up activity. SDKs are built on it, and startedActivity
        // reads the intents it started.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An SDK made and initialised as an app does it; returns once the listener has heard. */
    protected TelvifenSDK init(String appKey) {
        // Counts the init events before the call so that a second init in the same test waits for
        // a new one. For example, after one init heard is 1, and the wait ends when the count
        // reaches 2.
        final int heard = initEvents();
        TelvifenSDK sdk = new TelvifenSDK(activity);
        sdk.setSDKListener(this);
        sdk.initSDKWithAppKey(activity, appKey, "user-1");
        // Success and failure callbacks both begin with "init", so this returns on either outcome.
        await(() -> initEvents() > heard);
        return sdk;
    }

    private int initEvents() {
        return (int) events.stream().filter(e -> e.startsWith("init")).count();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void await(BooleanSupplier condition) {
        // The deadline is taken once, from the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The test fails with "timed out" only when the condition is still false after the
            // deadline. This is checked before each idle, so the loop ends either by the condition
            // or by this assertion.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks queued on the main looper, so work the SDK posts there can
            // complete between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short pause between polls gives work on other threads time to progress.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure, so the checked exception does not spread to
                // every caller.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the ad server has printed a line that starts with the text. */
    protected static void awaitServer(String line) {
        // Every poll searches the whole server log by prefix, so a line printed before the call
        // also satisfies the wait.
        await(() -> server.log.stream().anyMatch(l -> l.startsWith(line)));
    }

    /** Whether the game's native part has been called so, as the native stand-in logged it. */
    protected static boolean reachedGame(String call) {
        // The message must match exactly. ShadowLog keeps lines until it is cleared, so an earlier
        // call also counts unless the test clears the log first.
        return ShadowLog.getLogsForTag(NativeGame.TAG).stream().anyMatch(l -> l.msg.equals(call));
    }

    protected void awaitEvent(String event) {
        // This is an exact match against any earlier entry. A repeated event therefore needs
        // events.clear() or a frequency count to be told apart.
        await(() -> events.contains(event));
    }

    /** The activity the SDK asked to start, built and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each launch can be checked once, and a
        // second call returns the next launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started. Otherwise the intent's component class must
        // equal the expected activity class.
        assertTrue("expected " + type.getSimpleName() + " but was " + intent, intent != null
                && intent.getComponent().getClassName().equals(type.getName()));
        // The activity is built from the intent so that its extras reach it, and setup() takes it
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every view of the type under the activity's content, in layout order. */
    protected static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The walk starts at the window's decor view and goes depth-first, parents before
        // children, so index 0 is the first match in that order.
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A matching ViewGroup is added and then also searched, so nested matches are found too.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    protected static TextView withText(Activity activity, String text) {
        for (TextView view : views(activity, TextView.class)) {
            // The whole text must be equal; the first match in traversal order wins.
            if (text.equals(view.getText().toString())) return view;
        }
        // Fails with the wanted text instead of returning null.
        throw new AssertionError("no view shows " + text);
    }

    @Override public void telvifenInitSdkSuccessful() { events.add("initSuccessful"); }
    @Override public void telvifenInitSdkFailedWithError(String error) { events.add("initFailed:" + error); }
    @Override public void adAvailable() { events.add("available"); }
    @Override public void adFailedWithError(String error) { events.add("failed:" + error); }
    @Override public void adDidShow() { events.add("shown"); }
    @Override public void adDidHide() { events.add("hidden"); }
    /**
     * For example, a reward named Coins with a count of 50 is recorded as "reward:Coins=50".
     */
    @Override public void onRewardReceived(TelvifenRewardInfo reward) { events.add("reward:" + reward.getRewardName() + "=" + reward.getRewardCount()); }
    /**
     * Placement callbacks append ":" and the placement id, so awaitEvent("available") never
     * matches "available:portal".
     */
    @Override public void adAvaialbleForPlacementId(String placementId) { events.add("available:" + placementId); }
    @Override public void adFailedForPlacementId(String placementId, String error) { events.add("failed:" + placementId + ":" + error); }
    @Override public void adDidShowForPlacementId(String placementId) { events.add("shown:" + placementId); }
    @Override public void adDidHideForPlacementId(String placementId) { events.add("hidden:" + placementId); }
}
