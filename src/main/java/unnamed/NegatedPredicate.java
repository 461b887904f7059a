package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

public final class NegatedPredicate implements FailablePredicate {
    public final FailablePredicate delegate;

    public NegatedPredicate(FailablePredicate failablePredicate) {
        this.delegate = failablePredicate;
    }

    @Override
    public final boolean test(Object obj) throws Throwable {
        return !this.delegate.test(obj);
    }

    @Override
    public FailablePredicate and(FailablePredicate failablePredicate) {
        return FailablePredicateCombinators.and(this, failablePredicate);
    }

    @Override
    public FailablePredicate negate() {
        return FailablePredicateCombinators.negate(this);
    }

    @Override
    public FailablePredicate or(FailablePredicate failablePredicate) {
        return FailablePredicateCombinators.or(this, failablePredicate);
    }
}
