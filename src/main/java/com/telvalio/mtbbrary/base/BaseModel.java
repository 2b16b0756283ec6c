/*
 * An empty abstract class with no members that serves only as a common supertype.
 */
package com.telvalio.mtbbrary.base;

public abstract class BaseModel {
}
