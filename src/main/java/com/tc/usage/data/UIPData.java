/*
 * Copies a Point's x and y into a plain two-int record.
 */
package com.tc.usage.data;

import android.graphics.Point;

public class UIPData {
    public int x;
    public int y;

    public UIPData(Point p) {
        this.x = p.x;
        this.y = p.y;
    }
}
