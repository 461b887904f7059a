package unnamed;

import java.util.function.Predicate;

import org.apache.commons.lang3.compare.ComparableUtils;

/**
 * Returns true if the value is strictly between the lower bound and the upper bound.
 */
public final class BetweenExclusivePredicate<T extends Comparable<T>> implements Predicate<T> {

    public final T lower;
    public final T upper;

    public BetweenExclusivePredicate(final T lower, final T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public boolean test(final T test) {
        // Both ends are excluded: a value equal to lower or upper fails, so 5 is not between 1 and
        // 5.
        return ComparableUtils.is(test).betweenExclusive(lower, upper);
    }
}
