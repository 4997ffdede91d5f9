/*
 * Checks how MultiTypeAdapter picks a binder for each item: each registered class gets a view type
 * equal to its registration index, and an item takes the first registered class it is an instance
 * of. The first test feeds an Integer, a String and a Float through the same create-then-bind
 * steps RecyclerView would use, then checks which Recorder saw which item. The second test expects
 * UnregisteredTypeException when no registered class matches.
 */
package com.zalbevan.camera.multitype;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiTypeAdapterTest {

    /**
     * Records each item it binds, in bind order, so a test can tell which binder handled which
     * position.
     */
    static class Recorder extends ItemBinder<Object, RecyclerView.ViewHolder> {
        final List<Object> bound = new ArrayList<>();

        @Override
        protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps a plain
            // view; the holder's content plays no part in these checks.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        protected void bind(RecyclerView.ViewHolder holder, Object item) {
            bound.add(item);
        }
    }

    @Test
    public void itemsBindWithTheBinderOfTheirViewType() {
        Recorder numbers = new Recorder();
        Recorder texts = new Recorder();
        MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList(1, "a", 2.5f));
        adapter.register(Number.class, numbers);
        adapter.register(CharSequence.class, texts);
        // Only supplies a context for createViewHolder.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Supertypes match in registration order; Float is a Number.
        assertEquals(0, adapter.getItemViewType(0));
        // "a" is a String, which is a CharSequence, the second class registered.
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        // The same create-then-bind pairing RecyclerView performs, one holder per position.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
        }
        // The Integer and the Float both go to the Number binder, in position order.
        assertEquals(Arrays.<Object>asList(1, 2.5f), numbers.bound);
        assertEquals(Arrays.<Object>asList("a"), texts.bound);
    }

    @Test(expected = UnregisteredTypeException.class)
    public void unregisteredClassHasNoBinder() {
        MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList((Object) 'c'));
        // String is not a supertype of Character, so the char item matches nothing.
        adapter.register(String.class, new Recorder());
        adapter.getItemViewType(0);
    }
}
