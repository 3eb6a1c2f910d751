/*
 * Checks Splash with and without the local RecipeServer. On success Splash fills CatNames and
 * SideMenuList in CommonObjects and starts MainActivity. On each failure path it shows a toast and
 * stays open.
 */
package com.rs.momrecipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.rs.momrecipes.utils.CommonObjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import recipeserver.RecipeServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void loadsTheCategoriesAndStartsMainActivity() throws Exception {
        RecipeServer server = Host.startServer();
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // Splash finishes itself after starting MainActivity, so isFinishing marks the end of
            // loading.
            Host.runUntil(splash::isFinishing);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertArrayEquals(new String[]{"Soups", "Salads", "Desserts"}, CommonObjects.CatNames);
            // SideMenuList keeps the server's order, so index 2 is Desserts, with category_id "3".
            assertEquals("3", CommonObjects.SideMenuList.get(2).category_id);
        } finally {
            server.stop();
        }
    }

    @Test
    public void reportsNoServerAndFailedAnswers() throws Exception {
        // No server runs in this test, so the connection fails and Splash shows its no-internet
        // toast.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Host.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please connect to the internet !", ShadowToast.getTextOfLatestToast());
        // parseHERE is called directly with crafted answers; a failure response gives the second
        // toast.
        splash.parseHERE("{\"response\":\"failure\"}");
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        splash.parseHERE("{\"response\":\"success\"}");
        // A success with no data gives the third toast, the generic error, which is awaited rather
        // than read at once.
        Host.runUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Error, Please try again later", ShadowToast.getTextOfLatestToast());
        // None of these paths starts MainActivity, so Splash is still open.
        assertFalse(splash.isFinishing());
    }
}
