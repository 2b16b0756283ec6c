/*
 * Builds one Registry from five empty defaults when the class initializes and hands it out.
 */
package app.dispatch;

import app.util.Defaults;

public abstract class DefaultInstances {

    // Shared registry whose five parts all start empty.
    private static final Registry defaults = new RegistryImpl(
            Defaults.empty(),
            Defaults.empty(),
            Defaults.empty(),
            Defaults.empty(),
            Defaults.empty()
    );

    /**
     * Every call returns the same instance, so all callers share it.
     */
    public static final Registry getDefault() {
        return defaults;
    }

}
