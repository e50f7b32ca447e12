/*
 * Worker that sends one charging message for a QQCanvas, waits about 300 ms, then lets the canvas
 * apply the result.
 */
package charge;

class SendingThread extends Thread {
    private final QQCanvas canvas;

    SendingThread(QQCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        //发送短信，稍等后处理发送结果
        canvas.sendMessage();
        /** wait for a while **/
        long begin = System.currentTimeMillis();
        // Sleeps only the time remaining, looping again if a sleep ends early.
        while (System.currentTimeMillis() - begin < 300) {
            try {
                Thread.sleep(300 - (System.currentTimeMillis() - begin));
            } catch (Exception e) {
            }
        }
        canvas.afterSended();
    }
}
