/*
 * Chains two failable long consumers so that both run on the same value.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongConsumer;

/**
 * andThen of FailableLongConsumer, as its default method does it.
 */
public final class LongConsumerOps {

    public static FailableLongConsumer andThen(final FailableLongConsumer self, final FailableLongConsumer after) {
        // Only after is checked, and it is checked now, so a null after fails when the chain is
        // built and not on its first use.
        Objects.requireNonNull(after);
        return t -> {
            // If self throws, after does not run and the exception passes to the caller.
            self.accept(t);
            after.accept(t);
        };
    }
}
