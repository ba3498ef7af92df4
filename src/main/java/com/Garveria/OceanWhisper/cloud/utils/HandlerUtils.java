package com.Garveria.OceanWhisper.cloud.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper handler that hands its messages to a listener it holds weakly, so a pending
 * message does not keep a finished screen alive.
 */
public class HandlerUtils {

    public interface OnReceiveMessageListener {
        void handleMessage(Message msg);
    }

    public static class HandlerHolder extends Handler {

        private final WeakReference<OnReceiveMessageListener> mListener;

        public HandlerHolder(OnReceiveMessageListener listener) {
            super(Looper.getMainLooper());
            mListener = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            OnReceiveMessageListener listener = mListener.get();
            if (listener != null) {
                listener.handleMessage(msg);
            }
        }
    }
}
