/*
 * A question with named alternatives and an answer type; it turns itself into JSON and hands
 * answers to its listener.
 */
package com.unity3d.pge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question {
    private final String name;
    private final Alternative[] alternatives;
    private final AnswerType answerType;
    private final IUnityPgeAnswerListener answerListener;

    public Question(String name, Alternative[] alternatives, AnswerType answerType, IUnityPgeAnswerListener answerListener) {
        this.name = name;
        this.alternatives = alternatives;
        this.answerType = answerType;
        this.answerListener = answerListener;
    }

    public String getName() {
        return name;
    }

    /**
     * Produces {"name": ..., "alternatives": [{"name": ...}, ...], "answer_type":
     * "NEW_UNTIL_USED"}, with the alternatives in array order.
     */
    public JSONObject getJSON() throws JSONException {
        JSONArray jsonAlternatives = new JSONArray();
        for(Alternative alternative : alternatives) {
            jsonAlternatives.put(new JSONObject().put("name", alternative.getName()));
        }

        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("alternatives", jsonAlternatives);
        json.put("answer_type", answerType.name());
        return json;
    }

    public void sendAnswer(Answer answer) {
        // Calls the listener at once on the caller's thread; a null listener throws
        // NullPointerException.
        answerListener.onAnswer(answer);
    }

    /**
     * The default answer chooses the first alternative and has no decision id, treatment group
     * or signature.
     */
    public void sendDefaultAnswer() {
        // Needs at least one alternative; an empty array throws ArrayIndexOutOfBoundsException.
        sendAnswer(new Answer("", name, "", "", alternatives[0].getName()));
    }
}
