/*
 * Predicate that accepts a value when it compares at or above a fixed Comparable bound.
 */
package unnamed;

import java.util.function.Predicate;

import org.apache.commons.lang3.compare.ComparableUtils;

public final class GreaterOrEqualPredicate implements Predicate {

    public final Comparable bound;

    public GreaterOrEqualPredicate(Comparable bound) {
        this.bound = bound;
    }

    @Override
    public final boolean test(Object t) {
        // A value equal to bound passes; the cast throws ClassCastException for a non-Comparable
        // argument.
        return ComparableUtils.is((Comparable) t).greaterThanOrEqualTo(bound);
    }

}
