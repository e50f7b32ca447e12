package com.dorrevik.j2me.smspack.views;

/**
 * Stand-in for the SMS-pack billing SDK's callback type, which no registry serves: SMSPayCanvas
 * reports whether the charge was paid through it.
 */
public interface PayedCallback {
    void callback(boolean payed);
}
