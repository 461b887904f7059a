/*
 * Builds both compositions on ComposedFailableFunction, whose first argument is the outer
 * function; andThen and compose differ only in the order of the arguments.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableFunction;

/**
 * andThen/compose of FailableFunction, as its default methods do them.
 */
public final class FailableFunctions {

    public static FailableFunction andThen(final FailableFunction self, final FailableFunction after) {
        Objects.requireNonNull(after);
        // ComposedFailableFunction runs inner (self) first, then outer (after).
        return new ComposedFailableFunction(after, self);
    }

    public static FailableFunction compose(final FailableFunction self, final FailableFunction before) {
        Objects.requireNonNull(before);
        // before is the inner function, so for f.compose(g) the result computes f(g(x)).
        return new ComposedFailableFunction(self, before);
    }
}
