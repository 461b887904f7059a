package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class LongUnaryOperatorUtils {

    /**
     * Returns a composed function that first applies this
     * FailableLongUnaryOperator to its input, and then applies the after
     * FailableLongUnaryOperator to the result. If evaluation of either
     * operator throws an exception, it is relayed to the caller of the
     * composed operator.
     *
     * @param self The instance.
     * @param after the operator to apply after this operator is applied
     * @return a composed operator that first applies this operator and then
     * applies the after operator
     * @throws NullPointerException if after is null
     */
    public static FailableLongUnaryOperator andThen(final FailableLongUnaryOperator self, final FailableLongUnaryOperator after) {
        Objects.requireNonNull(after);
        return (final long t) -> after.applyAsLong(self.applyAsLong(t));
    }
    /**
     * Returns a composed function that first applies the before
     * FailableLongUnaryOperator to its input, and then applies this operator
     * to the result. If evaluation of either operator throws an exception, it
     * is relayed to the caller of the composed operator.
     *
     * @param self The instance.
     * @param before the operator to apply before this operator is applied
     * @return a composed operator that first applies the before operator and
     * then applies this operator
     * @throws NullPointerException if before is null
     */
    public static FailableLongUnaryOperator compose(final FailableLongUnaryOperator self, final FailableLongUnaryOperator before) {
        Objects.requireNonNull(before);
        return (final long v) -> self.applyAsLong(before.applyAsLong(v));
    }


}
