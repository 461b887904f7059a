/*
 * Wraps a predicate and inverts its boolean result; any exception from the wrapped test propagates
 * unchanged. and, or and negate build new predicates through FailablePredicateCombinators, with
 * this instance first.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

public final class NegatedPredicate implements FailablePredicate {
    public final FailablePredicate delegate;

    public NegatedPredicate(FailablePredicate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean test(Object value) throws Throwable {
        // The value, including null, is handed to the delegate as it is, and only the answer is
        // flipped.
        return !this.delegate.test(value);
    }

    @Override
    public FailablePredicate and(FailablePredicate other) {
        return FailablePredicateCombinators.and(this, other);
    }

    @Override
    public FailablePredicate negate() {
        return FailablePredicateCombinators.negate(this);
    }

    @Override
    public FailablePredicate or(FailablePredicate other) {
        return FailablePredicateCombinators.or(this, other);
    }
}
