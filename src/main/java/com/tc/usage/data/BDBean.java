/*
 * Empty marker interface that lets BSBean's data field hold either a DData or a UIData payload.
 */
package com.tc.usage.data;

public interface BDBean {

}
