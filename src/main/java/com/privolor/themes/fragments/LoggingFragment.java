/*
 * Base support-library fragment that writes most lifecycle callbacks to a debug log under the
 * subclass's simple class name and announces attach and detach on the shared bus. Subclasses
 * supply a layout resource id. onCreateView inflates that layout when the id is positive and
 * otherwise falls back to the default Fragment view. The AttachedEvent is posted from the Context
 * overload of onAttach and the DetachedEvent from onDetach, each carrying this fragment so
 * subscribers can tell which one changed.
 */
package com.privolor.themes.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolor.EventBusHolder;

public abstract class LoggingFragment extends Fragment {
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }
    public abstract int getLayoutId();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        com.DebugLog.log(getLogTag(), "onActivityCreated()");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        com.DebugLog.log(getLogTag(), "onAttach(act)");
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        com.DebugLog.log(getLogTag(), "onAttach(ctx)");
        // Posted on each attach, before the fragment has a view, so subscribers must not expect
        // its widgets to exist yet.
        EventBusHolder.getBus().post(new AttachedEvent(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Zero or a negative id means no layout: an id of 0 skips inflation and returns the base
        // Fragment result, which is null.
        if (getLayoutId()>0) {
            // Passing false leaves adding the view to the container to the fragment manager, so
            // the view is not added twice.
            v = inflater.inflate(getLayoutId(), container, false);

        } else {
            v = super.onCreateView(inflater, container, savedInstanceState);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.DebugLog.log(getLogTag(), "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.DebugLog.log(getLogTag(), "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        com.DebugLog.log(getLogTag(), "onDetach()");
        // Posted after super.onDetach, so subscribers receive a fragment that is already detached.
        EventBusHolder.getBus().post(new DetachedEvent(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        com.DebugLog.log(getLogTag(), "onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.DebugLog.log(getLogTag(), "onResume()");

    }

    @Override
    public void onStop() {
        super.onStop();
        com.DebugLog.log(getLogTag(), "onStop()");
    }
}
