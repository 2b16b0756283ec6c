/*
 * Provides an abstract stream base that keeps the object given at construction in a
 * package-visible final field.
 */
package tasks;

import reactive.Stream;

public abstract class ObjectHolder extends Stream {
    final Object target;

    protected ObjectHolder(Object target) {
        this.target = target;
    }
}
