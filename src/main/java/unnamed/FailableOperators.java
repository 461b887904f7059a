/*
 * Composes FailableIntUnaryOperator values: andThen through ComposedIntUnaryOperator and compose
 * through ComposedIntOperator.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

/**
 * andThen/compose of FailableIntUnaryOperator, as its default methods do them.
 */
public final class FailableOperators {

    public static FailableIntUnaryOperator andThen(final FailableIntUnaryOperator self, final FailableIntUnaryOperator after) {
        // A null after is rejected when composing, not on the first apply.
        Objects.requireNonNull(after);
        return new ComposedIntUnaryOperator(self, after);
    }

    /**
     * With self x -> x * 2 and before x -> x + 1, input 3 becomes 4 and then 8.
     */
    public static FailableIntUnaryOperator compose(final FailableIntUnaryOperator self, final FailableIntUnaryOperator before) {
        Objects.requireNonNull(before);
        // ComposedIntOperator applies its second operand (before) first.
        return new ComposedIntOperator(self, before);
    }
}
