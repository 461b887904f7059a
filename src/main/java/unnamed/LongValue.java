/*
 * Mutable, serializable holder of a long, printed as its bare decimal value.
 */
package unnamed;

import java.io.Serializable;

public final class LongValue  implements Serializable {

    /**
     * The value.
     */
    public long value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
