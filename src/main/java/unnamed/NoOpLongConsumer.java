package unnamed;

import org.apache.commons.lang3.function.FailableLongConsumer;

/**
 * Represents a no-op for {@link FailableLongConsumer}.
 */
public final class NoOpLongConsumer implements FailableLongConsumer {

    /**
     * Singleton on a final class.
     */
    public static final NoOpLongConsumer INSTANCE = new NoOpLongConsumer();

    @Override
    public final void accept(final long value) {
        // Intentionally does nothing.
    }

    /**
     * Composition goes through LongConsumerOps with this instance first. Its own accept adds
     * nothing.
     */
    @Override
    public FailableLongConsumer andThen(FailableLongConsumer after) {
        return LongConsumerOps.andThen(this, after);
    }
}
