package com.unity3d.pge.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.unity3d.pge.Answer;
import com.unity3d.pge.SdkInitState;
import com.unity3d.pge.UnityPge;
import com.unity3d.pge.properties.SdkProperties;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives UnityPge.initialize under Robolectric and acts for the web app through the shadow of
 * the WebViewApp's WebView, which runs no script.
 */
class PgeTestWebApp {
    static final String PAGE_URL = new File("stubs/pge/webview.html").toURI().toString();

    /**
     * Starts initialize from NOT_INITIALIZED with INTERNET granted and waits until the
     * downloaded page is in a new WebViewApp, whose WebView it returns; the page has not
     * finished loading yet.
     */
    static WebView startInitialize(String projectId) {
        WebViewApp previous = WebViewApp.getCurrentApp();
        initialize(projectId);
        waitUntil(() -> WebViewApp.getCurrentApp() != previous);
        return WebViewApp.getCurrentApp().webView;
    }

    /**
     * Initializes through to the end of the page load, and runs what resolveQueues sent.
     */
    static WebView initializeAndFinishLoading(String projectId) {
        WebView webView = startInitialize(projectId);
        finishLoading(webView);
        idle();
        return webView;
    }

    static void initialize(String projectId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        SdkProperties.setInitState(SdkInitState.NOT_INITIALIZED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPge.initialize(activity, projectId);
    }

    static void finishLoading(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the next task posted to the main thread, such as one invokeMethod call.
     */
    static void runOneTask() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /**
     * Checks that the last script evaluated calls window.webview.function and returns its
     * arguments.
     */
    static JSONArray lastCall(WebView webView, String function) throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "window.webview." + function + "(";
        assertTrue("evaluated: " + script, script != null && script.startsWith(prefix) && script.endsWith(")"));
        return new JSONArray("[" + script.substring(prefix.length(), script.length() - 1) + "]");
    }

    static void assertAnswer(String expectedName, String expectedAlternative, Answer answer) {
        assertEquals(expectedName, answer.getName());
        assertEquals(expectedAlternative, answer.getChosenAlternative());
    }
}
