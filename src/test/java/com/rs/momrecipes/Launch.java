/*
 * Runs the whole app once under Robolectric against the local RecipeServer and prints what it
 * shows: the action bar title, each side menu entry, and each recipe row's name and description.
 * It asserts nothing and serves to read the screen as text.
 */
package com.rs.momrecipes;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import recipeserver.RecipeServer;

/**
 * The app's start here, with Robolectric as its host: runs the recipe server stand-in, starts
 * Splash and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        RecipeServer server = Host.startServer();
        try {
            MainActivity main = Host.startApp();
            System.out.println("Title: " + main.getSupportActionBar().getTitle());
            ListView menu = (ListView) main.findViewById(R.id.side_menu);
            for (int i = 0; i < menu.getCount(); i++)
                System.out.println("Side menu: " + menu.getItemAtPosition(i));
            ListView list = (ListView) main.findViewById(R.id.listView);
            for (int i = 0; i < list.getCount(); i++) {
                // A fresh row is built through the adapter for each position, so rows outside the
                // visible area are printed too.
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("Recipe: " + ((TextView) row.findViewById(R.id.name)).getText()
                        + " - " + ((TextView) row.findViewById(R.id.description)).getText());
            }
        } finally {
            // Stopping in finally frees the port for the next run even when startApp times out.
            server.stop();
        }
    }
}
