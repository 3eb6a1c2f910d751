/*
 * Drives ViewPager_Activity, opened by tapping a row of the Soups list, against the local
 * RecipeServer. The pager opens at the tapped recipe, and each page switches between ingredients
 * and method. The favourite icon marks and removes the recipe on the server, and the image opens a
 * picture dialog. Pages are found by the tag FragmentPagerAdapter gives them, and text checks read
 * the single row that a page puts in its LinearLayout.
 */
package com.rs.momrecipes.data.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.momrecipes.Host;
import com.rs.momrecipes.MainActivity;
import com.rs.momrecipes.R;
import com.rs.momrecipes.data.ItemFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import recipeserver.RecipeServer;

@RunWith(RobolectricTestRunner.class)
public class RecipePagerTest {
    RecipeServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the row of the first category's list and starts the activity that the tap starts. */
    static ViewPager_Activity open(int row) throws Exception {
        MainActivity main = Host.startApp();
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, row, row);
        // The tap must start ViewPager_Activity; the activity is then built from that intent so it
        // gets the same extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewPager_Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ViewPager_Activity.class, next).setup().get();
    }

    static RecepieDetails page(ViewPager_Activity pager, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus pager id, a colon and
        // position, so only pages the pager has created are found.
        return (RecepieDetails) pager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static String text(LinearLayout holder) {
        // A page holds exactly one child, a LinearLayout whose first child is the TextView with
        // the list text.
        assertEquals(1, holder.getChildCount());
        return ((TextView) ((LinearLayout) holder.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    static int icon(RecepieDetails page) {
        // Robolectric records the resource a drawable was created from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(page.img_fav.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensAtTheTappedRecipe() throws Exception {
        ViewPager_Activity pager = open(1);
        // ItemFragment.pos keeps the tapped row, and the pager opens at the same index.
        assertEquals(1, ItemFragment.pos);
        assertEquals(1, pager.mViewPager.getCurrentItem());
        assertEquals("Soups", pager.getSupportActionBar().getTitle());
        // There are three pages, one per Soups recipe, each titled by its recipe name.
        assertEquals(3, pager.mSectionsPagerAdapter.getCount());
        assertEquals("Lentil Soup", pager.mSectionsPagerAdapter.getPageTitle(1));
        assertEquals("Mushroom Soup", pager.mSectionsPagerAdapter.getPageTitle(2));
    }

    @Test
    public void methodAndIngredientsSwitchTheText() throws Exception {
        RecepieDetails page = page(open(0), 0);
        // Ingredients show first and their button starts selected.
        assertTrue(text(page.linearlayout).startsWith("6 tomatoes"));
        assertTrue(page.btn_ingredient.isSelected());
        page.btn_method.performClick();
        assertTrue(text(page.linearlayout).startsWith("Chop the tomatoes"));
        assertTrue(page.btn_method.isSelected());
        assertFalse(page.btn_ingredient.isSelected());
        page.btn_ingredient.performClick();
        assertTrue(text(page.linearlayout).startsWith("6 tomatoes"));
        assertFalse(page.btn_method.isSelected());
    }

    @Test
    public void favouriteIconMarksAndRemovesOnTheServer() throws Exception {
        Host.setDevice("device-a");
        RecepieDetails page = page(open(1), 1);
        // Lentil Soup, id 102, starts unmarked for device-a, so the icon is btn_fav.
        assertEquals(R.drawable.btn_fav, icon(page));
        page.img_fav.performClick();
        // The request runs off the main thread; once the shared groupList entry shows "1", the
        // server's set holds 102 and the icon becomes remove_fav.
        Host.runUntil(() -> "1".equals(ItemFragment.groupList.get(1).is_favorite));
        assertEquals(Collections.singleton("102"), server.favourites("device-a"));
        assertEquals(R.drawable.remove_fav, icon(page));
        page.img_fav.performClick();
        Host.runUntil(() -> "0".equals(ItemFragment.groupList.get(1).is_favorite));
        assertTrue(server.favourites("device-a").isEmpty());
        assertEquals(R.drawable.btn_fav, icon(page));
    }

    @Test
    public void failedRequestLeavesTheFlag() throws Exception {
        RecepieDetails page = page(open(0), 0);
        // The server answers failure for an unknown id; the toast shows the app's own text rather
        // than the server's message, and the flag and icon stay unchanged.
        ItemFragment.groupList.get(0).recipie_id = "999";
        page.img_fav.performClick();
        Host.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ItemFragment.groupList.get(0).is_favorite);
        assertEquals(R.drawable.btn_fav, icon(page));
    }

    @Test
    public void imageTapOpensThePictureUntilTapped() throws Exception {
        RecepieDetails page = page(open(0), 0);
        page.imageView.performClick();
        // A ProgressDialog shows while the picture downloads; the wait ends when a different
        // dialog is the latest.
        Host.runUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView picture = (ImageView) dialog.findViewById(R.id.pic_imageView);
        // The picture is set as the view's background, not as its image drawable.
        assertTrue(picture.getBackground() instanceof BitmapDrawable);
        // Tapping the picture closes the dialog.
        picture.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ingredientsAndMethodsFragmentsShowTheRecipeAtPos() throws Exception {
        ViewPager_Activity pager = open(2);
        IngredientsFragment ingredients = new IngredientsFragment();
        MethodsFragment methods = new MethodsFragment();
        // The fragments are added by tag only, with no container; commitNow runs the transaction
        // at once so their fields can be read straight after.
        pager.getSupportFragmentManager().beginTransaction().add(ingredients, "i").add(methods, "m").commitNow();
        // Both fragments show the recipe at ItemFragment.pos, row 2, which is Mushroom Soup.
        assertEquals("Ingredients", ingredients.textView.getText());
        assertTrue(text(ingredients.linearlayout).startsWith("300 g mushrooms"));
        assertEquals("Method", methods.textView.getText());
        assertTrue(text(methods.linearlayout).startsWith("Fry the onion"));
    }
}
