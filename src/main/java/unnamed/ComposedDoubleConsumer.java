package unnamed;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

/**
 * Composes two consumers together as a chain.
 */
public final class ComposedDoubleConsumer  implements FailableDoubleConsumer {
	public final FailableDoubleConsumer first;
	public final FailableDoubleConsumer second;

	/**
	 * Constructs a chain of two consumers.
	 *
	 * @param first
	 *            the first consumer to invoke.
	 * @param second
	 *            the second consumer.
	 */
	public ComposedDoubleConsumer(final FailableDoubleConsumer first, final FailableDoubleConsumer second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Runs first, then second, with the same value. If first throws, second never runs and the
	 * throwable propagates to the caller.
	 */
	@Override
	public final void accept(final double value) throws Throwable {
		first.accept(value);
		second.accept(value);
	}
}
