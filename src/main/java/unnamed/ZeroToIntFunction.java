/*
 * Stateless function that returns 0 for every argument, null included, so one shared INSTANCE
 * serves every caller.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableToIntFunction;

public final class ZeroToIntFunction  implements FailableToIntFunction {

    public static final ZeroToIntFunction INSTANCE = new ZeroToIntFunction();

    @Override
    public final int applyAsInt(final Object t) throws Throwable {
        return 0;
    }
}
