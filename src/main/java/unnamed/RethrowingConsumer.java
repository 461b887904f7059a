/*
 * Shared stateless consumer that throws whatever Throwable it is given, by way of
 * Failable.rethrow. Passing anything that is not a Throwable fails the cast with a
 * ClassCastException.
 */
package unnamed;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;

public final class RethrowingConsumer implements FailableConsumer {
    public static final RethrowingConsumer instance = new RethrowingConsumer();

    @Override
    public final void accept(Object throwable) {
        Failable.rethrow((Throwable) throwable);
    }

    @Override
    public FailableConsumer andThen(FailableConsumer after) {
        return FailableConsumers.andThen(this, after);
    }
}
