/*
 * Combines two failable predicates into one that holds only when both hold. Further and, negate
 * and or calls go through FailablePredicateCombinators, with this object as the first operand.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

public final class AndPredicate implements FailablePredicate {
    public final FailablePredicate first;
    public final FailablePredicate second;

    @Override
    public final boolean test(Object value) throws Throwable {
        // Short-circuits: second is not tested once first returns false. A Throwable from either
        // test propagates unchanged.
        return first.test(value) && second.test(value);
    }

    public AndPredicate(FailablePredicate first, FailablePredicate second) {
        this.first = first;
        this.second = second;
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
