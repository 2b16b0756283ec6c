/*
 * Provides one shared, empty sequence: iterating it yields nothing, and take or drop by any count
 * returns the same EMPTY instance. The private constructor keeps EMPTY the only instance.
 */
package sequences;

import java.util.Iterator;

import iterators.EmptyIterator;

final class EmptySequence implements Sequence, SequenceSplitter {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public EmptySequence take(int i) {
        return EMPTY;
    }

    @Override
    public EmptySequence drop(int i) {
        return EMPTY;
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    private EmptySequence() {
    }
}
