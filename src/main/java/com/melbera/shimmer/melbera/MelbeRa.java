/*
 * A plain holder with one private field and a getter, and no setter or constructor.
 */
package com.melbera.shimmer.melbera;

/**
 * The effect service's reply to a create request: the id of the job to poll.
 */
public class MelbeRa {
    private String pid;

    public String getPid() {
        return pid;
    }
}
