/*
 * Contract for attaching or detaching a callback on a type key, and transforming between two keys
 * using a seed.
 */
package app.dispatch;

import app.function.Callback;
import app.model.Seed;
import app.types.TypeKey;

public interface Handler2 {

    void attach(TypeKey target, Callback handlers);

    void detach(TypeKey target, Callback handlers);

    void transform(TypeKey source, TypeKey target, Seed seed);
}
