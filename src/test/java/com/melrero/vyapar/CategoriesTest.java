/*
 * Robolectric tests for choosing items by category. A tile on the screen behind drawer entry 1
 * opens AddItemsActivity with menu_type 1. Its rows carry plus and minus buttons and a label that
 * reads Remove once the row is chosen. After each tap the tests check DataHelper's shared
 * selectedItems list. They then continue to the cart or to billing and check the names and line
 * totals that come out.
 */
package com.melrero.vyapar;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.melrero.vyapar.activities.AddItemsActivity;
import com.melrero.vyapar.activities.CartActivity;
import com.melrero.vyapar.helpers.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends StandInTest {

    /** Opens the first category's tile from the drawer's Categories and returns its item list. */
    private static ListView openCategoryOne() throws Exception {
        HomeActivity home = openHome();
        HomeTest.openFromDrawer(home, 1);
        GridView grid = home.findViewById(R.id.order_gridview);
        // The grid should show two category tiles. The click goes to the first tile's image.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.category_img).performClick();
        // Robolectric records the started activity instead of launching it. The intent is checked
        // and then built into an activity by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AddItemsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("menu_type", 0));

        AddItemsActivity addItems = Robolectric.buildActivity(AddItemsActivity.class, intent).setup().get();
        ListView items = addItems.findViewById(R.id.items_list);
        // Category one has three rows.
        waitFor(() -> items.getChildCount() == 3);
        return items;
    }

    @Test
    public void categoryTileOpensItsItemsAndPlusMinusChoose() throws Exception {
        ListView items = openCategoryOne();
        AddItemsActivity addItems = (AddItemsActivity) items.getContext();
        // Minus on a row that is not chosen keeps its quantity at 0.0 and adds nothing to the
        // selection.
        for (int row = 0; row < 2; row++) {
            click(items.getChildAt(row).findViewById(R.id.minus_btn));
            assertEquals("0.0", text(items.getChildAt(row), R.id.qty_txt));
            assertEquals(0, DataHelper.getInstance().selectedItems.size());
        }
        // Plus on each of the first two rows chooses it and switches its label to Remove.
        for (int row = 0; row < 2; row++) {
            click(items.getChildAt(row).findViewById(R.id.plus_btn));
            assertEquals("Remove", text(items.getChildAt(row), R.id.add_to_cart_txt));
        }
        View minus = items.getChildAt(1).findViewById(R.id.minus_btn);
        // Minus on the second row takes it out of the selection and leaves one item. Plus chooses
        // it again.
        click(minus);
        assertEquals(1, DataHelper.getInstance().selectedItems.size());
        click(items.getChildAt(1).findViewById(R.id.plus_btn));

        click(addItems.findViewById(R.id.continue_to_cart_btn));
        assertEquals(CartActivity.class.getName(), shadowOf(addItems).getNextStartedActivity().getComponent().getClassName());
        // The re-chosen item is appended, so the order stays Idli then Masala Dosa.
        assertEquals("Idli", DataHelper.getInstance().selectedItems.get(0).menuItemName);
        assertEquals("Masala Dosa", DataHelper.getInstance().selectedItems.get(1).menuItemName);
    }

    @Test
    public void plusChoosesAnItemNotYetChosenAndItIsPostedAtItsTotal() throws Exception {
        ListView items = openCategoryOne();
        click(items.getChildAt(0).findViewById(R.id.plus_btn));
        assertEquals("Remove", text(items.getChildAt(0), R.id.add_to_cart_txt));
        // Minus then plus on the second row leaves it chosen with the total 25.00. Billing posts
        // 80 for the first line and 25 for the second.
        click(items.getChildAt(1).findViewById(R.id.minus_btn));
        click(items.getChildAt(1).findViewById(R.id.plus_btn));
        assertEquals("25.00", DataHelper.getInstance().selectedItems.get(1).totalCost);
        bill(openCart((AddItemsActivity) items.getContext()));
        assertEquals(80.0, postedTotal(0), 0);
        assertEquals(25.0, postedTotal(1), 0);
    }

    @Test
    public void plusChoosesAgainAnItemRemovedWithItsLabel() throws Exception {
        ListView items = openCategoryOne();
        click(items.getChildAt(0).findViewById(R.id.plus_btn));
        // Tapping the Remove label empties the selection. Plus then chooses the row again and
        // brings the label back.
        click(items.getChildAt(0).findViewById(R.id.add_to_cart_txt));
        assertEquals(0, DataHelper.getInstance().selectedItems.size());
        click(items.getChildAt(0).findViewById(R.id.plus_btn));
        assertEquals(1, DataHelper.getInstance().selectedItems.size());
        assertEquals("Remove", text(items.getChildAt(0), R.id.add_to_cart_txt));
    }
}
