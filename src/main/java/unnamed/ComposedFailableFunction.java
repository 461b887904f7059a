/*
 * Wraps two failable functions as one function; andThen and compose hand this pair to
 * FailableFunctions helpers so further functions can be chained around it.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableFunction;

/** Applies {@code inner} first, then {@code outer} to its result. */
public final class ComposedFailableFunction implements FailableFunction {

    public final FailableFunction outer;
    public final FailableFunction inner;

    public ComposedFailableFunction(FailableFunction outer, FailableFunction inner) {
        this.outer = outer;
        this.inner = inner;
    }

    @Override
    public FailableFunction andThen(FailableFunction after) {
        return FailableFunctions.andThen(this, after);
    }

    @Override
	public final Object apply(Object t) throws Throwable {
        // If inner throws, outer is never called; with inner x+1 and outer x*2, an input of 3
        // becomes 4 and then 8.
        return outer.apply(inner.apply(t));
    }

    @Override
    public FailableFunction compose(FailableFunction before) {
        return FailableFunctions.compose(this, before);
    }

}
