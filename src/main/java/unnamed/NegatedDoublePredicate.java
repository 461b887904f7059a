package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * Negates a {@link FailableDoublePredicate}, delegating to another such predicate by not returning the result of a test.
 */
public final class NegatedDoublePredicate implements FailableDoublePredicate {
    /**
     * The wrapped predicate. Any exception it throws passes out of test unchanged.
     */
    public final FailableDoublePredicate predicate;

    /**
     * Constructs a predicate that negates the given predicate.
     *
     * @param predicate the predicate
     */
    public NegatedDoublePredicate(final FailableDoublePredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public FailableDoublePredicate and(FailableDoublePredicate other) {
        return DoublePredicateOps.and(this, other);
    }

    /**
     * Negates the result of the given predicate.
     *
     * @return the negated result of the wrapped predicate
     */
    @Override
    public final boolean test(final double value) throws Throwable {
        // For example, if the wrapped predicate returns true for 2.0, this returns false.
        return !predicate.test(value);
    }

    @Override
    public FailableDoublePredicate negate() {
        // negate, and and or all go through DoublePredicateOps with this instance as the first
        // operand.
        return DoublePredicateOps.negate(this);
    }

    @Override
    public FailableDoublePredicate or(FailableDoublePredicate other) {
        return DoublePredicateOps.or(this, other);
    }
}
