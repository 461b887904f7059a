/*
 * A FailableDoublePredicate whose test returns false for every input, NaN included; and, or and
 * negate delegate to DoublePredicateOps with this instance as the first operand.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * Returns the false predicate.
 */
public final class FalseDoublePredicate implements FailableDoublePredicate {
    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final FalseDoublePredicate FALSE_INSTANCE = new FalseDoublePredicate();

    @Override
    public FailableDoublePredicate and(final FailableDoublePredicate predicate) {
        return DoublePredicateOps.and(this, predicate);
    }

    @Override
    public FailableDoublePredicate negate() {
        return DoublePredicateOps.negate(this);
    }

    @Override
    public FailableDoublePredicate or(final FailableDoublePredicate predicate) {
        return DoublePredicateOps.or(this, predicate);
    }

    @Override
    public boolean test(final double object) {
        return false;
    }
}
