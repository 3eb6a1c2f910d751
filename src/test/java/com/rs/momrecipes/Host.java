package com.rs.momrecipes;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import recipeserver.RecipeServer;

/**
 * What Android and the recipe server do around the app under Robolectric.
 */
public class Host {

    /** The recipe server stand-in, on the port of base_url. */
    public static RecipeServer startServer() throws Exception {
        return new RecipeServer(port());
    }

    /** The port of base_url. */
    public static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
    }

    /** Runs the main looper until done holds; the app's downloads run on real threads. */
    public static void runUntil(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts Splash, then the activity that it starts, and waits for its recipe list. */
    public static MainActivity startApp() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        waitForList(main);
        return main;
    }

    /** The ANDROID_ID that the app sends as device_id. */
    public static void setDevice(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, id);
    }

    public static ListView waitForList(MainActivity main) throws Exception {
        runUntil(() -> ((ListView) main.findViewById(R.id.listView)).getAdapter() != null);
        return (ListView) main.findViewById(R.id.listView);
    }
}
