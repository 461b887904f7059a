/*
 * Each call evaluates in a new Rhino scope with only JavaScript's standard objects, so, unlike a
 * real WebView, no page, DOM or variable from an earlier call is visible.
 */
package jsengine;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

// Stand-in for the JavaScript engine of the host's WebView, which Robolectric lacks: a shadow of
// WebView.evaluateJavascript that runs the script in Rhino and, as a WebView does, hands the
// callback the script's value as a JSON literal on the main thread. Installed by
// robolectric.properties (shadows=jsengine.ShadowJsWebView) for the tests and the run.
@Implements(WebView.class)
public class ShadowJsWebView extends ShadowWebView {

    @Implementation
    protected void evaluateJavascript(String script, final ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        String value;
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            Object result = cx.evaluateString(scope, script, "evaluateJavascript", 1, null);
            Object json = NativeJSON.stringify(cx, scope, result, null, null);
            value = json instanceof String ? (String) json : "null";
        } catch (RuntimeException e) {
            value = "null";
        } finally {
            Context.exit();
        }
        if (callback != null) {
            final String literal = value;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveValue(literal);
                }
            });
        }
    }
}
