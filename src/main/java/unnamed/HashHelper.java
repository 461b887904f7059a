package unnamed;

public final class HashHelper {
    public String text;

    public HashHelper(String str) {
        this.text = str;
    }
}
