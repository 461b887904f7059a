/*
 * A FailableLongPredicate that returns the opposite of its delegate's result and lets any
 * Throwable from the delegate pass through; and, or and negate hand composition to
 * FailableLongPredicates with this as the first operand.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class NegatedLongPredicate implements FailableLongPredicate {
    /**
     * A null delegate is only noticed when test runs.
     */
    public final FailableLongPredicate delegate;

    public NegatedLongPredicate(final FailableLongPredicate delegate) {
        this.delegate = delegate;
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
    public FailableLongPredicate or(final FailableLongPredicate predicate) {
        return FailableLongPredicates.or(this, predicate);
    }

    @Override
    public boolean test(final long value) throws Throwable {
        return !delegate.test(value);
    }
}
