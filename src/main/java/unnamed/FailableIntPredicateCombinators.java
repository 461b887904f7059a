/*
 * Combines FailableIntPredicate values: and as a short-circuit lambda, negate through
 * NotIntPredicate and or through OrIntPredicate. Each returns a new predicate and leaves its
 * inputs unchanged.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntPredicate;

/**
 * and/negate/or of FailableIntPredicate, as its default methods do them.
 */
public final class FailableIntPredicateCombinators {

    public static FailableIntPredicate and(final FailableIntPredicate self, final FailableIntPredicate other) {
        // other is checked when combined; it runs only when self returns true.
        Objects.requireNonNull(other);
        return t -> self.test(t) && other.test(t);
    }

    public static FailableIntPredicate negate(final FailableIntPredicate self) {
        return new NotIntPredicate(self);
    }

    public static FailableIntPredicate or(final FailableIntPredicate self, final FailableIntPredicate other) {
        // A null other is rejected when the predicates are combined, not when the result is
        // tested.
        Objects.requireNonNull(other);
        return new OrIntPredicate(self, other);
    }
}
