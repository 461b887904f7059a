/*
 * Provides one shared two-argument predicate that returns false for every pair of inputs, nulls
 * included. Combining it with another predicate goes through FailableBiPredicateUtils, with this
 * instance passed first.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class AlwaysFalsePredicate implements FailableBiPredicate {
    /**
     * Has no fields, so one instance is enough for all callers.
     */
    public static final AlwaysFalsePredicate ALWAYS_FALSE = new AlwaysFalsePredicate();

    @Override
    public final boolean test(Object first, Object second) {
        return false;
    }

    @Override
    public FailableBiPredicate and(FailableBiPredicate failableBiPredicate) {
        return FailableBiPredicateUtils.and(this, failableBiPredicate);
    }

    @Override
    public FailableBiPredicate negate() {
        return FailableBiPredicateUtils.negate(this);
    }

    @Override
    public FailableBiPredicate or(FailableBiPredicate failableBiPredicate) {
        return FailableBiPredicateUtils.or(this, failableBiPredicate);
    }
}
