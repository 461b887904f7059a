/*
 * Failable to-int function that returns 0 for every pair of arguments, ignoring both, including
 * nulls.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableToIntBiFunction;

public final class ZeroIntBiFunction implements FailableToIntBiFunction {
    public static final ZeroIntBiFunction INSTANCE = new ZeroIntBiFunction();

    @Override
    public final int applyAsInt(Object first, Object second) {
        return 0;
    }
}
