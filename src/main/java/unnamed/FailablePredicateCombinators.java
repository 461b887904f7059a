/*
 * Combines FailablePredicate values: and through AndPredicate, negate through NegatedPredicate,
 * and or as a short-circuit lambda.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailablePredicate;

/**
 * and/negate/or of FailablePredicate, as its default methods do them.
 */
public final class FailablePredicateCombinators {

    public static FailablePredicate and(final FailablePredicate self, final FailablePredicate other) {
        // A null other fails here with NullPointerException, not on the first test.
        Objects.requireNonNull(other);
        return new AndPredicate(self, other);
    }

    public static FailablePredicate negate(final FailablePredicate self) {
        return new NegatedPredicate(self);
    }

    public static FailablePredicate or(final FailablePredicate self, final FailablePredicate other) {
        // other is checked when combined; it runs only when self returns false.
        Objects.requireNonNull(other);
        // An exception from self propagates before other is consulted.
        return t -> self.test(t) || other.test(t);
    }
}
