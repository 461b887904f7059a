/*
 * Each method returns a new lambda that calls the given predicates only when it is itself tested.
 * The and and or forms short-circuit: other runs only when self's result leaves the answer open,
 * and any Throwable from either passes through unchanged.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiPredicate;

/**
 * Helps to create, decorate and combine predicates.
 */
public final class FailableBiPredicateUtils {
    public static <T, U, E extends Throwable> FailableBiPredicate<T, U, E> and(final FailableBiPredicate<T, U, E> self, final FailableBiPredicate<? super T, ? super U, E> other) {
        Objects.requireNonNull(other);

        return (t, u) -> self.test(t, u) && other.test(t, u);
    }

    public static <T, U, E extends Throwable> FailableBiPredicate<T, U, E> negate(final FailableBiPredicate<T, U, E> self) {
        return (t, u) -> !self.test(t, u);
    }

    public static <T, U, E extends Throwable> FailableBiPredicate<T, U, E> or(final FailableBiPredicate<T, U, E> self, final FailableBiPredicate<? super T, ? super U, E> other) {
        Objects.requireNonNull(other);

        return (t, u) -> self.test(t, u) || other.test(t, u);
    }
}
