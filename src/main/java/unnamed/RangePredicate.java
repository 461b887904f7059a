package unnamed;

import java.util.function.Predicate;

import org.apache.commons.lang3.compare.ComparableUtils;

public final class RangePredicate<T> implements Predicate<T> {
    /**
     * Each bound can be either end of the range, since ComparableUtils.between accepts them in
     * either order.
     */
    public final Comparable lowerBound;
    public final Comparable upperBound;

    public RangePredicate(Comparable lower, Comparable upper) {
        this.lowerBound = lower;
        this.upperBound = upper;
    }

    @Override
    public final boolean test(T value) {
        // The value is cast to Comparable, so a value that is not Comparable throws
        // ClassCastException. The test is inclusive: with bounds 1 and 5, the value 5 passes and 6
        // fails.
        ComparableUtils.ComparableCheckBuilder check = ComparableUtils.is((Comparable) value);
        return check.between(lowerBound, upperBound);
    }
}
