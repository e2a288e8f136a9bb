/*
 * Checks AddProduct_Fragment.InputFilterMinMax with bounds 1 to 500 by feeding it one keystroke at
 * a time. Under the InputFilter contract, null keeps the keystroke and an empty string drops it.
 */
package com.jalvinex.gujaratterce.Product;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InputFilterMinMaxTest {

    private static CharSequence typed(String typed, String before) {
        AddProduct_Fragment.InputFilterMinMax filter = new AddProduct_Fragment.InputFilterMinMax("1", "500");
        // dstart and dend both at the end of before make the keystroke an append: 50 then 9 gives
        // 509, which is above 500.
        return filter.filter(typed, 0, typed.length(), new SpannedString(before), before.length(), before.length());
    }

    @Test
    public void acceptsTypedTextOnlyWithinItsBoundsAndPattern() {
        assertNull(typed("5", "4"));
        assertNull(typed(".", "12"));
        assertEquals("", typed("9", "50"));
        assertEquals("", typed("0", ""));
        // The text before the keystroke must fit the pattern: at most two decimals.
        assertEquals("", typed("5", "1.234"));
    }
}
