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
        String str = "";
        this.webView = new WebView(context);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(str);
        try {
            InputStream open = context.getAssets().open("parser_hexdec.js");
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            str = new String(bArr);
        }catch (IOException unused){
        }
        this.script=str;
    }

    public void parseHtml(final String html, final SearchParser.StringCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject jSONObject=new JSONObject(new HashMap<String, String>() {{
                    put("html",html);
                }});
                StringBuilder sb = new StringBuilder();
                MiscUtils.appendStrings(sb,script,"; ","par_hex_dec","(");
                sb.append(jSONObject.toString());
                sb.append(");");
                webView.evaluateJavascript(sb.toString(),new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        String str = null;
                        if(value!=null){
                            try{str = new JsonParser().parse(value).getAsString();
                            }catch (Exception e) {
                             e.printStackTrace();
                            }
                        }
                        callback.onResult(str);
                    }
                });
            }
        });
    }
}
