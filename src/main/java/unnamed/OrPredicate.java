/*
 * Combines two FailableBiPredicates on the same pair of arguments with a short-circuit OR.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class OrPredicate<O, E extends Throwable> implements FailableBiPredicate<O, O, E> {

    public final FailableBiPredicate<O, O, E> first;
    public final FailableBiPredicate<O, O, E> second;

    public OrPredicate(FailableBiPredicate<O, O, E> first, FailableBiPredicate<O, O, E> second) {
        this.first = first;
        this.second = second;
    }

    public final boolean test(O object1, O object2) throws E {
        // second runs only when first returns false; an exception from first skips second
        // entirely.
        return first.test(object1, object2) || second.test(object1, object2);
    }
}
