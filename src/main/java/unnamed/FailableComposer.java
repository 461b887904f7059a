/*
 * Chains two FailableDoubleConsumer values into a ComposedDoubleConsumer.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

/**
 * andThen of FailableDoubleConsumer, as its default method does it.
 */
public final class FailableComposer {

    public static FailableDoubleConsumer andThen(final FailableDoubleConsumer self, final FailableDoubleConsumer after) {
        // A null after fails at once, rather than on the first accept.
        Objects.requireNonNull(after);
        return new ComposedDoubleConsumer(self, after);
    }
}
