/*
 * Feeds one int to two FailableIntConsumer values in turn; an exception from either propagates to
 * the caller unchanged.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntConsumer;

/**
 * Runs first, then second, with the same value; if first throws, second does not run.
 */
public final class FailableIntConsumerAndThen implements FailableIntConsumer {
    public final FailableIntConsumer first;
    public final FailableIntConsumer second;

    public FailableIntConsumerAndThen(FailableIntConsumer first, FailableIntConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(int value) throws Throwable {
        first.accept(value);
        // Runs only after first returns normally.
        second.accept(value);
    }
}
