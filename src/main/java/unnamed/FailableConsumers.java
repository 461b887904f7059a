/*
 * Chains two failable consumers into one that runs them in sequence through AndThenConsumer.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableConsumer;

public final class FailableConsumers {

    public static <O, T extends Throwable> FailableConsumer<O, T> andThen(FailableConsumer<O, T> fa, final FailableConsumer<O, T> fb) {
        // Only fb is checked when the chain is built, so a null second consumer throws
        // NullPointerException here rather than later.
        Objects.requireNonNull(fb);
        return new AndThenConsumer(fa, fb);
    }
}
