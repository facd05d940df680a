/*
 * A checked mediation exception with either a message or a cause, which also carries the
 * MediationInstructions it concerns.
 */
package com.melravo.sdk.mediation;

public class MediationException extends Exception {

    private final MediationInstructions instructions;

    public MediationException(MediationInstructions instructions, String message) {
        super(message);
        this.instructions = instructions;
    }

    public MediationException(MediationInstructions instructions, Throwable cause) {
        super(cause);
        this.instructions = instructions;
    }
}
