/*
 * Selection modes that SelectableList passes to SelectionHelper; the shorter constructors choose
 * Multiple.
 */
package com.zalbevan.camera.selection;

public enum SelectionMode {
    Single,
    Multiple
}
