/*
 * Abstract base type with no members and no behaviour of its own.
 */
package com.telvalio.books.widgets;

public abstract class BaseWidget {
}
