package com.unity3d.pge;

public class Answer {
    private final String decisionId;
    private final String decisionName;
    private final String treatmentGroup;
    private final String signature;
    private final String chosenAlternativeName;

    public Answer(String decisionId, String decisionName, String treatmentGroup, String signature, String chosenAlternativeName) {
        this.decisionId = decisionId;
        this.decisionName = decisionName;
        this.treatmentGroup = treatmentGroup;
        this.signature = signature;
        this.chosenAlternativeName = chosenAlternativeName;
    }

    /**
     * The decision name, which is the name of the question answered.
     */
    public String getName() {
        return decisionName;
    }

    public String getChosenAlternative() {
        return chosenAlternativeName;
    }

    /**
     * Reports to the web app that the app has used this answer.
     */
    public void use() {
        UnityPge.sendUseEvent(decisionName, chosenAlternativeName, decisionId);
    }
}
