/*
 * A shared FailableIntUnaryOperator that maps every int to 0. Chaining through andThen or compose
 * is passed on to FailableOperators helpers.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class NullIntUnaryOperator implements FailableIntUnaryOperator {
    public static final NullIntUnaryOperator INSTANCE = new NullIntUnaryOperator();

    @Override
    public final int applyAsInt(int i) {
        // The result is constant whatever the input: applyAsInt(7) returns 0.
        return 0;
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
