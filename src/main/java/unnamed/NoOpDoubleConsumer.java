/*
 * Failable double consumer that discards every value, shared through the single INSTANCE.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

public final class NoOpDoubleConsumer implements FailableDoubleConsumer {
    public static final NoOpDoubleConsumer INSTANCE = new NoOpDoubleConsumer();

    @Override
    public final void accept(double d) {
    }

    @Override
    public FailableDoubleConsumer andThen(FailableDoubleConsumer consumer) {
        return FailableComposer.andThen(this, consumer);
    }
}
