/*
 * Runs one payment send off the event thread: sendSms, then a wait of at least 300 ms that
 * re-sleeps if interrupted, then finishSend to update the counters and the dialog state.
 */
package app.sms;

final class SmsSendThread extends Thread {
    private final SmsPayCanvas canvas;

    SmsSendThread(SmsPayCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        SmsPayCanvas.sendSms();
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < 300L) {
            try {
                long remaining = 300L - (System.currentTimeMillis() - startTime);
                Thread.sleep(remaining);
            } catch (Exception e) {}
        }
        SmsPayCanvas.finishSend();
    }
}
