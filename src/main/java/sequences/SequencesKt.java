/*
 * Collects static sequence operations under one name, and each one forwards its arguments
 * unchanged to SequencesKtBase, SequenceBuilders or SequenceFactories. No method here adds logic,
 * so behavior, laziness and edge cases such as negative counts or an empty sequence are decided by
 * the target class. Changing a signature here means keeping it in step with the forwarded method.
 */
package sequences;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class SequencesKt extends SequencesKtBase {
    /**
     * take, takeWhile, toList, asIterable, drop, filter, first, filterNot, map, scan and sorted
     * all delegate to SequencesKtBase.
     */
    public static Sequence take(Sequence sequence, int i) {
        return SequencesKtBase.take(sequence, i);
    }

    public static Sequence takeWhile(Sequence sequence, functions.Predicate predicate) {
        return SequencesKtBase.takeWhile(sequence, predicate);
    }

    public static List toList(Sequence sequence) {
        return SequencesKtBase.toList(sequence);
    }

    /**
     * generateSequence goes to SequenceBuilders.buildSequence, unlike the other generators, which
     * go to SequenceFactories.
     */
    public static Sequence generateSequence(final functions.Combiner combiner) {
        return SequenceBuilders.buildSequence(combiner);
    }

    /**
     * asSequence, constrainOnce, generateSequenceLazy and generateSequenceSeeded delegate to
     * SequenceFactories.
     */
    public static Sequence asSequence(Iterator iterator) {
        return SequenceFactories.asSequence(iterator);
    }

    public static Sequence constrainOnce(Sequence sequence) {
        return SequenceFactories.constrainOnce(sequence);
    }

    public static Sequence generateSequenceLazy(final functions.Producer producer) {
        return SequenceFactories.generateSequenceLazy(producer);
    }

    public static Sequence generateSequenceSeeded(final Object seed, final functions.Predicate predicate) {
        return SequenceFactories.generateSequenceSeeded(seed, predicate);
    }

    public static Iterable asIterable(Sequence sequence) {
        return SequencesKtBase.asIterable(sequence);
    }

    public static Sequence drop(Sequence sequence, int i) {
        return SequencesKtBase.drop(sequence, i);
    }

    public static Sequence filter(Sequence sequence, functions.Predicate predicate) {
        return SequencesKtBase.filter(sequence, predicate);
    }

    public static Object first(Sequence sequence) {
        return SequencesKtBase.first(sequence);
    }

    /**
     * All nine arguments, mask and marker included, are passed through as given. This method does
     * not itself replace any argument with a default based on mask.
     */
    public static String joinToString$default(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, functions.Predicate transform, int mask, Object marker) {
        return SequencesKtBase.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static Sequence filterNot(Sequence sequence, functions.Predicate predicate) {
        return SequencesKtBase.filterNot(sequence, predicate);
    }

    /**
     * The transform is typed as functions.Predicate, the same type that filter and filterNot take.
     */
    public static Sequence map(Sequence sequence, functions.Predicate predicate) {
        return SequencesKtBase.map(sequence, predicate);
    }

    public static Sequence scan(Sequence sequence, Object initial, functions.Combiner combiner) {
        return SequencesKtBase.scan(sequence, initial, combiner);
    }

    public static Sequence sorted(Sequence sequence, Comparator comparator) {
        return SequencesKtBase.sorted(sequence, comparator);
    }
}
