/*
 * Checks MainActivity's side menu against the local RecipeServer: each category's list and title,
 * the favourites entry filtered by device id, and that, of two lists whose downloads hang, only
 * the one still shown reports its failure. Each test gets a new server in @Before, so favourites
 * marked in one test are gone in the next.
 */
package com.rs.momrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.momrecipes.data.ItemFragment;
import com.rs.momrecipes.data.details.ViewPager_Activity;
import com.rs.momrecipes.utils.CommonObjects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import recipeserver.RecipeServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    RecipeServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds every row through adapter.getView, so rows that are not laid out are included.
     */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        return names;
    }

    /** Runs a second of frames: Robolectric draws none, so the drawer's slide runs here. */
    static void animate(DrawerLayout drawer) {
        // 60 steps of 16 ms cover 960 ms, and computeScroll advances the drawer's slide at each
        // step, so isDrawerOpen and isDrawerVisible see the finished state.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void sideMenuChoosesTheCategoryListed() throws Exception {
        MainActivity main = Host.startApp();
        ListView menu = (ListView) main.findViewById(R.id.side_menu);
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++)
            entries.add(menu.getItemAtPosition(i));
        // The three categories come from the server in its order, followed by the Favourites entry
        // that onCreate appends.
        assertEquals(Arrays.asList("Soups", "Salads", "Desserts", "Favourites"), entries);
        assertEquals("Soups", main.getSupportActionBar().getTitle());
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Startup selects position 0, so the Soups recipes are listed.
        assertEquals(Arrays.asList("Tomato Soup", "Lentil Soup", "Mushroom Soup"), rows(list));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Red lentils with cumin.", ((TextView) row.findViewById(R.id.description)).getText());
        // ImageLoader fetches the picture off the main thread, so the test waits until the
        // server's PNG reaches the ImageView.
        Host.runUntil(() -> ((ImageView) row.findViewById(R.id.image)).getDrawable() != null);

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        shadowOf(main).clickMenuItem(android.R.id.home);
        animate(drawer);
        assertTrue(drawer.isDrawerOpen(menu));
        // The listener reads only the position, so the view may be null; position 2 is Desserts.
        menu.performItemClick(null, 2, 2);
        // The new fragment downloads its own list, so the test waits again for the adapter.
        list = Host.waitForList(main);
        animate(drawer);
        assertFalse(drawer.isDrawerVisible(menu));
        assertEquals("Desserts", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Chocolate Cake", "Strawberry Jelly", "Plum Crumble"), rows(list));
        // Menuposition and favCheck are static and hold whatever the last selectItem set.
        assertEquals(2, MainActivity.Menuposition);
        assertFalse(CommonObjects.favCheck);
    }

    @Test
    public void favouritesListTheDevicesOwn() throws Exception {
        // Recipe 202 is marked for device-a before startup; the app sends ANDROID_ID as device_id.
        server.favourites("device-a").add("202");
        Host.setDevice("device-a");
        MainActivity main = Host.startApp();
        ListView menu = (ListView) main.findViewById(R.id.side_menu);
        // Position 3, past the three categories, is Favourites, which sets Menuposition to -1.
        menu.performItemClick(null, 3, 3);
        ListView list = Host.waitForList(main);
        assertEquals(Collections.singletonList("Potato Salad"), rows(list));
        // The server sets is_favorite to "1" for each recipe in the device's marked set.
        assertEquals("1", ItemFragment.groupList.get(0).is_favorite);
        assertEquals("Favourites", main.getSupportActionBar().getTitle());
        assertEquals(-1, MainActivity.Menuposition);
        assertTrue(CommonObjects.favCheck);

        // Tapping a favourite opens ViewPager_Activity, whose title follows the Favourites choice.
        list.performItemClick(null, 0, 0);
        ViewPager_Activity pager = Robolectric.buildActivity(ViewPager_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Favourites", pager.getSupportActionBar().getTitle());

        // After ANDROID_ID switches to device-b, the reloaded Favourites list is empty, since that
        // device has marked nothing.
        Host.setDevice("device-b");
        menu.performItemClick(null, 3, 3);
        assertEquals(Collections.emptyList(), rows(Host.waitForList(main)));
    }

    @Test
    public void aReplacedListDropsItsLateAnswer() throws Exception {
        MainActivity main = Host.startApp();
        ListView menu = (ListView) main.findViewById(R.id.side_menu);
        // Stopping the server frees its port so the ServerSocket below can bind it.
        server.stop();
        // Takes the connections on the server's port and answers none until it closes.
        try (ServerSocket silent = new ServerSocket(Host.port())) {
            menu.performItemClick(null, 1, 1);
            // Idling runs each fragment transaction, so both lists send their requests while the
            // socket stays silent.
            shadowOf(Looper.getMainLooper()).idle();
            menu.performItemClick(null, 2, 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Closing the socket ends both connections; exactly one toast is expected, for the list
        // now shown.
        Host.runUntil(() -> ShadowToast.shownToastCount() == 1);
        // Gives the replaced list's failure time to arrive; the second count check shows it raised
        // no toast.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Desserts", main.getSupportActionBar().getTitle());
    }
}
