/*
 * Contract for screens: update and render hooks plus init and destroy.
 */
package game.scene;

import javax.microedition.lcdui.Graphics;

public interface Screen {
   void update();

   void render(Graphics graphics);

   void init();

   void destroy();
}
