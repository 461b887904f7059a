/*
 * Composes a FailableBiFunction with a function applied to its result.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

/**
 * andThen of FailableBiFunction, as its default method does it.
 */
public final class BiFunctionUtils {

    public static FailableBiFunction andThen(final FailableBiFunction self, final FailableFunction after) {
        // A null after fails here with NullPointerException, not later when the result is applied.
        Objects.requireNonNull(after);
        return new ComposedFailableBiFunction(self, after);
    }
}
