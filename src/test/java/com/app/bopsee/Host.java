/*
 * Test helpers that drive the app under Robolectric the way a device would. launch builds an
 * activity through its full start-up and records its controller, which returnTo and leave later
 * use to move it through its lifecycle. Every wait goes through idle, which advances the main
 * looper and, before and after, starts any services queued meanwhile. follow, waitFor and pass
 * also sleep in real time between idles so the app's background threads can finish work and post
 * results. Screens are inspected and driven by visible text through find, click and texts.
 */
package com.app.bopsee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bopsee.utils.PreferenceHelper;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part that Android does on a device: launches the activities and runs the
 * services the app starts, and lets time pass on the main thread.
 */
public final class Host {

    static {
        // The app talks to the backend stand-in: the one the run names, else one in this process.
        if (System.getProperty("bopsee.api.url") == null) {
            // Runs once when the class loads, before any test reads apiUrl; a property already
            // given to the run is kept as it is.
            System.setProperty("bopsee.api.url", BackendServer.start(0));
        }
    }

    /**
     * Weak keys let finished activities be collected. Only activities that came through launch are
     * keys, so returnTo and leave need one of those.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private Host() {
    }

    /** The launcher activity, as the home screen starts it. */
    public static Intent launcherIntent() {
        // No component is set here, so launch resolves the launcher activity through the package
        // manager.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    /** This device's id; every device has one of its own. */
    public static String deviceId() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The first call stores System.nanoTime in hex; every later call in the same environment
        // reads that stored value back.
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        }
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        // Ensures an ANDROID_ID exists before the activity's onCreate can read it.
        deviceId();
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved and given a component so its class name can be loaded
        // below.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        try {
            Class<T> type = (Class<T>) Class.forName(component.getClassName());
            // setup takes the activity through create, start, post-create, resume and visible, so
            // it is on screen when returned.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            // Kept so returnTo and leave can drive this activity's lifecycle later.
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Launches the activity the screen started for a result, lets the user act in it, and hands
     * its result back to the screen.
     */
    public static void forResult(Activity screen, Consumer<Activity> user) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Removes the same start from the application's queue as well, so a later follow does not
        // launch the child a second time.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Launches from a copy so that setting a component does not change the recorded request.
        Activity child = launch(new Intent(request.intent));
        user.accept(child);
        // Lets the child's posted work, such as finishing, run before its result is read.
        idle(10);
        shadowOf(screen).callOnActivityResult(request.requestCode, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Taps the view; the main thread then runs on, as between two taps. */
    public static void tap(View view) {
        view.performClick();
        idle(10);
    }

    /** The backend the app talks to. */
    public static String apiUrl() {
        return System.getProperty("bopsee.api.url");
    }

    /**
     * In the photo source dialog on top, the user opens the gallery, picks a photo of the given
     * size and colour there, and crops it.
     */
    public static void pickAndCropPhoto(Activity screen, int width, int height, int color) throws IOException {
        // The order matters: the gallery request must exist before its result is delivered, and
        // the crop screen is only started once the picked photo comes back.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Open gallery");
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Assert.assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Fixed name, so each call overwrites the photo from the previous call.
        File file = new File(screen.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; the file holds exactly width
            // × height pixels of the one colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        forResult(screen, crop -> click(crop.getWindow().getDecorView(), "Crop"));
    }

    /** Clicks the first visible view under the root showing the given text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            // Lists every visible text under the root, which shows what the screen offered
            // instead.
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        tap(view);
    }

    /**
     * Depth-first and in child order: the view itself is checked before its children, and the
     * first match wins. An INVISIBLE or GONE view is skipped together with its whole subtree, and
     * contentEquals matches styled text by its characters.
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user comes back to the screen from the one above it. */
    public static void returnTo(Activity screen) {
        // Restart runs between stop and resume, as it does when a stopped activity comes back to
        // the front.
        CONTROLLERS.get(screen).pause().stop().restart().resume();
        idle(10);
    }

    /** The user leaves the screen for another app. */
    public static void leave(Activity screen) {
        // The activity is left stopped and is never destroyed.
        CONTROLLERS.get(screen).pause().stop();
        idle(10);
    }

    /** Runs every service the app has started since the last call. */
    public static void runStartedServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // The queue is checked again after each service, so services started during another's
        // startCommand also run in this same call.
        while ((intent = app.getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Each service is built fresh and gets startId 1; the intent must name an explicit
                // component. Services are never destroyed here.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the given time pass on the main thread, running started services as it goes. */
    public static void idle(long millis) {
        // Running services both before and after idling also catches services started by tasks
        // that ran while the looper advanced.
        runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        runStartedServices();
    }

    /**
     * Lets up to the given time pass (on the main thread, and for the app's network threads) until
     * the app starts an activity, and launches it; null when none was started.
     */
    public static <T extends Activity> T follow(long maxMillis) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // passed counts looper time only. For maxMillis 3000 there are 31 rounds (0, 100, …,
        // 3000), giving about 3.1 s of looper time and about 0.6 s of real sleep.
        for (long passed = 0; passed <= maxMillis; passed += 100) {
            sleep(20);
            idle(100);
            // Only the first queued start is launched; any others wait for the next call.
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                return launch(next);
            }
        }
        return null;
    }

    /** Idles the main thread until the condition holds, for the app's network and worker threads. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long maxMillis) {
        // The deadline is wall-clock time, not looper time. A condition that already holds returns
        // true at once without idling.
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(20);
            idle(10);
        }
        return true;
    }

    /** Lets the given real time pass, the main thread running on, for the app's network calls. */
    public static void pass(long millis) {
        // The condition never holds, so this always runs the full time, about 20 ms of real sleep
        // plus 10 ms of looper time per round, and ignores the false result.
        waitFor(() -> false, millis);
    }

    /** Picks the item showing the text in the list of the dialog on top. */
    public static void pick(int listId, String text) {
        // Items are matched by toString. The click passes a view freshly made by the adapter and
        // uses the position as the id, not the adapter's item id.
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle(10);
                return;
            }
        }
        throw new AssertionError("no " + text + " to pick");
    }

    /** The app's cached settings. */
    public static PreferenceHelper prefs() {
        // A new helper on the "BopseeConfigs" preferences, the same name the tests write sign-in
        // flags to.
        return new PreferenceHelper(RuntimeEnvironment.getApplication(), "BopseeConfigs");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and sets the flag again for callers to see.
            Thread.currentThread().interrupt();
        }
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * Follows the same visibility and pre-order rules as find and leaves out empty texts.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
