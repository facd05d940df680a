/*
 * Static entry point that initializes the SDK, registers named questions with their alternatives,
 * and exchanges questions, user attributes, reward events, consent and use events with the current
 * WebViewApp through callback methods found by reflection. Until the init state moves past
 * INITIALIZING, asked questions wait in a static queue; attributes and reward events are kept
 * whenever the state is not INITIALIZED. resolveQueues sends all three queues, and a failed
 * initialization gives queued questions their default answers instead. Answers come back through
 * webviewAnswerCallback as a JSON array and are routed to registered questions by name.
 */
package com.unity3d.pge;

import android.app.Activity;
import android.os.Build;

import com.unity3d.pge.configuration.Configuration;
import com.unity3d.pge.configuration.EnvironmentCheck;
import com.unity3d.pge.configuration.InitializeThread;
import com.unity3d.pge.log.DeviceLog;
import com.unity3d.pge.properties.ClientProperties;
import com.unity3d.pge.properties.SdkProperties;
import com.unity3d.pge.webview.WebViewApp;
import com.unity3d.pge.webview.bridge.CallbackStatus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityPge {
    /**
     * Passed as the timeout argument of the askQuestions webview call; initialize replaces it with
     * the value from its options.
     */
    private static int _askQuestionsTimeout = 5000;
    /**
     * Registry keyed by question name, used to reuse an existing question, to route incoming
     * answers and to give every created question its default answer after an error.
     */
    private static Map<String, Question> _questions = new HashMap<>();
    /**
     * Questions asked before initialization ends; emptied by sendQuestions or
     * resolveQuestionsWithDefaultAnswers.
     */
    private static List<Question> _questionsToAsk = new ArrayList<>();
    /**
     * Attributes accumulate here and are not removed by this class, so each send carries the whole
     * map.
     */
    private static Map<String, String> _userAttributes = new HashMap<>();
    /**
     * Serialized reward events that have not yet been sent; cleared after sendRewardEvents hands
     * them to the webview.
     */
    private static List<String> _rewardEvents = new ArrayList<>();

    /**
     * Uses default options, so the timeout and other settings come from a fresh InitializeOptions.
     */
    public static void initialize(Activity activity, String appKey) {
        initialize(activity, appKey, new InitializeOptions());
    }

    public static void initialize(Activity activity, String appKey, InitializeOptions options) {
        DeviceLog.entered();
        DeviceLog.debug("UnityPge initialize called");

        // Only a call made in NOT_INITIALIZED goes on; after any earlier call has set INITIALIZING
        // or FAILED, later calls return at once, so a failed setup is not retried here.
        if(SdkProperties.getInitState() != SdkInitState.NOT_INITIALIZED) {
            return;
        }

        if(!isSupported()) {
            DeviceLog.error("Error while initializing Unity Pge: device is not supported");
            // Each failure path sets FAILED and then answers the queued questions with defaults,
            // so their listeners still get a result.
            SdkProperties.setInitState(SdkInitState.FAILED);
            resolveQuestionsWithDefaultAnswers();
            return;
        }

        SdkProperties.setInitializationTime(System.currentTimeMillis());

        if(appKey == null || appKey.isEmpty()) {
            DeviceLog.error("Error while initializing Unity Pge: empty Unity Project ID, halting Unity Pge init");
            SdkProperties.setInitState(SdkInitState.FAILED);
            resolveQuestionsWithDefaultAnswers();
            return;
        }
        if(activity == null) {
            DeviceLog.error("Error while initializing Unity Pge: null activity, halting Unity Pge init");
            SdkProperties.setInitState(SdkInitState.FAILED);
            resolveQuestionsWithDefaultAnswers();
            return;
        }

        SdkProperties.setDebugMode(SdkProperties.getDebugMode());
        ClientProperties.setProjectId(appKey);
        ClientProperties.setApplicationContext(activity.getApplicationContext());
        ClientProperties.setApplication(activity.getApplication());

        // With null options the timeout keeps its current value and consent, user id and test mode
        // are left as they were.
        if(options != null) {
            _askQuestionsTimeout = options.getAskQuestionsTimeout();
            // The value "none" leaves any stored consent untouched; any other value replaces it.
            if(!options.getGdprConsent().equals("none")) {
                ClientProperties.setGdprConsent(options.getGdprConsent());
            }
            ClientProperties.setUserId(options.getUserId());
            SdkProperties.setTestMode(options.getTestMode());
        }

        if(EnvironmentCheck.isEnvironmentOk()) {
            DeviceLog.info("Unity Pge environment check OK");
        } else {
            DeviceLog.error("Error during Unity Pge environment check, halting Unity Pge init");
            SdkProperties.setInitState(SdkInitState.FAILED);
            resolveQuestionsWithDefaultAnswers();
            return;
        }

        Configuration configuration = new Configuration();
        // State becomes INITIALIZING before the thread starts, so askQuestions calls made
        // meanwhile are queued rather than sent.
        SdkProperties.setInitState(SdkInitState.INITIALIZING);
        InitializeThread.initialize(configuration);
    }

    /**
     * Defaults the answer type to NEW_UNTIL_USED.
     */
    public static Question createQuestion(String name, String[] alternatives, IUnityPgeAnswerListener answerListener) {
        return createQuestion(name, alternatives, AnswerType.NEW_UNTIL_USED, answerListener);
    }

    public static Question createQuestion(String name, String[] alternativeNames, AnswerType answerType, IUnityPgeAnswerListener answerListener) {
        Alternative[] alternatives = new Alternative[alternativeNames.length];
        for(int i =0; i < alternativeNames.length; i++) {
            alternatives[i] = new Alternative(alternativeNames[i]);
        }
        return createQuestion(name, alternatives, answerType, answerListener);
    }

    public static Question createQuestion(String name, Alternative[] alternatives, IUnityPgeAnswerListener answerListener) {
        return createQuestion(name, alternatives, AnswerType.NEW_UNTIL_USED, answerListener);
    }

    /**
     * Returns null for invalid input; if the name is already registered, the earlier question is
     * returned as is and the new alternatives, answer type and listener are ignored.
     */
    public static Question createQuestion(String name, Alternative[] alternatives, AnswerType answerType, IUnityPgeAnswerListener answerListener) {
        if(!isQuestionInputValid(name, alternatives, answerListener)) return null;

        if(_questions.get(name) != null) {
            DeviceLog.info("Invalid request: question already exists, returning previously created question");
            return _questions.get(name);
        }

        Question question = new Question(name, alternatives, answerType, answerListener);
        DeviceLog.info("Created question with default parameters");
        _questions.put(question.getName(), question);

        return question;
    }

    /**
     * Checks run in order and the first failure logs and returns false; for example, a single
     * alternative fails the two-alternative minimum even if its name is valid.
     */
    private static boolean isQuestionInputValid(String name, Alternative[] alternatives, IUnityPgeAnswerListener answerListener) {
        if (name == null) {
            DeviceLog.info("Invalid input: question name cannot be null");
            return false;
        }
        if (name.isEmpty()) {
            DeviceLog.info("Invalid input: question name cannot be empty");
            return false;
        }

        if(alternatives.length < 2) {
            DeviceLog.info("Invalid input: there should be at least two alternatives per question");
            return false;
        }

        for(Alternative alternative : alternatives) {
            if(alternative == null) {
                DeviceLog.info("Invalid input: alternative cannot be null");
                return false;
            }
            if(!alternative.isValid()) {
                DeviceLog.info("Invalid input: alternative name cannot be empty");
                return false;
            }
        }

        if (answerListener == null) {
            DeviceLog.info("Invalid input: IUnityPgeAnswerListener cannot be null");
            return false;
        }

        return true;
    }

    public static void askQuestions(Question... questions) {
        // Three cases: FAILED answers with defaults at once; NOT_INITIALIZED or INITIALIZING
        // queues the questions; any other state serializes and sends them.
        if(SdkProperties.getInitState() != SdkInitState.NOT_INITIALIZED && SdkProperties.getInitState() != SdkInitState.INITIALIZING) {
            if(SdkProperties.getInitState() == SdkInitState.FAILED) {
                DeviceLog.debug("UnityPge failed to initialize, returning default answers");
                returnDefaultAnswers(questions);
                return;
            }


            String payload = questionsToString(questions);
            Method method;
            try {
                // The webview reports back through this method with a status and the answer
                // payload.
                method = UnityPge.class.getMethod("webviewAnswerCallback", CallbackStatus.class, String.class);
            } catch (NoSuchMethodException e) {
                DeviceLog.info("Asking questions failed, returning default answers");
                returnDefaultAnswers(questions);
                return;
            }
            WebViewApp.getCurrentApp().invokeMethod("webview", "askQuestions", method, payload, _askQuestionsTimeout);
        } else {
            DeviceLog.debug("Stacking questions for later use");
            for(Question question : questions) {
                _questionsToAsk.add(question);
            }
        }
    }

    /**
     * A name with no registered question yields a null entry, which serialization and default
     * answering both skip.
     */
    public static void askQuestionsByName(String... names) {
        Question[] questions = new Question[names.length];

        for(int i = 0; i < names.length; i++) {
            questions[i] = _questions.get(names[i]);
        }

        askQuestions(questions);

    }

    /**
     * Entries with a null or empty key or a null value are skipped; other values are stored via
     * toString, overwriting earlier values for the same key. Outside INITIALIZED they are only
     * kept for resolveQueues.
     */
    public static void setUserAttributes(Map<String, Object> userAttributes) {
        if (userAttributes != null) {
            for (Map.Entry<String, Object> entry : userAttributes.entrySet()) {
                if (!(entry.getKey() == null || entry.getKey().isEmpty() || entry.getValue() == null)) {
                    _userAttributes.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }

        if (SdkProperties.getInitState() == SdkInitState.INITIALIZED) {
            sendUserAttributes();
        }
    }

    public static void rewardEvent(String name) {
        rewardEvent(name, null);
    }

    /**
     * Builds an object with the event name and an array of name/value pairs; for example, name
     * "level" with {score: 10} gives
     * {"name":"level","attributes":[{"name":"score","value":"10"}]}.
     */
    public static void rewardEvent(String name, Map<String, Object> attributes) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
        } catch (JSONException e) {
            DeviceLog.info("Unity Pge Reward Event: failed to parse event name.");
            return;
        }
        JSONArray jsonAttributes = new JSONArray();
        if (attributes != null) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                JSONObject json = new JSONObject();
                try {
                    json.put("name", entry.getKey());
                    json.put("value", entry.getValue().toString());
                    jsonAttributes.put(json);
                } catch (JSONException | NullPointerException e) {
                    // A failing attribute, or one without a value, drops the whole event, not just
                    // that attribute.
                    DeviceLog.info("Unity Pge Reward Event: failed to parse event attributes.");
                    return;
                }
            }
        }

        try {
            event.put("attributes", jsonAttributes);
        } catch (JSONException e) {
            DeviceLog.info("Unity Pge Reward Event: failed to parse event.");
            return;
        }

        String payload = event.toString();

        // Every event goes through the queue, so one path sends both events made before and after
        // initialization.
        _rewardEvents.add(payload);

        if (SdkProperties.getInitState() == SdkInitState.INITIALIZED) {
            sendRewardEvents();
        }
    }

    /**
     * Pairs names and values by index; a repeated name keeps the value at its last position.
     */
    public static void rewardEventByArrays(String name, String[] attributeNames, String[] attributeValues) {
        Map<String, Object> attributes = new HashMap<>();

        for(int i = 0; i < attributeNames.length; i++) {
            attributes.put(attributeNames[i], attributeValues[i]);
        }

        rewardEvent(name, attributes);
    }

    /**
     * Each queued payload is sent as its own reward call before the queue is cleared; if the
     * method lookup fails, the queue is kept for a later attempt.
     */
    private static void sendRewardEvents() {
        Method method;
        try {
            method = UnityPge.class.getMethod("webviewMethodCallback", CallbackStatus.class);
        } catch (NoSuchMethodException e) {
            DeviceLog.debug("use method failed. Try again.");
            return;
        }
        for (String payload : _rewardEvents) {
            WebViewApp.getCurrentApp().invokeMethod("webview", "reward", method, payload);
        }
        _rewardEvents.clear();
    }

    public static Map<String, String> getUserAttributes() {
        // Returns the field itself, so changes made by a caller alter what later sends contain.
        return _userAttributes;
    }


    /**
     * The value goes through the string overload after toString, so a value whose text is empty is
     * dropped there.
     */
    public static void setUserAttribute(String key, Object value) {
        if (key != null && !key.isEmpty() && value != null)
            setUserAttribute(key, value.toString());
    }

    /**
     * Unlike setUserAttributes, an empty string value is rejected here.
     */
    public static void setUserAttribute(String key, String value) {
        if (key == null || key.isEmpty() || value == null || value.isEmpty())
            return;

        _userAttributes.put(key, value);

        if (SdkProperties.getInitState() == SdkInitState.INITIALIZED) {
            sendUserAttributes();
        }
    }

    /**
     * An empty map sends nothing; otherwise all stored attributes go in one JSON object, and a
     * JSONException on any entry stops the whole send.
     */
    private static void sendUserAttributes() {
        if (_userAttributes.isEmpty()) {
            return;
        }

        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : _userAttributes.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                return;
            }
        }

        String payload = json.toString();

        Method method;
        try {
            method = UnityPge.class.getMethod("webviewMethodCallback", CallbackStatus.class);
        } catch (NoSuchMethodException e) {
            DeviceLog.debug("use method failed. Try again.");
            return;
        }
        WebViewApp.getCurrentApp().invokeMethod("webview", "setUserAttributes", method, payload);
    }

    public static void setGdprConsent(boolean consent) {
        // Consent is stored even before initialization, but reaches the webview only when the
        // state is INITIALIZED; it is sent as the stored text, "given" or "denied".
        ClientProperties.setGdprConsent(consent ? "given" : "denied");
        Method method;
        if (SdkProperties.getInitState() != SdkInitState.INITIALIZED) {
            DeviceLog.info("UnityPge not inialized.");
            return;
        }

        try {
            method = UnityPge.class.getMethod("webviewMethodCallback", CallbackStatus.class);
        } catch (NoSuchMethodException e) {
            DeviceLog.debug("use method failed. Try again.");
            return;
        }
        WebViewApp.getCurrentApp().invokeMethod("webview", "setGdprConsent", method, ClientProperties.getGdprConsent());

    }

    static void sendUseEvent(String category, String action, String label) {
        // Debug mode lets the use event go to the webview even when the SDK is not ready.
        if (isReady() || SdkProperties.getDebugMode()) {
            Method method;
            try {
                method = UnityPge.class.getMethod("webviewMethodCallback", CallbackStatus.class);
            } catch (NoSuchMethodException e) {
                DeviceLog.debug("use method failed. Try again.");
                return;
            }
            WebViewApp.getCurrentApp().invokeMethod("webview", "use", method, category, action,label);
        }
        else {
            DeviceLog.error("UnityPge not initalized.");
        }
    }

    /**
     * Attributes go first, then reward events, then questions; sendQuestions passes through
     * askQuestions, so if the state has not yet moved past INITIALIZING the questions are queued
     * again.
     */
    public static void resolveQueues() {
        sendUserAttributes();
        sendRewardEvents();
        sendQuestions();
    }

    private static void sendQuestions() {
        if(_questionsToAsk.isEmpty()) { return; }

        // The queue is copied and cleared before askQuestions, so questions queued again by that
        // call are not also left from this round.
        Question[] questions = new Question[_questionsToAsk.size()];
        questions = _questionsToAsk.toArray(questions);
        _questionsToAsk.clear();

        askQuestions(questions);
    }

    /**
     * Clears the queue so those questions are not answered again when queues are later resolved.
     */
    public static void resolveQuestionsWithDefaultAnswers() {
        Question[] questions = new Question[_questionsToAsk.size()];
        questions = _questionsToAsk.toArray(questions);
        _questionsToAsk.clear();

        returnDefaultAnswers(questions);
    }

    /**
     * No-op target for webview calls whose result is not used.
     */
    public static void webviewMethodCallback(CallbackStatus status) { }

    /**
     * On ERROR or an unparsable payload, every question ever created gets its default answer, not
     * only the ones in the failed request.
     */
    public static void webviewAnswerCallback(CallbackStatus status, String answers) {
        if(status == CallbackStatus.ERROR) {
            returnDefaultAnswersForCreatedQuestions();
        } else {
            try {
                Answer[] unityPgeAnswers = payloadToAnswers(answers);
                returnAnswers(unityPgeAnswers);
            } catch (JSONException e) {
                returnDefaultAnswersForCreatedQuestions();
            }
        }
    }

    /**
     * Answers naming no registered question are ignored.
     */
    private static void returnAnswers(Answer[] answers) {
        for(Answer answer : answers) {
            Question question = _questions.get(answer.getName());
            if(question == null) { continue; }

            question.sendAnswer(answer);
        }
    }

    private static void returnDefaultAnswers(Question... questions) {
        for(Question question : questions) {
            if(question == null) { continue; }
            question.sendDefaultAnswer();
        }
    }

    private static void returnDefaultAnswersForCreatedQuestions() {
        for(Question question : _questions.values()) {
            question.sendDefaultAnswer();
        }
    }

    private static boolean isReady() {
        return isSupported() && SdkProperties.getInitState() == SdkInitState.INITIALIZED;
    }

    private static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * decision_name and chosen_alternative.name must be present or a JSONException reaches the
     * caller; decision_id, treatment_group and signature fall back to "". For example,
     * [{"decision_name":"q1","chosen_alternative":{"name":"a"}}] gives one Answer for q1 choosing
     * "a" with empty id, group and signature.
     */
    private static Answer[] payloadToAnswers(String payload) throws JSONException {
        DeviceLog.debug("building response: " + payload);
        JSONArray response = new JSONArray(payload);
        Answer[] answers = new Answer[response.length()];

        for (int i = 0; i < response.length(); i++) {
            JSONObject jsonAnswer = response.getJSONObject(i);
            String decisionId = (jsonAnswer.has("decision_id")) ? jsonAnswer.getString("decision_id") : "";
            String decisionName = jsonAnswer.getString("decision_name");
            String treatmentGroup = (jsonAnswer.has("treatment_group")) ? jsonAnswer.getString("treatment_group") : "";
            String signature = jsonAnswer.has("signature") ? jsonAnswer.getString("signature") : "";
            String chosenAlternativeName = jsonAnswer.getJSONObject("chosen_alternative").getString("name");
            answers[i] = new Answer(decisionId, decisionName, treatmentGroup, signature, chosenAlternativeName);
        }

        return answers;
    }

    /**
     * Null entries are skipped; a question whose JSON cannot be built gets its default answer at
     * once and is left out, so an empty input or all failures give "[]".
     */
    public static String questionsToString(Question... questions) {
        JSONArray jsonQuestions = new JSONArray();

        for(Question question : questions) {
            if(question == null) { continue; }

            try {
                jsonQuestions.put(question.getJSON());
            } catch (JSONException e) {
                question.sendDefaultAnswer();
            }
        }

        return jsonQuestions.toString();
    }
}
