/*
 * Gives page JavaScript the token's text on the first call only. tokenIssued is set before
 * returning, so every later call on the same bridge gets an empty string.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class TokenBridge {
    public HashHelper token;
    public boolean tokenIssued = false;

    @JavascriptInterface
    public final String getTokenForMessaging() {
        if (this.tokenIssued) {
            return "";
        }
        this.tokenIssued = true;
        return this.token.text;
    }

    public TokenBridge(HashHelper token) {
        this.token = token;
    }
}
