package com.zalbevan.camera.binding.callback;

import android.view.View;

/**
 * A click listener that hands each click to a binding together with the id it was made with, so
 * one binding method can serve several views.
 */
public final class ClickActionDispatcher implements View.OnClickListener {
    private final ClickListener mListener;
    private final int mSourceId;

    public ClickActionDispatcher(ClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener.onClick(mSourceId, view);
    }

    public interface ClickListener {
        void onClick(int sourceId, View view);
    }
}
