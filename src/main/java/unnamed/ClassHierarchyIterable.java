/*
 * Walks a class and then each superclass in turn, up to the root. Each iterator() call makes its
 * own MutableObject cursor, so iterators advance independently. next() returns the cursor and
 * moves it to getSuperclass(); hasNext() stops once that gives null, so String yields String and
 * then Object, and an interface yields only itself.
 */
package unnamed;

import java.util.Iterator;

import org.apache.commons.lang3.mutable.MutableObject;

/*
 * An {@code Iterable} for class hierarchy.
 */
public final class ClassHierarchyIterable implements Iterable<Class<?>> {

    public final Class<?> type;

    public ClassHierarchyIterable(final Class<?> type) {
        this.type = type;
    }

    @Override
    public final Iterator<Class<?>> iterator() {
        final MutableObject<Class<?>> next = new MutableObject<Class<?>>(type);
        return new Iterator<Class<?>>() {
            @Override
            public boolean hasNext() {
                return next.getValue() != null;
            }

            @Override
            public Class<?> next() {
                final Class<?> result = next.getValue();
                next.setValue(result.getSuperclass());
                return result;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
