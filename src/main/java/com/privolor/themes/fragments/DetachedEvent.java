/*
 * Bus message carrying the fragment that has just detached from its host.
 */
package com.privolor.themes.fragments;

public class DetachedEvent {
    LoggingFragment fragment;
    public DetachedEvent(LoggingFragment loggingFragment) {
        this.fragment = loggingFragment;
    }
}
