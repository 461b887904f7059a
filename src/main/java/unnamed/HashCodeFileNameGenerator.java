/*
 * Names a cached file by the decimal form of the URI's String.hashCode(), which can be negative
 * and so begin with a minus sign.
 */
package unnamed;

/**
 * Cache file names: the URL's hash code.
 */
public class HashCodeFileNameGenerator {
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
