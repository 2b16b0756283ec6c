/*
 * Adds country and app version strings to the shared base fields.
 */
package com.tc.usage.data;

public class BBBean extends BaseBean{
    public String country;
    public String app_version;
}
