/*
 * Maps any long input to 0.0; it keeps no state, so the single ZERO instance can be shared.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongToDoubleFunction;

/**
 * Zero LongToDouble Function.
 */
public final class ZeroLongToDoubleFunction implements FailableLongToDoubleFunction {

    public static final ZeroLongToDoubleFunction ZERO = new ZeroLongToDoubleFunction();

    @Override
    public double applyAsDouble(final long value) {
        return 0.0d;
    }
}
