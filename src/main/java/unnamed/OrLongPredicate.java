/*
 * A failable long predicate that is the logical OR of two others. Its combinators pass this
 * instance to FailableLongPredicates as the first operand, so predicates can be nested.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class OrLongPredicate implements FailableLongPredicate {
    public final FailableLongPredicate first;
    public final FailableLongPredicate second;

    public OrLongPredicate(FailableLongPredicate first, FailableLongPredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(long value) throws Throwable {
        FailableLongPredicate first = this.first;
        FailableLongPredicate second = this.second;
        // Short-circuits: second is not evaluated when first returns true. If first throws, the
        // exception propagates before second is tested.
        return first.test(value) || second.test(value);
    }

    @Override
    public FailableLongPredicate and(FailableLongPredicate predicate) {
        return FailableLongPredicates.and(this, predicate);
    }

    @Override
    public FailableLongPredicate negate() {
        return FailableLongPredicates.negate(this);
    }

    @Override
    public FailableLongPredicate or(FailableLongPredicate predicate) {
        return FailableLongPredicates.or(this, predicate);
    }
}
