/*
 * A shared FailableToLongBiFunction whose applyAsLong ignores both arguments and always returns 0.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableToLongBiFunction;

public final class NullToLongBiFunction implements FailableToLongBiFunction {
    public static final NullToLongBiFunction INSTANCE = new NullToLongBiFunction();

    @Override
    public final long applyAsLong(Object first, Object second) {
        return 0;
    }
}
