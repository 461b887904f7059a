/*
 * Accepts an object only if, cast to Comparable, it is strictly greater than bound: with bound 5,
 * 6 passes and 5 fails. An object that is not a Comparable makes the cast throw.
 */
package unnamed;

import java.util.function.Predicate;

import org.apache.commons.lang3.compare.ComparableUtils;

public final class GreaterThanPredicate implements Predicate {
    public final Comparable bound;

    public GreaterThanPredicate(final Comparable bound) {
        this.bound = bound;
    }

    @Override
    public final boolean test(final Object t) {
        return ComparableUtils.is((Comparable) t).greaterThan(bound);
    }

}
