/*
 * Chains two Apache Commons Lang failable functions. apply passes both arguments to first, then
 * passes that result to after; andThen hands further chaining to BiFunctionUtils.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

public final class ComposedFailableBiFunction
    implements FailableBiFunction {
    public final FailableBiFunction first;
    public final FailableFunction after;

    public ComposedFailableBiFunction(final FailableBiFunction first, final FailableFunction after) {
        this.first = first;
        this.after = after;
    }

    @Override
    public final Object apply(final Object t, final Object u) throws Throwable {
        // after runs only if first returns normally, and any Throwable from either function
        // reaches the caller unchanged.
        return after.apply(first.apply(t, u));
    }

    @Override
    public FailableBiFunction andThen(FailableFunction function) {
        return BiFunctionUtils.andThen(this, function);
    }
}
