package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

/**
 * Builds composed {@link FailableDoubleUnaryOperator}s.
 */
public final class FailableDoubleUnaryOperators {

    /**
     * Composes {@code op1} with {@code op2}.
     *
     * @param op1 The first operation.
     * @param op2 The second operation, must not be null.
     * @return The composed operation.
     */
    public static FailableDoubleUnaryOperator andThen(final FailableDoubleUnaryOperator op1, final FailableDoubleUnaryOperator op2) {
        // Only op2 is checked here; op1 is passed on as given.
        Objects.requireNonNull(op2);
        return new ComposedDoubleUnaryOperator(op1, op2);
    }

    /**
     * Returns an operation that applies {@code op2}, then {@code op1}.
     *
     * @param op1 The first operation.
     * @param op2 The second operation, must not be null.
     * @return The composed operation.
     */
    public static FailableDoubleUnaryOperator compose(final FailableDoubleUnaryOperator op1, final FailableDoubleUnaryOperator op2) {
        Objects.requireNonNull(op2);
        // The result runs op2 before op1: compose(x+1, x*2) applied to 3 gives 7.
        return new ChainedDoubleOperator(op1, op2);
    }
}
