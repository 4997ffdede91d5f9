package com.zalbevan.camera.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Inflates one layout through DataBindingUtil and checks that the mapper hands back the binding
 * class made for it, with every view (and included binding) it holds found in the layout, and
 * that one of its variables can be set and bound.
 */
public abstract class LayoutBindingCheck {
    private final int layoutId;
    private final Class<?> bindingClass;
    private final int variableId;
    private final Object value;

    protected LayoutBindingCheck(int layoutId, Class<?> bindingClass, int variableId, Object value) {
        this.layoutId = layoutId;
        this.bindingClass = bindingClass;
        this.variableId = variableId;
        this.value = value;
    }

    @Test
    public void inflatesToItsBindingWithViewsBound() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_MaterialComponents_Light_NoActionBar);
        // Inflated against a parent, as lists and containers do, so the root gets layout params.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId,
                new FrameLayout(context), false);

        assertSame(bindingClass, binding.getClass());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        for (Class<?> c = bindingClass; c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isPublic(field.getModifiers()) && (View.class.isAssignableFrom(field.getType())
                        || ViewDataBinding.class.isAssignableFrom(field.getType()))) {
                    assertNotNull(field.getName(), field.get(binding));
                }
            }
        }
        assertTrue(binding.setVariable(variableId, value));
        binding.executePendingBindings();
    }
}
