/*
 * Calls LoadingScene.advanceLoading until progress reaches 100; an exception escaping a step is
 * printed and ends the loop.
 */
package game.scene;

final class LoadingThread2
extends Thread {
    public final void run() {
        try {
            while (LoadingScene.getLoadProgress() < 100) {
                LoadingScene.advanceLoading();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
