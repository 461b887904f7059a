/*
 * Shared two-argument predicate that accepts every pair, nulls included, and never throws. Its
 * and, negate and or methods delegate to FailableBiPredicateUtils, with this instance as the first
 * operand.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class TruePredicate implements FailableBiPredicate {
    public static final TruePredicate instance = new TruePredicate();

    @Override
    public FailableBiPredicate and(FailableBiPredicate other) {
        return FailableBiPredicateUtils.and(this, other);
    }

    @Override
    public FailableBiPredicate negate() {
        return FailableBiPredicateUtils.negate(this);
    }

    @Override
    public FailableBiPredicate or(FailableBiPredicate other) {
        return FailableBiPredicateUtils.or(this, other);
    }

    @Override
    public final boolean test(Object first, Object second) {
        return true;
    }
}
