/*
 * Checks that ListDiffer applies a submitted list to a MultiTypeAdapter once its diff completes,
 * and that submitting null clears the adapter even while an earlier diff is still running. Both
 * tests compare items with equals and then wait a fixed time for results posted back to the main
 * looper.
 */
package com.zalbevan.camera.diff;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zalbevan.camera.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListDifferTest {
    /**
     * Callback that treats items as the same, and as having the same contents, exactly when equals
     * holds. For the string lists used here, that means "b" in both lists counts as one item.
     */
    private static final ListDiffer.DiffCallback EQUALS = new ListDiffer.DiffCallback() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return oldItem.equals(newItem);
        }
    };

    /**
     * Makes 50 rounds of a 20 ms sleep followed by running pending main-looper tasks, about one
     * second in all. This gives a background diff time to finish and delivers the result it posts.
     */
    private static void awaitDiffs() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void diffedListReplacesTheItems() throws InterruptedException {
        MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList("a", "b"));
        ListDiffer differ = new ListDiffer(adapter, EQUALS);
        List<String> next = Arrays.asList("b", "c");
        differ.submitList(next);
        awaitDiffs();
        // After the diff, the adapter's items must equal the submitted list.
        assertEquals(next, adapter.getItems());
    }

    @Test
    public void resultOfAnOlderSubmitIsDropped() throws InterruptedException {
        MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList("a", "b"));
        ListDiffer differ = new ListDiffer(adapter, EQUALS);
        differ.submitList(Arrays.asList("a", "b", "c"));
        // Removing all happens at once; the diff still running must not bring items back.
        differ.submitList(null);
        awaitDiffs();
        // The adapter must stay empty after the waiting period, so the result from the first
        // submit was discarded.
        assertEquals(0, adapter.getItemCount());
    }
}
