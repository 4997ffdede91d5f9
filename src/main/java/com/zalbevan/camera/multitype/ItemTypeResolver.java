/*
 * Lets MultiTypeAdapter map each list item to the class used to find its binder and to the value
 * actually passed to that binder.
 */
package com.zalbevan.camera.multitype;

public interface ItemTypeResolver {

    Object unwrapItem(Object item);

    Class resolveClass(Object item);
}
