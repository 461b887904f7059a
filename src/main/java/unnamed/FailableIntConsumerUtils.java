/*
 * Builds one combined int consumer from two consumers by wrapping them in a
 * FailableIntConsumerAndThen.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntConsumer;

public final class FailableIntConsumerUtils {

    public static FailableIntConsumer andThen(FailableIntConsumer consumer1, FailableIntConsumer consumer2) {
        // Only the second consumer is checked here, so a null second consumer fails at once.
        Objects.requireNonNull(consumer2);
        return new FailableIntConsumerAndThen(consumer1, consumer2);
    }
}
