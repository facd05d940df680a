/*
 * Receives the answer to a question, as Question.sendAnswer delivers it.
 */
package com.unity3d.pge;

public interface IUnityPgeAnswerListener {
    void onAnswer(Answer answer);
}
