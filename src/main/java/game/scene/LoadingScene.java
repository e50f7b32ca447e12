/*
 * Shows an animated loading caption while a background thread runs the game's startup loading one
 * step at a time, then switches to screen 22. The thread and the render loop share only the static
 * loadProgress. init resets it to zero and starts the thread, advanceLoading raises it by one per
 * call, and update waits for it to reach 100.
 */
package game.scene;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

import app.bullet.MapDataReader;
import app.dialog.UiDataLoader;
import app.data.GameDataLoader;
import app.font.BitmapFont;
import app.map.MapData;
import app.sound.SoundManager;
import game.GameCanvas;
import game.GameUtil;
import game.assets.Assets;
import game.resources.GameFonts;

public final class LoadingScene implements Screen {
    private static int loadProgress;
    /**
     * Frame counter for the caption wave; it starts at the caption length, so textIndex - i in
     * render is never below 1.
     */
    private int textIndex;

    public final void update() {
        ++this.textIndex;
        // Wrapping back to the caption length keeps textIndex inside tierTable while keeping the
        // same lower bound.
        if (this.textIndex > GameFonts.tierTable.length - 1) {
            this.textIndex = "正在加载...".length();
        }
        if (loadProgress >= 100) {
            GameCanvas.setScreen(22);
        }
    }

    public final void destroy() {
    }

    public final void init() {
        loadProgress = 0;
        this.textIndex = "正在加载...".length();
        new LoadingThread2().start();
    }

    public final void render(Graphics graphics) {
        GameCanvas.fillBackground(graphics, 0);
        for (int i = 0; i < "正在加载...".length(); ++i) {
            graphics.setColor(16770143);
            // Each character takes the height offset i entries behind textIndex, so with the
            // 7-character caption at textIndex 7 the first character uses tierTable[7] and the
            // last uses tierTable[1], giving a wave that shifts one entry per frame.
            GameUtil.drawText(graphics, "正在加载...".substring(i, i + 1), 2 + i * GameFonts.wideCharWidth, 320 - GameFonts.tierTable[this.textIndex - i], 36, 16119760, 6432559);
        }
    }

    static int getLoadProgress() {
        return loadProgress;
    }

    // Performs one loading step per call; steps without work just advance the counter
    static void advanceLoading() {
        // Incrementing first means the first call runs step 1 and the 100th call ends the thread's
        // loop; step 5 and every step from 14 on have no branch.
        ++loadProgress;
        if (loadProgress == 1) {
            GameCanvas.font = new BitmapFont();
        } else if (loadProgress == 2) {
            Assets.loadAssets();
        } else if (loadProgress == 3) {
            SoundManager.init();
        } else if (loadProgress == 4) {
            GameCanvas.loadBorderImages();
        } else if (loadProgress == 6) {
            GameCanvas.loadComboImage();
        } else if (loadProgress == 7) {
            GameDataLoader.load();
        } else if (loadProgress == 8) {
            DataInputStream dataInputStream = null;
            try {
                // The five readers consume one stream in sequence, so their order must match the
                // file layout; only the first two results are kept in fields.
                dataInputStream = new DataInputStream(LoadingScene.class.getResourceAsStream("/bin/flyer.bin"));
                MapDataReader.primaryTable = MapDataReader.readQuads(dataInputStream);
                MapDataReader.secondaryTable = MapDataReader.readAngledRecords(dataInputStream);
                MapDataReader.readRecords5(dataInputStream);
                MapDataReader.readByteRows(dataInputStream);
                MapDataReader.readTriples(dataInputStream);
                dataInputStream.close();
            }
            catch (Exception exception) {
                // A failure here is printed and loading moves on, so later steps run with whatever
                // tables were already assigned.
                exception.printStackTrace();
            }
            finally {
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    }
                    catch (Exception closeException) {
                    }
                }
            }
        } else if (loadProgress == 9) {
            MapData.load();
        } else if (loadProgress == 10) {
            Assets.loadCore();
        } else if (loadProgress == 11) {
            Assets.loadExtras();
        } else if (loadProgress == 12) {
            Assets.loadStage(0);
        } else if (loadProgress == 13) {
            UiDataLoader.getInstance();
            UiDataLoader.ensureLoaded();
        }
    }
}
