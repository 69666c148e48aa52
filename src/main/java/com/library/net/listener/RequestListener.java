package com.library.net.listener;

/**
 * Hears back from a network task: what is the task's result code, obj its answer, msg and other
 * the message or tag that came with it.
 */
public interface RequestListener {

    void onBack(int what, Object obj, String msg, String other);
}
