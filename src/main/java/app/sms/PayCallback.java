/*
 * Receives the outcome of an SMS payment dialog: whether the send succeeded, plus an unlock mode
 * string.
 */
package app.sms;

public interface PayCallback {
    void onResult(boolean paid, String unlockMode);
}
