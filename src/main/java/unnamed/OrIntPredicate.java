/*
 * Joins two failable int predicates so the result holds when either one holds. Further
 * combinations go through FailableIntPredicateCombinators, with this object passed as the first
 * argument.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class OrIntPredicate implements FailableIntPredicate {
    public final FailableIntPredicate first;
    public final FailableIntPredicate second;

    @Override
    public final boolean test(int i) throws Throwable {
        // Reads both fields once into locals, so the pair used for this test cannot change partway
        // through the call.
        FailableIntPredicate first = this.first;
        FailableIntPredicate second = this.second;
        // Short-circuits: second runs only when first returns false, so an int that first accepts
        // never reaches second. Either test may throw.
        return first.test(i) || second.test(i);
    }

    public OrIntPredicate(FailableIntPredicate first, FailableIntPredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public FailableIntPredicate and(FailableIntPredicate other) {
        return FailableIntPredicateCombinators.and(this, other);
    }

    @Override
    public FailableIntPredicate negate() {
        return FailableIntPredicateCombinators.negate(this);
    }

    @Override
    public FailableIntPredicate or(FailableIntPredicate other) {
        return FailableIntPredicateCombinators.or(this, other);
    }
}
