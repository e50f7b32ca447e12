/*
 * Runs LoadingScreen.step on its own thread until the screen's progress reaches 100, apart from
 * the screen's update and render calls.
 */
package game.scene;

final class LoadingThread extends Thread {
   private final LoadingScreen screen;

   LoadingThread(LoadingScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      try {
         // one loading step per frame of at least 20 ms
         while(LoadingScreen.getProgress(this.screen) < 100) {
            long deadline = System.currentTimeMillis() + 20L;
            long start = System.currentTimeMillis();
            LoadingScreen.step(this.screen);
            long elapsed;
            if((elapsed = System.currentTimeMillis() - start) < 20L) {
               Thread.sleep(20L - elapsed);
            }

            // Sleep can end early, so yielding until the deadline holds the minimum; a 5 ms step
            // sleeps 15 ms.
            while(deadline > System.currentTimeMillis()) {
               Thread.yield();
            }
         }

      } catch (Exception e) {
         // An exception ends the loop with progress below 100.
         e.printStackTrace();
      }
   }
}
