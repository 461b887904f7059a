package unnamed;

import org.apache.commons.lang3.function.FailableDoubleToIntFunction;

/**
 * A failable double-to-int function that returns 0 for every input, including NaN and infinities.
 * It is shared as the single INSTANCE.
 */
public final class ZeroDoubleToIntFunction implements FailableDoubleToIntFunction {
    public static final ZeroDoubleToIntFunction INSTANCE = new ZeroDoubleToIntFunction();

    @Override
    public final int applyAsInt(double value) {
        return 0;
    }
}
