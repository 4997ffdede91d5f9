/*
 * Keeps classes and binders in two parallel lists that share indexes. indexOf() tries an exact
 * class match first, then the first registered class that the given class can be assigned to, in
 * registration order, and returns -1 when none fits. register() replaces the binder of a class
 * already present, keeping its index.
 */
package com.zalbevan.camera.multitype;

import java.util.ArrayList;

/**
 * The implementation of {@link TypePool}
 * <p>
 * The implementation store two array holder class and {@code ItemBinder}
 * using first apparence to find out the suitable {@code ItemBinder}.
 */
public final class TypePoolImpl implements TypePool {

    private final String tag = TypePoolImpl.class.getSimpleName();

    /**
     * Index i here always pairs with index i in binders.
     */
    private ArrayList<Class<?>> types;
    private ArrayList<ItemBinder> binders;

    public TypePoolImpl() {
        types = new ArrayList<>();
        binders = new ArrayList<>();
    }

    public TypePoolImpl(int initialCapacity) {
        types = new ArrayList<>(initialCapacity);
        binders = new ArrayList<>(initialCapacity);
    }

    @Override
    public int indexOf(Class<?> clazz) {
        int index = types.indexOf(clazz);
        if (index >= 0) {
            return index;
        }

        // For example, with Object registered at 0 and String at 1, String matches exactly at 1,
        // while Integer falls through to this loop and matches Object at 0.
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        // Still -1 here, meaning no binder fits.
        return index;
    }

    @Override
    public ItemBinder getBinderAt(int index) {
        return binders.get(index);
    }

    @Override
    public <T extends ItemBinder> T getBinderFor(Class<?> clazz) {
        return (T) getBinderAt(indexOf(clazz));
    }

    @Override
    public void register(Class<?> clazz, ItemBinder binder) {
        if (!types.contains(clazz)) {
            types.add(clazz);
            binders.add(binder);
        } else {
            int index = types.indexOf(clazz);
            // The class keeps its index, so the view type numbers already handed out stay valid.
            binders.set(index, binder);
        }
    }

}
