package unnamed;

/**
 * Marks the screen (MainActivity) that hands itself to the fragments it opens; they cast it back
 * to call it. The colours themselves are ThemeColors2.
 */
public interface ThemeColors {
}
