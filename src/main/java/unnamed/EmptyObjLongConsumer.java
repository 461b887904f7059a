/*
 * No-op FailableObjLongConsumer, reused through INSTANCE; accept ignores both arguments and throws
 * nothing.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableObjLongConsumer;

public final class EmptyObjLongConsumer implements FailableObjLongConsumer {

    public static final EmptyObjLongConsumer INSTANCE = new EmptyObjLongConsumer();

    @Override
    public final void accept(Object arg1, long arg2) {
    }

}
