/*
 * Combines two FailableDoublePredicate values with a short-circuit AND; an exception from first
 * propagates, and second then does not run.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * Logical AND of two double predicates; second runs only when first returns true.
 */
public final class AndDoublePredicate implements FailableDoublePredicate {
    public final FailableDoublePredicate first;
    public final FailableDoublePredicate second;

    public AndDoublePredicate(FailableDoublePredicate first, FailableDoublePredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(double value) throws Throwable {
        // When first returns false, second is never called, so its side effects are skipped.
        return first.test(value) && second.test(value);
    }
}
