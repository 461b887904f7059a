/*
 * Chains two failable int operators so the output of first becomes the input of second.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class ComposedIntUnaryOperator implements FailableIntUnaryOperator {
    public final FailableIntUnaryOperator first;
    public final FailableIntUnaryOperator second;

    @Override
    public final int applyAsInt(int i) throws Throwable {
        // With first adding 1 and second doubling, an input of 3 gives 8. A Throwable from first
        // stops the chain before second runs.
        return this.second.applyAsInt(this.first.applyAsInt(i));
    }

    public ComposedIntUnaryOperator(FailableIntUnaryOperator first, FailableIntUnaryOperator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public FailableIntUnaryOperator andThen(FailableIntUnaryOperator failableIntUnaryOperator) {
        return FailableOperators.andThen(this, failableIntUnaryOperator);
    }

    @Override
    public FailableIntUnaryOperator compose(FailableIntUnaryOperator failableIntUnaryOperator) {
        return FailableOperators.compose(this, failableIntUnaryOperator);
    }
}
