package com.unity3d.pge.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.pge.log.DeviceLog;
import com.unity3d.pge.webview.bridge.CallbackStatus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the WebView that runs the web app and calls the web app's functions. Must be created on
 * the main thread.
 */
public class WebViewApp {
    private static WebViewApp _currentApp;

    WebView webView;

    /**
     * Loads the page, with the URL it came from as base, and becomes the current app.
     */
    public WebViewApp(Context context, String url, String page, WebViewClient webViewClient) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        _currentApp = this;
        webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
    }

    public static WebViewApp getCurrentApp() {
        return _currentApp;
    }

    /**
     * Evaluates window.className.methodName(params) on the main thread, the params as JSON
     * values, and passes the outcome to the static callback: (status) or (status, result) as
     * its parameter count asks. The status is ERROR when the script's value is null or
     * undefined, else OK with the value: a string as itself, anything else as its JSON text.
     */
    public void invokeMethod(String className, String methodName, final Method callback, Object... params) {
        JSONArray jsonParams = new JSONArray();
        for (Object param : params) {
            jsonParams.put(param);
        }
        String args = jsonParams.toString();
        final String script = "window." + className + "." + methodName + "(" + args.substring(1, args.length() - 1) + ")";

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DeviceLog.debug("Invoking web app: " + script);
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (value == null || value.equals("null")) {
                            invokeCallback(callback, CallbackStatus.ERROR, null);
                            return;
                        }
                        try {
                            invokeCallback(callback, CallbackStatus.OK, String.valueOf(new JSONArray("[" + value + "]").get(0)));
                        } catch (JSONException e) {
                            DeviceLog.error("Web app returned a value that is not JSON: " + value);
                            invokeCallback(callback, CallbackStatus.ERROR, null);
                        }
                    }
                });
            }
        });
    }

    private static void invokeCallback(Method callback, CallbackStatus status, String result) {
        try {
            if (callback.getParameterTypes().length == 1) {
                callback.invoke(null, status);
            } else {
                callback.invoke(null, status, result);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            DeviceLog.error("Web app callback " + callback.getName() + " failed: " + e);
        }
    }
}
