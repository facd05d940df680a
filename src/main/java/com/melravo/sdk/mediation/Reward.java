/*
 * A reward's name and amount, both kept as strings.
 */
package com.melravo.sdk.mediation;

public class Reward {

    /**
     * A shared instance whose name and amount are both empty strings.
     */
    public static final Reward EMPTY_REWARD = new Reward("", "");

    private final String name;
    private final String amount;

    public Reward(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
