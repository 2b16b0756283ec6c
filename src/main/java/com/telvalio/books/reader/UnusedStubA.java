/*
 * Declares an abstract class with no members, so it holds no state or behavior.
 */
package com.telvalio.books.reader;

public abstract class UnusedStubA {
}
