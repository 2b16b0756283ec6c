/*
 * Adds timezone, language, country, memory size and screen dimensions to the shared base fields.
 */
package com.tc.usage.data;

public class BUDBean extends BaseBean{
    public String timezone;
    public String language;
    public String country;
    public long memory_size;

    public int screen_width;
    public int screen_height;
}
