package com.zalbevan.camera.multitype;

/**
 * Maps item classes to binders. A binder's index also serves as the RecyclerView view type.
 */
public interface TypePool {

    /**
     * Check the type has been registered or not.
     *
     * @param clazz Need to check type
     * @return The type index in pool
     */
    int indexOf(Class<?> clazz);

    /**
     * Get {@code ItemBinder<T, ?>} stored with the index
     *
     * @param index The binder position
     */
    ItemBinder getBinderAt(int index);

    /**
     *
     * Equivalent to {@code getBinderAt(indexOf(clazz))}.
     *
     * @param clazz The index of {@code ItemBinder<T, ?>} stored with this class.
     */
    <T extends ItemBinder> T getBinderFor(Class<?> clazz);

    /**
     * Registering a class again replaces its binder and keeps its index.
     */
    void register(Class<?> clazz, ItemBinder binder);

}
