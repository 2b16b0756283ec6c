/*
 * Adds manufacturer, hardware and model strings to the shared base fields.
 */
package com.tc.usage.data;

public class BDDBean extends BaseBean{
    public String manufacturer;
    public String hardware;
    public String model;
}
