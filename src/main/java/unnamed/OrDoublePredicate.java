/*
 * Combines two failable double predicates with a short-circuit OR.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * Logical OR of two double predicates; second runs only when first returns false.
 */
public final class OrDoublePredicate implements FailableDoublePredicate {
    public final FailableDoublePredicate first;
    public final FailableDoublePredicate second;

    public OrDoublePredicate(FailableDoublePredicate first, FailableDoublePredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(double value) throws Throwable {
        // If first throws, second does not run. Example: with first v > 0 and second v < -10,
        // test(-20) returns false from first, then true from second.
        return first.test(value) || second.test(value);
    }
}
