/*
 * Combines FailableLongPredicate values: and as a short-circuit lambda, negate through
 * NegatedLongPredicate and or through OrLongPredicate, each returning a new predicate.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongPredicate;

/**
 * and/negate/or of FailableLongPredicate, as its default methods do them.
 */
public final class FailableLongPredicates {

    public static FailableLongPredicate and(final FailableLongPredicate self, final FailableLongPredicate other) {
        // other is checked when combined; it runs only when self returns true.
        Objects.requireNonNull(other);
        return t -> self.test(t) && other.test(t);
    }

    public static FailableLongPredicate negate(final FailableLongPredicate self) {
        return new NegatedLongPredicate(self);
    }

    public static FailableLongPredicate or(final FailableLongPredicate self, final FailableLongPredicate other) {
        // A null other is rejected here, when the predicates are combined, rather than on the
        // first test.
        Objects.requireNonNull(other);
        return new OrLongPredicate(self, other);
    }
}
