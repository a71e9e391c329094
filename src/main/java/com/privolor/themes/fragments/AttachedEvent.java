/*
 * Bus message carrying the fragment that has just attached to its context.
 */
package com.privolor.themes.fragments;

public class AttachedEvent {
    LoggingFragment fragment;
    public AttachedEvent(LoggingFragment loggingFragment) {
        this.fragment = loggingFragment;
    }
}
