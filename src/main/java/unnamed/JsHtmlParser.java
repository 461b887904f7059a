/*
 * Runs HTML through a JavaScript function inside an off-screen WebView. The constructor enables
 * JavaScript and reads the parser_hexdec.js asset into script. parseHtml posts work to the main
 * thread, where it builds a statement of the whole script followed by a par_hex_dec call with a
 * JSON argument. It evaluates that statement, decodes the JSON-encoded result and always calls the
 * callback, passing null when there is no usable string.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class JsHtmlParser {
    public String script;
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public JsHtmlParser(Context context) {
        String script = "";
        this.webView = new WebView(context);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(script);
        try {
            InputStream input = context.getAssets().open("parser_hexdec.js");
            byte[] bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
            // If opening or reading the asset throws IOException, script keeps its initial literal
            // value.
            script = new String(bytes);
        }catch (IOException unused){
        }
        this.script=script;
    }

    public void parseHtml(final String html, final SearchParser.StringCallback callback) {
        // WebView methods must be called on the main thread, so the work is posted to its Looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Serializing through JSONObject escapes quotes and newlines, so any HTML becomes
                // a valid literal, e.g. {"html":"<a href=\"x\">"}.
                JSONObject args=new JSONObject(new HashMap<String, String>() {{
                    put("html",html);
                }});
                StringBuilder call = new StringBuilder();
                // The full script is sent again on every call, ahead of the function call.
                MiscUtils.appendStrings(call,script,"; ","par_hex_dec","(");
                call.append(args.toString());
                call.append(");");
                webView.evaluateJavascript(call.toString(),new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        String result = null;
                        if(value!=null){
                            // evaluateJavascript returns the result encoded as JSON, so a string
                            // comes quoted; parsing and getAsString turn "\"abc\"" into abc, while
                            // a non-string result throws and leaves result null.
                            try{result = new JsonParser().parse(value).getAsString();
                            }catch (Exception e) {
                             e.printStackTrace();
                            }
                        }
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
