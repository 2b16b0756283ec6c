/*
 * Captures one MotionEvent's action, device id, position, flags, event time, pressure and size at
 * construction, so the values outlast the event.
 */
package com.tc.usage.data;

import android.view.MotionEvent;

public class UIMEData {
    public int action;
    public int deviceId;
    public float X;
    public float Y;
    public float flags;
    public long time;

    public float pressure;

    public float size;
    public UIMEData(MotionEvent event) {
        this.action = event.getAction();
        this.deviceId = event.getDeviceId();
        this.X = event.getX();
        this.Y = event.getY();
        // getFlags returns an int, which is stored here in a float field.
        this.flags = event.getFlags();
        this.time = event.getEventTime();
        this.pressure = event.getPressure();
        this.size = event.getSize();
    }
}
