package unnamed;

import java.security.MessageDigest;

public final class HashHelper {
    public String text;

    public HashHelper(String str) {
        this.text = str;
    }

    public final String hash(String text) {
        String hash;
        try {
            hash = com.ironsource.sdk.utils.c.a(text);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to a locally computed MD5 hex digest
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(text.getBytes());
                byte[] digest = instance.digest();
                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : digest) {
                    String hexString = Integer.toHexString(b & 255);
                    if (hexString.length() < 2) {
                        hexString = "0" + hexString;
                    }
                    stringBuilder.append(hexString);
                }
                hash = stringBuilder.toString();
            } catch (Exception e2) {
                e2.printStackTrace();
                hash = "";
            }
        }
        return hash;
    }
}
