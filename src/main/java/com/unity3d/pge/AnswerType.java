/*
 * How a question's answer is kept; the only choice is NEW_UNTIL_USED.
 */
package com.unity3d.pge;

public enum AnswerType {
    NEW_UNTIL_USED
}
