/*
 * Folds a sequence. foldSequence hands the sequence's iterator to the subclass's foldIterator. It
 * returns Unit when that fold completes and the suspension marker when the fold suspends.
 * accumulate is the subclass's hook for folding a single value.
 */
package sequences;

import java.util.Iterator;

import base.Unit;

import intrinsics.Intrinsics;

public abstract class SequenceFolder {
    public abstract Object accumulate(Object value, coroutine.Continuation continuation);

    public abstract Object foldIterator(Iterator iterator, coroutine.Continuation continuation);

    public final Object foldSequence(Sequence sequence, coroutine.Continuation continuation) {
        Object result = foldIterator(sequence.iterator(), continuation);
        // The suspension marker is passed through unchanged
        return result == Intrinsics.getSuspendedMarker() ? result : Unit.INSTANCE;
    }
}
