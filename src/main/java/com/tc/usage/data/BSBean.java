/*
 * Pairs a BaseBean, or any of its subclasses, with a BDBean payload such as DData or UIData.
 */
package com.tc.usage.data;

public class BSBean {
    public  BaseBean base;
    public BDBean data;
}
