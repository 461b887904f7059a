/*
 * Chains two failable double operators: the input goes through first, and that result goes through
 * second. An exception from either one reaches the caller unchanged. andThen and compose pass this
 * chain to FailableDoubleUnaryOperators to build longer chains.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

/**
 * Composite operation.
 */
public final class ComposedDoubleUnaryOperator implements FailableDoubleUnaryOperator {

    public final FailableDoubleUnaryOperator first;
    public final FailableDoubleUnaryOperator second;

    public ComposedDoubleUnaryOperator(final FailableDoubleUnaryOperator first, final FailableDoubleUnaryOperator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public FailableDoubleUnaryOperator andThen(final FailableDoubleUnaryOperator f) {
        return FailableDoubleUnaryOperators.andThen(this, f);
    }

    @Override
    public FailableDoubleUnaryOperator compose(final FailableDoubleUnaryOperator f) {
        return FailableDoubleUnaryOperators.compose(this, f);
    }

    @Override
    public final double applyAsDouble(final double source) throws Throwable {
        // Order matters: if first is x+1 and second is x*2, input 3 becomes 4 and then 8, while
        // the reverse order would give 7.
        return second.applyAsDouble(first.applyAsDouble(source));
    }

}
