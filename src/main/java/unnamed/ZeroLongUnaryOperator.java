/*
 * Long operator that maps every input to zero, shared through the single ZERO instance; andThen
 * and compose chain it through LongUnaryOperatorUtils.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class ZeroLongUnaryOperator implements FailableLongUnaryOperator {

    public static final ZeroLongUnaryOperator ZERO = new ZeroLongUnaryOperator();

    @Override
    public FailableLongUnaryOperator andThen(FailableLongUnaryOperator after) {
        return LongUnaryOperatorUtils.andThen(this, after);
    }

	@Override
	public final long applyAsLong(final long l) {
        // The input is ignored: 5, -1 and Long.MAX_VALUE all give 0, and nothing is thrown.
        return 0L;
    }

    @Override
    public FailableLongUnaryOperator compose(FailableLongUnaryOperator before) {
        return LongUnaryOperatorUtils.compose(this, before);
    }
}
