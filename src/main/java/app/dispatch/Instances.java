/*
 * Forwards to DefaultInstances, so callers get that same shared registry.
 */
package app.dispatch;

public abstract class Instances {

    public static final Registry getDefault() {
        return DefaultInstances.getDefault();
    }
}
