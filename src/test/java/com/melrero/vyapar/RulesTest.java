/*
 * Unit checks of pure rules with no screens or server: field validation, cart and line totals
 * computed from string costs, and the 32-column padding used for receipt headers.
 */
package com.melrero.vyapar;

import com.melrero.vyapar.activities.PrintReceiptActivity;
import com.melrero.vyapar.database.model.Menu;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.models.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds a cart line from a menu entry whose cost is a string, with the given quantity.
     */
    private static Item item(String name, String cost, double quantity) {
        Menu menu = new Menu();
        menu.name = name;
        menu.cost = cost;
        Item item = new Item(menu);
        item.setQuantity(quantity);
        return item;
    }

    @Test
    public void fieldsAreValidOnlyWhenNoneIsBlank() {
        assertTrue(Utility.validateFields("Asha", "9000000000"));
        assertFalse(Utility.validateFields("Asha", "  "));
        assertFalse(Utility.validateFields(" ", "9000000000"));
        // Calling it with no fields at all is also invalid, as are fields that are only spaces.
        assertFalse(Utility.validateFields());
    }

    @Test
    public void totalsMultiplyCostByQuantity() {
        DataHelper cart = new DataHelper();
        assertEquals("0.0", cart.getCartTotal());
        cart.selectedItems.addAll(Arrays.asList(item("Idli", "12.50", 2), item("Vada", "3", 1)));
        // 12.50 × 2 + 3 × 1 = 28.0. An empty cart gives "0.0".
        assertEquals("28.0", cart.getCartTotal());
        // A single line total keeps two decimals: 12.5 × 3 = "37.50".
        assertEquals("37.50", cart.getItemTotal(item("Dosa", "12.5", 3)));
    }

    @Test
    public void receiptLinesFitThirtyTwoColumns() {
        // "VYAPAR" is six characters, which leaves 26 spaces, split 13 on each side.
        assertEquals("             VYAPAR             ", PrintReceiptActivity.center("VYAPAR", 32, " "));
        // With an odd leftover of 27 spaces, the extra one goes on the right: 13 left, 14 right.
        assertEquals("             SHOPS              ", PrintReceiptActivity.center("SHOPS", 32, " "));
        // 10 + 12 characters leave 10 spaces between the two parts, filling 32 columns.
        assertEquals("AGENT:Ravi          PH: 98765432", PrintReceiptActivity.leftRight("AGENT:Ravi", "PH: 98765432", 32, " "));
        // When both parts together exceed 32 columns, they are joined with one space and nothing
        // is cut.
        assertEquals("AGENT:Ravi Kumar Sharma PH: 9876543210",
                PrintReceiptActivity.leftRight("AGENT:Ravi Kumar Sharma", "PH: 9876543210", 32, " "));
    }
}
