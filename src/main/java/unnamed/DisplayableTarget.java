package unnamed;

/**
 * Something a loaded image is shown in.
 */
public interface DisplayableTarget {
}
