/*
 * A shared, stateless FailableDoubleFunction that ignores its argument and always returns null.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoubleFunction;

public final class NullDoubleFunction implements FailableDoubleFunction {
    public static final NullDoubleFunction INSTANCE = new NullDoubleFunction();

    @Override
    public final Object apply(double d) {
        return null;
    }
}
