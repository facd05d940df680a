/*
 * Starts the SDK off the main thread. It reads the web app URL from the configuration, downloads
 * the page on this worker thread, and then posts to the main looper to build a WebViewApp that
 * loads the page text. The page-load callbacks finish initialization: they move the state out of
 * INITIALIZING to INITIALIZED and resolve the queues, or to FAILED and give default answers. A
 * missing URL or a download IOException ends in FAILED through fail(). Every state change and
 * every UnityPge call in this class runs on the main thread.
 */
package com.unity3d.pge.configuration;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.pge.SdkInitState;
import com.unity3d.pge.UnityPge;
import com.unity3d.pge.log.DeviceLog;
import com.unity3d.pge.properties.ClientProperties;
import com.unity3d.pge.properties.SdkProperties;
import com.unity3d.pge.webview.WebViewApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the web app's page, then loads it in a WebViewApp on the main thread. The SDK is
 * INITIALIZED once the page has finished loading; a missing URL, a failed download or a page
 * error makes it FAILED and answers the queued questions with defaults.
 */
public class InitializeThread extends Thread {
    /**
     * Read once, in run, for its web app URL.
     */
    private final Configuration configuration;

    /**
     * Private so callers go through initialize; the thread name identifies it in thread dumps.
     */
    private InitializeThread(Configuration configuration) {
        super("UnityPgeInitializeThread");
        this.configuration = configuration;
    }

    /**
     * Returns at once; the outcome shows up later on the main thread, through SdkProperties and
     * UnityPge.
     */
    public static void initialize(Configuration configuration) {
        new InitializeThread(configuration).start();
    }

    @Override
    public void run() {
        final String url = configuration.getWebViewUrl();
        // A null URL fails without any network attempt.
        if (url == null) {
            fail("no web app URL set");
            return;
        }

        final String page;
        try {
            // This blocking read happens here because Android forbids network access on the main
            // thread.
            page = download(url);
        } catch (IOException e) {
            fail("failed to download the web app from " + url + ": " + e);
            return;
        }

        // The WebView must be created on the main thread, so it is built only after the download
        // has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The download URL becomes the base URL, so relative references in the page
                // resolve against it.
                new WebViewApp(ClientProperties.getApplicationContext(), url, page, new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String finishedUrl) {
                        // A WebView also calls this after an error, which has already set FAILED.
                        if (SdkProperties.getInitState() != SdkInitState.INITIALIZING) {
                            return;
                        }
                        DeviceLog.info("Unity Pge web app loaded");
                        SdkProperties.setInitState(SdkInitState.INITIALIZED);
                        UnityPge.resolveQueues();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // After the first outcome the state is no longer INITIALIZING, so a second
                        // error is ignored, as is an error that arrives after the finish.
                        if (SdkProperties.getInitState() != SdkInitState.INITIALIZING) {
                            return;
                        }
                        DeviceLog.error("Error while loading the Unity Pge web app: " + description);
                        SdkProperties.setInitState(SdkInitState.FAILED);
                        UnityPge.resolveQuestionsWithDefaultAnswers();
                    }
                });
            }
        });
    }

    /**
     * Reads the whole body into memory in 8192-byte chunks. An empty body gives "". The
     * try-with-resources closes the stream on every path, and an IOException from the open or from
     * a read reaches run's catch.
     */
    private static String download(String url) throws IOException {
        try (InputStream input = new URL(url).openStream()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // All bytes are decoded once at the end, so a multi-byte UTF-8 character split across
            // two chunks still decodes correctly.
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Posts instead of acting at once, so this FAILED path also changes the state and calls
     * UnityPge on the main thread.
     */
    private static void fail(final String reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DeviceLog.error("Error while initializing Unity Pge: " + reason);
                SdkProperties.setInitState(SdkInitState.FAILED);
                UnityPge.resolveQuestionsWithDefaultAnswers();
            }
        });
    }
}
