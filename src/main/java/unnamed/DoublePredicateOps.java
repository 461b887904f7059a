/*
 * Static builders that wrap failable double predicates in AndDoublePredicate,
 * NegatedDoublePredicate and OrDoublePredicate. and and or reject a null second predicate when
 * they are called, not later when the result is tested; negate, and the first argument of each,
 * get no such check.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class DoublePredicateOps {

    public static FailableDoublePredicate and(final FailableDoublePredicate that, final FailableDoublePredicate another) {
        Objects.requireNonNull(another);
        return new AndDoublePredicate(that, another);
    }

    public static FailableDoublePredicate negate(final FailableDoublePredicate that) {
        return new NegatedDoublePredicate(that);
    }

    public static FailableDoublePredicate or(final FailableDoublePredicate that, final FailableDoublePredicate another) {
        Objects.requireNonNull(another);
        return new OrDoublePredicate(that, another);
    }

}
