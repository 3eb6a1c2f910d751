/*
 * Runs the main screen: a drawer lists the category names from CommonObjects.CatNames plus a
 * trailing Favourites entry, and selectItem swaps an ItemFragment into the container for the
 * tapped position. selectItem first records the choice in the static Menuposition and
 * CommonObjects.favCheck, then replaces the fragment and closes the drawer. onSectionAttached maps
 * a position to the action bar title with the same split between categories and favourites.
 * onCreate needs CatNames to be filled already, since Arrays.asList throws on a null array.
 */
package com.rs.momrecipes;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.momrecipes.data.ItemFragment;
import com.rs.momrecipes.utils.CommonObjects;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the recipes of the entry chosen in the side menu, which holds CommonObjects.CatNames and
 * then the favourites.
 */
public class MainActivity extends ActionBarActivity {
    /**
     * Index in CommonObjects.SideMenuList of the category shown, or -1 for the favourites.
     */
    public static int Menuposition = 0;
    DrawerLayout drawerLayout;
    ListView sideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        sideMenu = (ListView) findViewById(R.id.side_menu);
        // Copies the names into an ArrayList because the fixed-size list from Arrays.asList
        // rejects add, and Favourites must be appended.
        ArrayList<String> entries = new ArrayList<>(Arrays.asList(CommonObjects.CatNames));
        entries.add("Favourites");
        sideMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        sideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the shown fragment, so selecting position 0
        // again would throw away the user's choice.
        if (savedInstanceState == null)
            selectItem(0);
    }

    /**
     * Entries past the categories stand for the favourites.
     */
    void selectItem(int position) {
        // With three categories, positions 0 to 2 keep their value and position 3, the Favourites
        // entry, becomes -1.
        Menuposition = position < CommonObjects.CatNames.length ? position : -1;
        CommonObjects.favCheck = Menuposition == -1;
        // The fragment gets the raw position, so it receives 3 for Favourites, not the -1 kept in
        // Menuposition.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ItemFragment.newInstance(position)).commit();
        drawerLayout.closeDrawer(sideMenu);
    }

    public void onSectionAttached(int number) {
        // A number at or past the category count gives the Favourites title, as in selectItem.
        getSupportActionBar().setTitle(number < CommonObjects.CatNames.length
                ? CommonObjects.CatNames[number] : "Favourites");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button, enabled at onCreate, opens the drawer rather than navigating up.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(sideMenu);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
