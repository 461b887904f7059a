/*
 * Merges two lists by appending right onto left, so left is changed and returned, not copied.
 */
package unnamed;

import java.util.List;
import java.util.function.BinaryOperator;

public final class ListMerger<E> implements BinaryOperator<List<E>> {
    public static final ListMerger INSTANCE = new ListMerger();

    public final List<E> apply(List<E> left, List<E> right) {
        left.addAll(right);
        return left;
    }

}
