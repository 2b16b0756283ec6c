/*
 * Plain public fields shared by BBBean, BDDBean and BUDBean, which all extend it.
 */
package com.tc.usage.data;

public class BaseBean {
    public int os_version;
    public String app_package;
    public long time;
    public String sdk_version;

    public String device_finger;

    public String gaid;
}
