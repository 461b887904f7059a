/*
 * A shared, stateless predicate whose test accepts any input, null included, and always returns
 * true.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

public final class AlwaysTruePredicate<T, E extends Throwable> implements FailablePredicate<T, E> {
    public static final AlwaysTruePredicate INSTANCE = new AlwaysTruePredicate();

    public final boolean test(Object object) {
        return true;
    }

}
