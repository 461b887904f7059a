/*
 * Negates a wrapped FailableIntPredicate: test returns the opposite of its result, and any
 * Throwable the wrapped test throws passes through.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class NotIntPredicate implements FailableIntPredicate {

    public final FailableIntPredicate predicate;

    public NotIntPredicate(FailableIntPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(int object) throws Throwable {
        return !this.predicate.test(object);
    }
}
