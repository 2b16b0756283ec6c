/*
 * Represents an ad-loading stream. asSingle wraps it in AdTaskSingle and passes the result through
 * Hooks.wrap. Subclasses supply load and cancel.
 */
package tasks;

import operators.AdTaskSingle;

import plugins.Hooks;

import reactive.Stream;

import callbacks.Callback;

public abstract class AdTask extends Stream {
    public Stream asSingle() {
        return Hooks.wrap(new AdTaskSingle(this));
    }

    public abstract void load(Callback adLoadCallback);

    public abstract void cancel();
}
