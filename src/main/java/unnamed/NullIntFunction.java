package unnamed;

import org.apache.commons.lang3.function.FailableIntFunction;

public final class NullIntFunction implements FailableIntFunction {

    public static final NullIntFunction INSTANCE = new NullIntFunction();

    @Override
    public final Object apply(int x) {
        return null;
    }
}
