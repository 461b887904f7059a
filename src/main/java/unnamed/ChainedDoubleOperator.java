/*
 * Runs two failable double operations as one, feeding the result of second into first; compose in
 * FailableDoubleUnaryOperators builds it, and andThen and compose here wrap it again.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

/**
 * Chained {@link FailableDoubleUnaryOperator}.
 */
public final class ChainedDoubleOperator implements FailableDoubleUnaryOperator {

    public final FailableDoubleUnaryOperator first;
    public final FailableDoubleUnaryOperator second;

    public ChainedDoubleOperator(final FailableDoubleUnaryOperator first, final FailableDoubleUnaryOperator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator after) {
        return FailableDoubleUnaryOperators.andThen(this, after);
    }

    @Override
    public double applyAsDouble(double operand) throws Throwable {
        // second runs first: with second = x + 1 and first = x * 2, operand 3 gives 4, then 8; an
        // exception from either propagates to the caller.
        return first.applyAsDouble(second.applyAsDouble(operand));
    }

    @Override
    public FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator before) {
        return FailableDoubleUnaryOperators.compose(this, before);
    }
}
