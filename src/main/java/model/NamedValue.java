/*
 * Immutable wrapper around one string, fixed at construction.
 */
package model;

public final class NamedValue {

    private final String value;

    public NamedValue(String val) {
        value = val;
    }
}
