/*
 * Exposes one shared Provider, a DefaultProvider created once when the class initializes.
 */
package app.constants;

import app.impl.DefaultProvider;

public abstract class Constants {

    public static final Provider instance = new DefaultProvider();

}
