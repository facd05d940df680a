/*
 * Robolectric tests of how UnityPge's user attributes, reward events and GDPR consent reach the
 * web app. Each call becomes a script on window.webview. The shadow WebView records that script
 * without running it, and lastCall reads its arguments back. Calls made before the page finishes
 * loading are held and sent afterwards, one main-looper task per call; once the SDK is
 * initialized, each call is sent after one idle.
 */
package com.unity3d.pge.webview;

import static com.unity3d.pge.webview.PgeTestWebApp.PAGE_URL;
import static com.unity3d.pge.webview.PgeTestWebApp.finishLoading;
import static com.unity3d.pge.webview.PgeTestWebApp.idle;
import static com.unity3d.pge.webview.PgeTestWebApp.initializeAndFinishLoading;
import static com.unity3d.pge.webview.PgeTestWebApp.lastCall;
import static com.unity3d.pge.webview.PgeTestWebApp.runOneTask;
import static com.unity3d.pge.webview.PgeTestWebApp.startInitialize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.unity3d.pge.Answer;
import com.unity3d.pge.SdkInitState;
import com.unity3d.pge.UnityPge;
import com.unity3d.pge.properties.SdkProperties;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPgeEventsTest {

    @Test
    public void attributesRewardEventsAndConsentWaitUntilThePageHasLoaded() throws Exception {
        // Points initialize at a local page file, not a network address.
        SdkProperties.setWebViewUrl(PAGE_URL);
        // Clears state left by earlier tests, so the next calls are held instead of sent.
        SdkProperties.setInitState(SdkInitState.NOT_INITIALIZED);
        UnityPge.setUserAttribute("level", "3");
        UnityPge.rewardEvent("purchase", Collections.singletonMap("item", "sword"));
        UnityPge.setGdprConsent(true);

        WebView webView = startInitialize("project-8");
        // The consent set before initialize goes to the web app with its URL.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl.contains("gdprConsent=given"));
        // Idling before the load has finished must still send nothing.
        idle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        finishLoading(webView);
        // Runs one task per held call, so each script can be checked before the next one replaces
        // it as the last evaluated script. Attributes go first, then the reward event.
        runOneTask();
        // Attributes travel as one JSON string argument, with the value as the string "3".
        assertEquals("3", new JSONObject(lastCall(webView, "setUserAttributes").getString(0)).getString("level"));
        runOneTask();
        JSONObject event = new JSONObject(lastCall(webView, "reward").getString(0));
        assertEquals("purchase", event.getString("name"));
        assertEquals("sword", event.getJSONArray("attributes").getJSONObject(0).getString("value"));
    }

    @Test
    public void onceInitializedEachCallReachesTheWebApp() throws Exception {
        SdkProperties.setWebViewUrl(PAGE_URL);
        WebView webView = initializeAndFinishLoading("project-8");

        UnityPge.setUserAttribute("score", 10);
        idle();
        // The integer 10 arrives as the string "10".
        assertEquals("10", new JSONObject(lastCall(webView, "setUserAttributes").getString(0)).getString("score"));

        UnityPge.rewardEvent("level_up");
        idle();
        assertEquals("level_up", new JSONObject(lastCall(webView, "reward").getString(0)).getString("name"));
        // An attribute without a value drops the event.
        UnityPge.rewardEvent("broken", Collections.singletonMap("item", null));
        idle();
        // The last reward call is still "level_up", so the "broken" event was never sent.
        assertEquals("level_up", new JSONObject(lastCall(webView, "reward").getString(0)).getString("name"));

        UnityPge.setGdprConsent(false);
        idle();
        // false is sent as "denied".
        assertEquals("[\"denied\"]", lastCall(webView, "setGdprConsent").toString());

        // use sends the name, the chosen alternative and the decision id. From ("d-8", "color",
        // "group-a", "signature", "blue") this gives ["color","blue","d-8"], without the group or
        // the signature.
        new Answer("d-8", "color", "group-a", "signature", "blue").use();
        idle();
        JSONArray use = lastCall(webView, "use");
        assertEquals("[\"color\",\"blue\",\"d-8\"]", use.toString());
    }
}
