/*
 * Adds take and drop by count to a sequence, each returning a sequence.
 */
package sequences;

public interface SequenceSplitter extends Sequence {
    Sequence take(int i);

    Sequence drop(int i);
}
