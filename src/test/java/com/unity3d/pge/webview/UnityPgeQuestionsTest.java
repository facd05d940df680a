/*
 * Robolectric tests of UnityPge questions. They cover the checks in createQuestion, questions held
 * before initialize and asked once the page has loaded, answers parsed from the web app's returned
 * value, and default answers on each failure path. The web app's reply is simulated by calling the
 * recorded evaluateJavascript callback with a chosen value, and answers gather in a list through
 * the listener.
 */
package com.unity3d.pge.webview;

import static com.unity3d.pge.webview.PgeTestWebApp.PAGE_URL;
import static com.unity3d.pge.webview.PgeTestWebApp.assertAnswer;
import static com.unity3d.pge.webview.PgeTestWebApp.finishLoading;
import static com.unity3d.pge.webview.PgeTestWebApp.idle;
import static com.unity3d.pge.webview.PgeTestWebApp.initialize;
import static com.unity3d.pge.webview.PgeTestWebApp.initializeAndFinishLoading;
import static com.unity3d.pge.webview.PgeTestWebApp.lastCall;
import static com.unity3d.pge.webview.PgeTestWebApp.startInitialize;
import static com.unity3d.pge.webview.PgeTestWebApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.WebView;

import com.unity3d.pge.Alternative;
import com.unity3d.pge.Answer;
import com.unity3d.pge.IUnityPgeAnswerListener;
import com.unity3d.pge.Question;
import com.unity3d.pge.SdkInitState;
import com.unity3d.pge.UnityPge;
import com.unity3d.pge.properties.SdkProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UnityPgeQuestionsTest {
    /**
     * Every answer the listener receives, in order of arrival.
     */
    private final List<Answer> answers = new ArrayList<>();
    private final IUnityPgeAnswerListener listener = answers::add;

    @Test
    public void queuedQuestionIsAskedOnceThePageHasLoadedAndGetsTheWebAppsAnswer() throws Exception {
        SdkProperties.setWebViewUrl(PAGE_URL);
        // Created before the state reset; the question only takes effect when asked.
        Question question = UnityPge.createQuestion("color", new String[] {"red", "blue"}, listener);
        SdkProperties.setInitState(SdkInitState.NOT_INITIALIZED);
        UnityPge.askQuestions(question);

        WebView webView = startInitialize("project-7");
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The base URL is the page URL plus a query string that carries the project id.
        assertTrue(page.baseUrl, page.baseUrl.startsWith(PAGE_URL + "?") && page.baseUrl.contains("projectId=project-7"));
        // The WebView is given the downloaded file's text, not the URL to fetch.
        assertTrue(page.data.contains("window.webview"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNull("asked before the page has loaded", shadowOf(webView).getLastEvaluatedJavascript());

        finishLoading(webView);
        idle();
        assertEquals(SdkInitState.INITIALIZED, SdkProperties.getInitState());
        // The first argument is the question list as a JSON string, and the second must be 5000.
        JSONArray args = lastCall(webView, "askQuestions");
        JSONObject asked = new JSONArray(args.getString(0)).getJSONObject(0);
        assertEquals("color", asked.getString("name"));
        assertEquals("blue", asked.getJSONArray("alternatives").getJSONObject(1).getString("name"));
        // A question created from plain names must be sent with answer_type NEW_UNTIL_USED.
        assertEquals("NEW_UNTIL_USED", asked.getString("answer_type"));
        assertEquals(5000, args.getInt(1));
        // No answer is given before the web app replies.
        assertTrue(answers.isEmpty());

        // The web app's function returns the answers as a JSON string.
        String webAppAnswers = "[{\"decision_id\":\"d-1\",\"decision_name\":\"color\",\"chosen_alternative\":{\"name\":\"blue\"}}]";
        // evaluateJavascript hands back a JSON-encoded value, so a returned string arrives quoted.
        // WebViewApp wraps it as "[" + value + "]" and takes element 0, which gives back the raw
        // answers text.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(webAppAnswers));
        assertEquals(1, answers.size());
        assertAnswer("color", "blue", answers.get(0));

        // Unknown names are left out of the questions sent.
        UnityPge.askQuestionsByName("color", "never-created");
        idle();
        JSONArray askedByName = new JSONArray(lastCall(webView, "askQuestions").getString(0));
        assertEquals(1, askedByName.length());
        assertEquals("color", askedByName.getJSONObject(0).getString("name"));
    }

    @Test
    public void webAppErrorOrBadPayloadGivesDefaultAnswers() throws Exception {
        SdkProperties.setWebViewUrl(PAGE_URL);
        Question question = UnityPge.createQuestion("size", new String[] {"small", "large"}, listener);
        WebView webView = initializeAndFinishLoading("project-7");

        UnityPge.askQuestions(question);
        idle();
        // The script's value is null, as when the web app's function is missing.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        UnityPge.askQuestions(question);
        idle();
        // This reply lacks the decision fields, so its "large" is ignored and the default answer
        // follows.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote("[{\"chosen_alternative\":{\"name\":\"large\"}}]"));

        assertEquals(2, answers.size());
        // The default is the first alternative, "small".
        assertAnswer("size", "small", answers.get(0));
        assertAnswer("size", "small", answers.get(1));
    }

    @Test
    public void failedInitializeGivesQueuedQuestionsDefaultAnswers() {
        Question question = UnityPge.createQuestion("shape", new String[] {"round", "square"}, listener);

        SdkProperties.setWebViewUrl(PAGE_URL);
        // With an empty project id, FAILED is expected straight after initialize, with no wait or
        // idle.
        askThenInitialize(question, "");
        assertEquals(SdkInitState.FAILED, SdkProperties.getInitState());

        SdkProperties.setInitState(SdkInitState.NOT_INITIALIZED);
        UnityPge.askQuestions(question);
        // With INTERNET denied, the environment check fails, and FAILED is again expected at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        UnityPge.initialize(Robolectric.buildActivity(Activity.class).setup().get(), "project-7");
        assertEquals(SdkInitState.FAILED, SdkProperties.getInitState());

        // A null URL fails inside InitializeThread on its own thread, so the test waits.
        SdkProperties.setWebViewUrl(null);
        askThenInitialize(question, "project-7");
        waitUntil(() -> SdkProperties.getInitState() == SdkInitState.FAILED);

        // A file that does not exist makes the download throw IOException, which leads to FAILED.
        SdkProperties.setWebViewUrl(new File("stubs/pge/no-such-page.html").toURI().toString());
        askThenInitialize(question, "project-7");
        waitUntil(() -> SdkProperties.getInitState() == SdkInitState.FAILED);

        SdkProperties.setWebViewUrl(PAGE_URL);
        SdkProperties.setInitState(SdkInitState.NOT_INITIALIZED);
        UnityPge.askQuestions(question);
        WebView webView = startInitialize("project-7");
        // An error while still INITIALIZING sets FAILED and answers the held question.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE_URL);
        assertEquals(SdkInitState.FAILED, SdkProperties.getInitState());
        // A WebView reports the end of the load after an error too.
        finishLoading(webView);
        assertEquals(SdkInitState.FAILED, SdkProperties.getInitState());

        // After FAILED, questions asked by name get their default answer at once.
        UnityPge.askQuestionsByName("shape", "never-created");

        // Six answers: one from each of the five failure paths above and one from the ask by name
        // after FAILED; "never-created" gives none.
        assertEquals(6, answers.size());
        for (Answer answer : answers) {
            assertAnswer("shape", "round", answer);
        }
    }

    @Test
    public void invalidQuestionsAreRefused() {
        // createQuestion returns null for an empty name, a single alternative, an alternative with
        // an empty name, or a null listener.
        assertNull(UnityPge.createQuestion("", new String[] {"a", "b"}, listener));
        assertNull(UnityPge.createQuestion("one-alternative", new String[] {"a"}, listener));
        assertNull(UnityPge.createQuestion("empty-alternative", new Alternative[] {new Alternative("a"), new Alternative("")}, listener));
        assertNull(UnityPge.createQuestion("no-listener", new String[] {"a", "b"}, null));
    }

    /**
     * Resets the state so the question is held before initialize runs.
     */
    private void askThenInitialize(Question question, String projectId) {
        SdkProperties.setInitState(SdkInitState.NOT_INITIALIZED);
        UnityPge.askQuestions(question);
        initialize(projectId);
    }
}
