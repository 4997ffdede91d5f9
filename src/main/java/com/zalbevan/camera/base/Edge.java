/*
 * Names the four sides of a rectangle: left, right, top and bottom.
 */
package com.zalbevan.camera.base;

public enum  Edge {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
