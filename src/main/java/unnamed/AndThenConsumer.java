/*
 * Chains two FailableConsumer values so that one accept call passes the same object to both in
 * turn.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableConsumer;

/**
 * Runs first, then second, with the same value; if first throws, second does not run.
 */
public final class AndThenConsumer implements FailableConsumer {
    public final FailableConsumer first;
    public final FailableConsumer second;

    public AndThenConsumer(FailableConsumer first, FailableConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) throws Throwable {
        first.accept(value);
        // Runs only after first returns normally; if second throws, first's effects have already
        // happened.
        second.accept(value);
    }
}
