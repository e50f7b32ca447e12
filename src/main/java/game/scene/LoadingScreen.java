/*
 * Loading screen that runs staged resource loading on a LoadingThread while it draws a random tip
 * and a bouncing label. Each step raises progress by one and runs stages 1 to 6, then jumps to 90,
 * and later steps only count up to 100. update calls GameCanvas.updateState once it reads progress
 * at 100 or more.
 */
package game.scene;

import app.dialog.WindowManager;
import app.graphics.anim.Animation;
import app.map.MapRenderer;
import app.map.MiniMap;
import app.map.TileMap;
import app.map.MapData;
import game.GameCanvas;
import game.GameUtil;
import game.assets.Assets;
import game.resources.GameFonts;
import game.resources.MenuTexts;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen implements Screen {
   /**
    * Written by the loading thread through step, read by update and getProgress.
    */
   private int progress;
   private String[] tipLines;
   private int labelFrame;

   public final void update() {
      ++this.labelFrame;
      // Wraps to the length of this literal, 12, not to the starting 7. render reads
      // tierTable[labelFrame - 6], so labelFrame must stay at least 6.
      if(this.labelFrame > GameFonts.tierTable.length - 1) {
         this.labelFrame = "apo642 BT...".length();
      }

      if(this.progress >= 100) {
         GameCanvas.updateState();
      }

   }

   public final void destroy() {
      this.tipLines = null;
   }

   public final void init() {
      // Each init resets progress and starts a new LoadingThread.
      this.progress = 0;
      this.labelFrame = "正在加载...".length();
      // The tip is kept until destroy nulls it, so a new tip is picked only after destroy.
      if(this.tipLines == null) {
         int tipCount = MenuTexts.tipTexts.length;
         String tip = MenuTexts.tipTexts[GameUtil.randomRange(0, tipCount - 1)];
         Font font = GameFonts.smallFont;
         this.tipLines = GameUtil.wrapText(tip, font, 210);
      }

      (new LoadingThread(this)).start();
   }

   public final void render(Graphics graphics) {
      GameCanvas.fillBackground(graphics, 0);
      WindowManager.paintWindows(graphics);
      if(this.tipLines != null) {
         GameUtil.drawText(graphics, "游戏提示:", 120, 25, 33, 16777215, 5582096);
         GameUtil.drawLines(this.tipLines, 120, 20 + GameFonts.fontLineHeight + 10, 16777215, 5582096, 33);
      }

      // each character of the label bounces with its own offset
      for(int i = 0; i < "正在加载...".length(); ++i) {
         graphics.setColor(16770143);
         String glyph = "正在加载...".substring(i, i + 1);
         int x = 2 + i * GameFonts.wideCharWidth;
         int y = 320 - GameFonts.tierTable[this.labelFrame - i];
         GameUtil.drawText(graphics, glyph, x, y, 36, 16119760, 6432559);
      }

   }

   static int getProgress(LoadingScreen screen) {
      return screen.progress;
   }

   // runs the next loading step and returns the new progress
   static int step(LoadingScreen screen) {
      ++screen.progress;
      if(screen.progress == 1) {
         GameCanvas.releaseResources(false);
      } else if(screen.progress == 2) {
         TileMap map;
         (map = TileMap.getInstance()).loadMap(GameCanvas.mapId, "/bin/map.bin");
         GameCanvas.worldRenderer = new MapRenderer(map);
      } else if(screen.progress == 3) {
         int mapId = GameCanvas.mapId;
         Object unused = null;
         // bit set of the tiles used by this map
         long[] usedTiles = new long[(Assets.tileCount / 64) + 1];

         int i;
         for(i = 0; i < usedTiles.length; ++i) {
            usedTiles[i] = 0L;
         }

         short spanCount = Assets.spanCount;

         for(i = Assets.tileLists[mapId].length - 1; i >= 0; --i) {
            short tile = Assets.tileLists[mapId][i];
            // Example: tile 70 sets bit 70 % 64 = 6 of word 70 / 64 = 1. The scans below list each
            // used tile once in ascending order, so duplicates in tileLists collapse.
            usedTiles[tile / 64] |= 1L << tile % 64;
         }

         int count = 0;

         for(i = 0; i < Assets.tileCount; ++i) {
            if((usedTiles[i / 64] & 1L << i % 64) != 0L) {
               ++count;
            }
         }

         // The first pass counts and the second fills, so ids is sized exactly.
         int[] ids = new int[count];
         count = 0;

         for(i = 0; i < Assets.tileCount; ++i) {
            if((usedTiles[i / 64] & 1L << i % 64) != 0L) {
               ids[count] = i;
               ++count;
            }
         }

         GameCanvas.actorIds = ids;
      } else if(screen.progress == 4) {
         // Loads animations only for the ids from stage 3, so that stage must run first.
         Animation.load("/bin/animation.bin", GameCanvas.actorIds, Assets.animations, Assets.frames);
         Animation.frames = Assets.frames;
      } else if(screen.progress == 5) {
         MapData.prepare(GameCanvas.mapId);
         Assets.loadMap(GameCanvas.mapId);
      } else if(screen.progress == 6) {
         GameCanvas.effectManager = new MiniMap(TileMap.getInstance());
         GameCanvas.effectManager.buildImage();
         GameCanvas.effectManager.setScreenPosition(203, 5);
         // Leaves ten empty steps before 100, each paced by LoadingThread.
         screen.progress = 90;
      }

      return screen.progress;
   }
}
