/*
 * A list of input streams, used as the result type of ImageListModelLoader.
 */
package com.zalbevan.camera.glide.model;

import java.io.InputStream;
import java.util.ArrayList;

public class InputStreamList extends ArrayList<InputStream> {

    public InputStreamList(int initialCapacity) {
        super(initialCapacity);
    }
}
