/*
 * A long predicate that accepts every value and never throws. INSTANCE is one shared object, and
 * and, negate and or each pass this predicate and the other one to FailableLongPredicates to build
 * the combined predicate.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class AlwaysTruePredicate2 implements FailableLongPredicate {

    public static final AlwaysTruePredicate2 INSTANCE = new AlwaysTruePredicate2();

    @Override
    public FailableLongPredicate and(final FailableLongPredicate predicate) {
        return FailableLongPredicates.and(this, predicate);
    }

    @Override
    public FailableLongPredicate negate() {
        return FailableLongPredicates.negate(this);
    }

    @Override
    public FailableLongPredicate or(final FailableLongPredicate predicate) {
        return FailableLongPredicates.or(this, predicate);
    }

    @Override
    public final boolean test(final long t) {
        // The argument is ignored, so any long gives true, including 0, negative values and
        // Long.MIN_VALUE.
        return true;
    }

}
