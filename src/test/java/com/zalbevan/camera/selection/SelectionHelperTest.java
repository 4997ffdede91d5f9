/*
 * Exercises SelectionHelper over a four-item adapter whose callback refuses position 2. In single
 * mode a new selection replaces the previous one. In multiple mode a range selection skips refused
 * positions, and setSelected and toggle return the position's resulting selected state.
 */
package com.zalbevan.camera.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalbevan.camera.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectionHelperTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own adapter.
     */
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList("a", "b", "c", "d"));

    // Position 2 may never be selected.
    private SelectionHelper helper(SelectionMode mode) {
        return new SelectionHelper(mode, adapter, new SelectionHelper.SelectionCallback() {
            @Override
            public boolean canSelect(int position) {
                return position != 2;
            }
        });
    }

    @Test
    public void singleModeKeepsOnlyTheLastSelection() {
        SelectionHelper selection = helper(SelectionMode.Single);
        assertTrue(selection.setSelected(0, true));
        // Toggling 3 on in single mode drops 0, leaving one item.
        assertTrue(selection.toggle(3));
        assertEquals(1, selection.getSelectedCount());
        assertEquals(Arrays.asList("d"), selection.<String>getSelectedItems());
    }

    @Test
    public void multipleModeSkipsWhatTheCallbackRefuses() {
        SelectionHelper selection = helper(SelectionMode.Multiple);
        // The range is given from 3 down to 0, yet the items come back in position order, with 2
        // left out by the callback.
        selection.setRangeSelected(3, 0, true);
        assertEquals(Arrays.asList("a", "b", "d"), selection.<String>getSelectedItems());
        assertFalse(selection.setSelected(2, true));
        // Position 1 was selected, so toggling turns it off and returns false, leaving "a" and
        // "d".
        assertFalse(selection.toggle(1));
        assertEquals(2, selection.getSelectedCount());
    }
}
