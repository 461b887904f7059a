/*
 * Provides one shared int predicate that rejects every value, including zero and negatives. Its
 * and, or and negate results are built by FailableIntPredicateCombinators, with this instance
 * passed as the left operand.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class AlwaysFalseIntPredicate implements FailableIntPredicate {
    /**
     * Holds no state, so this single instance can serve every caller that needs a constant-false
     * test.
     */
    public static final AlwaysFalseIntPredicate ALWAYS_FALSE = new AlwaysFalseIntPredicate();

    @Override
    public final boolean test(int value) {
        return false;
    }

    @Override
    public FailableIntPredicate and(FailableIntPredicate failableIntPredicate) {
        return FailableIntPredicateCombinators.and(this, failableIntPredicate);
    }

    @Override
    public FailableIntPredicate negate() {
        return FailableIntPredicateCombinators.negate(this);
    }

    @Override
    public FailableIntPredicate or(FailableIntPredicate failableIntPredicate) {
        return FailableIntPredicateCombinators.or(this, failableIntPredicate);
    }
}
