package unnamed;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class ComposedIntOperator  implements FailableIntUnaryOperator {

    public final FailableIntUnaryOperator first;
    public final FailableIntUnaryOperator second;

    /**
     * Constructs a chain of two operators.
     *
     * @param first
     *            the first operator to invoke.
     * @param second
     *            the second operator.
     */
    public ComposedIntOperator(final FailableIntUnaryOperator first, final FailableIntUnaryOperator second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Applies second first, then first to its result. Example: with second = x + 1 and first = x *
     * 2, an input of 3 gives 8.
     */
    @Override
    public final int applyAsInt(final int e) throws Throwable {
        return first.applyAsInt(second.applyAsInt(e));
    }
}
