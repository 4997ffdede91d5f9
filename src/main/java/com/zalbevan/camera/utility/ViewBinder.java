/*
 * Callback that fills a view with the data of one item.
 */
package com.zalbevan.camera.utility;

import android.view.View;

public interface ViewBinder<T> {
    void bind(View view, T item);
}
