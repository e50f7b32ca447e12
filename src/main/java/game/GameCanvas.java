/*
 * Runs the whole game as one full-screen MIDP canvas. A thread started in the constructor wakes
 * about every 70 ms and either repaints (paint calls the current screen's update and then render)
 * or, when a purchase is queued in pendingPayIndex, runs that purchase and applies what it grants.
 * setScreen swaps screens by numeric id. Ids with no screen class of their own (the playfield 4,
 * event playback 19, game over 23) fall back to the canvas, whose update/render switch on
 * screenId. Actors live in 130 reusable shells linked into an active list and a free list.
 * updateActors activates placed actors whose boxes meet the camera and deactivates the rest.
 * enterMap saves per-map actor state into a hashtable that restoreActorStates reads back when that
 * map loads again.
 */
package game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import app.bullet.Bullets;
import app.data.GameDataLoader;
import app.data.Item;
import app.data.ItemRegistry;
import app.font.BitmapFont;
import app.graphics.Frame;
import app.graphics.anim.Animation;
import app.graphics.anim.Animation2;
import app.graphics.anim.EffectRenderer;
import app.map.MapRenderer;
import app.map.MiniMap;
import app.map.TileMap;
import app.sound.SoundManager;
import app.buff.ScreenTransition;
import app.dialog.WindowManager;
import app.map.MapData;

import game.actor.Actor;
import game.actor.ActorPool;
import game.actor.EnemyActor;
import game.actor.InteractiveEntity;
import game.actor.Player2;
import game.actor.TowerActor;
import game.assets.Assets;
import game.input.KeyInput;
import game.quest.QuestManager;
import game.resources.GameFonts;
import game.save.SaveManager;
import game.scene.AboutScreen;
import game.scene.Screen;
import game.scene.GameScreen;
import game.scene.HelpScreen;
import game.scene.IntroScene;
import game.scene.LoadingScene;
import game.scene.LoadingScreen;
import game.scene.LogoScene;
import game.scene.MainMenuScene;
import game.scene.MenuScreen;
import game.scene.MusicPromptScreen;
import game.scene.SettingsScene;
import game.ui.SaveSlotScreen;
import game.view.Camera;
import game.view.Viewport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import lombok.SneakyThrows;

import payment.client.PayClient;

import app.sms.PayCallback;
import app.sms.SmsPayCanvas;

public final class GameCanvas extends FullCanvas implements PayCallback, Screen, Runnable {

    /**
     * The player actor. It is created once and reused across levels, and initLevel always stores
     * it in actors[0] so that it takes shell 0.
     */
    public static Player2 hero;
    /**
     * setScreen copies the old value into prevScreenId before overwriting it. updateEvent uses
     * prevScreenId to leave event screen 19 when an event finishes.
     */
    public static int screenId;
    public static int prevScreenId;
    public static Graphics canvasGraphics;
    public static QuestManager gameData;
    public static DirectGraphics directGraphics;
    public static boolean unusedFlag;
    public static boolean unusedFlag2 = false;
    public static MapRenderer worldRenderer;
    public static BitmapFont font;
    /**
     * Set by the last pass of updateActors: true if any active actor has blocking set, false
     * otherwise, and left unchanged when the active list is empty. While true, the playfield
     * ignores its menu keys.
     */
    public static boolean actorsHalted;
    public static Screen currentScreen;
    /**
     * Its view is updated and painted every playfield frame. Only releaseResources(true) disposes
     * it and drops it.
     */
    public static MiniMap effectManager;
    public static Animation[] animationSlots = new Animation[5];
    public static Frame[] frameSlots = new Frame[10];
    public static Animation2 spareAnimation;
    public static boolean inited = true;
    public static Image hpBarImage;
    public static Image mpBarImage;
    public static Image expBarImage;
    public static Image numberImage;
    public static boolean doubleExpActive;
    public static int payAmount;
    public static boolean activeStoryOn;
    public static GameCanvas instance;
    public static Thread gameThread;
    public static byte gameState; // 0: new, 1: load, 2: travel
    private static int lastTick = 0;
    /**
     * Set by hideNotify. While set, paint shows only a resume prompt and keyPressed ignores every
     * key except the one whose mask is 16384.
     */
    public static boolean suspended = false;
    /**
     * Horizontal offset of the scrolling hint text. It grows 3 px per frame and returns to 0 when
     * the text has scrolled out.
     */
    private static int popupX;
    private static boolean showHint;
    /**
     * Counts down from 20 while the combo number is shown. On the first frame it reads 0,
     * comboCount is reset, so hits must come within 20 painted frames of each other to keep
     * counting.
     */
    private static int comboTimer;
    private static int comboCount;
    private static Image comboImage;
    private static Animation2 auraAnim;
    private static Animation2 skillAnim;
    public static Actor targetActor;
    private static boolean hasTarget;
    private static Image[] barIcons;
    /**
     * Frames left before the on-screen message list is cleared. addMessage sets it to 50.
     */
    private static int messageTimer;
    /**
     * Holds at most the 5 newest messages. Their colour codes sit in the 5-slot ring
     * messageColors, and messageIndex is the next slot to write.
     */
    private static Vector messages = new Vector(8);
    private static int[] messageColors = new int[5];
    private static int messageIndex;
    /**
     * Frames the target panel stays up. setTargetActor sets it to 100, and paintHud decrements it
     * once per painted frame.
     */
    public static int targetTimer;
    /**
     * Index into the MapData task arrays of the task whose text the HUD shows. updateAuraState
     * keeps the old value when no task matches.
     */
    private static int selectedSlot = 0;
    /**
     * One row per HUD skill button: {x, y, skill id or -1 when empty, frames of cooldown left}.
     * paintSkillSlots reads all four columns, so any replacement array, such as the saved rows on
     * load, must keep this shape.
     */
    public static int[][] skillSlots = new int[][]{{106, 296, -1, 0}, {136, 296, -1, 0}, {164, 296, -1, 0}, {194, 296, -1, 0}};
    /**
     * True while the shrinking red frame animation runs. resetFlash must set the starting
     * rectangle before this is turned on.
     */
    public static boolean flashing;
    private static int flashX;
    private static int flashY;
    private static int flashW;
    private static int flashH;
    private static int flashTick;
    public static Animation2 hitEffect;
    public static boolean running = true;
    public static int[] actorIds;
    /**
     * Id of the loaded map. It is part of every savedStates key, so it must still hold the old map
     * when saveActorStates runs.
     */
    public static int mapId;
    /**
     * nextIndex and prevIndex form two doubly linked lists over the same 130 shells. The active
     * list starts at firstActor and the free list at freeHead, and each shell is on exactly one of
     * them. -1 ends a list.
     */
    public static int[] nextIndex;
    private static int[] prevIndex;
    public static int firstActor;
    private static int freeHead;
    /**
     * drawNext links the visible actors in ascending posY order; paintSorted rebuilds it every
     * frame. drawHead also serves as the saved next index while update loops walk the active list,
     * so an actor can unlink itself during its own update without breaking the walk.
     */
    private static int[] drawNext;
    public static int drawHead;
    /**
     * For each placed actor id, the shell index it occupies, or -1 while inactive. Allocated
     * outside this class; initLevel only fills it.
     */
    public static short[] activeSlot;
    /**
     * For each placed actor id, the bit set of 256-unit map cells its box covers. initLevel
     * computes it once per level, and updateActors uses it as a cheap overlap test before the
     * exact rectangle check.
     */
    public static long[] actorMasks;
    /**
     * Fixed pool of actor shells. A shell's object may be replaced by an instance of another class
     * each time activateActor creates an actor in it.
     */
    public static Actor[] actors = new Actor[130];
    /**
     * Actor kind to use when activateActor is called with a negative id. It is -1 when unset and
     * is reset to -1 after a shell has been created with it.
     */
    private static int pendingType;
    /**
     * Tells updateViewport that this is the first frame after initLevel. The first world update
     * clears it.
     */
    private static boolean firstFrame;
    public static int eventIndex;                       // current event index
    /**
     * -1 means the event in eventIndex has been chosen but not started. updateEvent performs the
     * start-up on the call that sees -1, then counts steps up from 0.
     */
    public static int eventStep;
    public static int eventTick;
    public static int targetSlot;                         // target of the current event
    /**
     * Actor whose parameter 16399 decides how the camera behaves during an event. updateEvent
     * dereferences it after the first step, so it must be set whenever an event runs.
     */
    public static Actor hoveredActor;
    /**
     * Arrival position and facing for the next map, stored by enterMap and applied to the hero in
     * the GS_TRAVEL branch of updateState.
     */
    private static int spawnX;
    private static int spawnY;
    private static int spawnDir;
    /**
     * saveStates writes this table to a stream and loadStates reads it back.
     */
    private static Hashtable savedStates; // key: packed (type, map, actor id), value: int[] props
    public static Image[] borderImages;
    private static Image[] arrowImages;
    private static Image[] arrowDownImages;
    /**
     * Read from the application property in the constructor. It defaults to enabled when the
     * property is absent.
     */
    public static boolean gplusEnabled;
    public static boolean shareDone;
    private static boolean sharePending;
    public static String gplusUrl;
    public static boolean payPending;
    /**
     * Set at the end of the constructor's setup. Until then paint only draws a fixed placeholder
     * message.
     */
    private static boolean appStarted;
    private static boolean bannerVisible;
    private static int bannerOffset;
    /**
     * bannerOffset is the number of pixels the banner text has moved. bannerTick counts the frames
     * spent in the stay phase.
     */
    private static int bannerPhase; // 0: scroll up, 1: stay, 2: scroll down
    private static int bannerTick;
    private static int bannerIndex;
    public static byte[] buf;
    /**
     * Set just before a purchase runs so that the platform hiding the canvas for it does not
     * suspend the game. showNotify clears it.
     */
    private static boolean hiddenByShow;
    public static boolean spareFlag;
    /**
     * Incremented on each press of key code 48, the numeric 0 key in MIDP. A granted purchase of
     * id "07" or code smsCodes[6] adds 20.
     */
    public static int zeroKeyCount;
    public static int itemSeed;
    /**
     * smsCodes is matched, entry by entry, against the result code passed to onResult.
     */
    private static String[] smsCodes;
    private static int[] smsWeights;
    private static int[] smsLimits;
    private static String[] smsCodesAlt;
    private static String[] smsDescriptions;
    public static boolean payEnabled;
    /**
     * Index into the parallel pay arrays of a purchase that run() should perform on its next
     * frame. -1 means none is queued.
     */
    public static int pendingPayIndex;
    public static int lastPayIndex;
    /**
     * payIds, payTexts, payChannels and payPrices are parallel: entry i describes one purchasable
     * item.
     */
    private static String[] payIds;
    public static String[] payTexts;
    private static String[] payChannels;
    public static int[] payPrices;
    /**
     * When true, paint still advances the current screen but does not render it.
     */
    public static boolean skipPaint;
    /**
     * While true, paint draws only the purchase result page. A key with code 7 or -7 dismisses it.
     */
    private static boolean showPayResult;
    private static String payResultText;

    /**
     * Values of gameState, which updateState reads to choose how the next level is built.
     */
    static private final int GS_NEW = 0x00;
    static private final int GS_LOAD = 0x01;
    static private final int GS_TRAVEL = 0x02; // change of map

    static {
        // Link arrays sized to match the 130 actor shells.
        nextIndex = new int[130];
        prevIndex = new int[130];
        drawNext = new int[130];
        MapRenderer.initBuffer();
        pendingType = -1;
        firstFrame = true;
        savedStates = new Hashtable();
        gplusEnabled = false;
        shareDone = false;
        sharePending = false;
        payPending = false;
        (new String[1])[0] = "emulator.Emulator";
        buf = new byte[4];
        hiddenByShow = false;
        spareFlag = false;
        zeroKeyCount = 0;
        itemSeed = 0;
        smsCodes = new String[]{"01", "02", "06", "13", "15", "04", "10"};
        smsWeights = new int[]{4, 2, 2, 2, 2, 2, 2};
        smsLimits = new int[]{2, 2, 2, 2, 2, 2, 2};
        smsCodesAlt = new String[]{"01", "02", "03", "04", "05", "06", "10"};
        smsDescriptions = new String[]{"\u6fc0\u6d3b\u8d64\u9704\u5251&\u53ea\u9700\u4ed8\u8d39\u4e00\u6b21&\u4ee5\u540e\u6fc0\u6d3b\u65e0\u9700\u518d\u4ed8\u8d39",
                "\u4f60\u5c06\u539f\u5730\u590d\u6d3b&\u5e76\u83b7\u5f97\u6ee1\u8840\u72b6\u6001&\u4e14\u62e5\u6709\u4e00\u5b9a\u7684\u65e0\u654c\u65f6\u95f4",
                "\u5929\u4e0b\u94b1\u5e84\u4e3a\u5927\u4fa0\u670d\u52a1&\u7acb\u5373\u5151\u636210000\u91d1\u5e01",
                "\u6253\u602a\u7ecf\u9a8c\u4e3a\u4ee5\u524d\u76842\u500d",
                "\u6bcf\u8d2d\u4e70\u4e00\u6b21\u5728\u53ef\u4ee5\u5feb\u901f\u53475\u7ea7&\u4f46\u4e0d\u4f1a\u5927\u4e8e\u6700\u5927\u7b49\u7ea7",
                "\u8d2d\u4e70\u4e00\u6b21\u5373\u53ef\u62e5\u6709\u4e00\u8df3\u9876\u7ea7\u5957\u88c5",
                "\u8d2d\u4e70\u4e00\u6b21\u62e5\u6709\u65e0\u9700\u6012\u6c14\u91ca\u653e20\u6b21\u5927\u62db\u7684\u673a\u4f1a&\u8d2d\u4e70\u7684\u6012\u6c14\u4ec5\u5728\u5f53\u524d\u6863\u6709\u6548"};
        payEnabled = true;
        pendingPayIndex = -1;
        lastPayIndex = -1;
        payIds = new String[]{"01", "02", "03", "04", "05", "06", "07"};
        payTexts = new String[]{"\u5927\u4fa0\u5c82\u4f1a\u8f7b\u8a00\u653e\u5f03\uff01\u7acb\u523b\u6ee1\u72b6\u6001\u539f\u5730\u590d\u6d3b\u5e76\u83b7\u5f97\u4e00\u5b9a\u65e0\u654c\u65f6\u95f4!",
                "\u5f00\u901a\u53cc\u500d\u7ecf\u9a8c\uff0c\u63d0\u5347\u5347\u7ea7\u901f\u5ea6\uff01",
                "\u6bcf\u8d2d\u4e70\u4e00\u6b21\u53ef\u4ee5\u5feb\u901f\u53475\u7ea7\uff01",
                "\u6fc0\u6d3b\u6e38\u620f\uff0c\u89e3\u9664\u5c01\u5370\uff0c\u7acb\u5373\u83b7\u5f97\u8d64\u9704\u795e\u5251\uff01\u62ef\u6551\u7f8e\u4eba\uff01",
                "\u5929\u4e0b\u94b1\u5e84\u4e3a\u5927\u4fa0\u670d\u52a1\uff0c\u7acb\u523b\u5151\u636210000\u91d1\u5e01\uff01",
                "\u8d2d\u4e70\u9876\u7ea7\u5957\u88c5\uff0c\u79f0\u9738\u4e09\u56fd\uff0c\u6240\u5411\u62ab\u9761\uff01",
                "\u8d2d\u4e70\u65e0\u9650\u6012\u6c14\uff0c\u7acb\u5373\u83b7\u5f9720\u6b21\u5fc5\u6740\u7684\u673a\u4f1a\uff0c\u611f\u53d7\u77ac\u95f4\u79d2\u6740\u654c\u4eba\u7684\u723d\u5feb\u611f\u5427\uff01"};
        payChannels = new String[]{"01", "01", "01", "01", "01", "01", "01"};
        payPrices = new int[]{20, 20, 20, 40, 20, 20, 20};
        skipPaint = false;
        showPayResult = false;
        payResultText = "";
    }

    /**
     * The game thread starts before instance and appStarted are assigned, and paint draws only a
     * placeholder until appStarted is set. setScreen(0) comes after instance is assigned, so the
     * fallback branch in setScreen can use the canvas.
     */
    public GameCanvas() {
        String _temp;

        // True when the property is missing (the default is "true"), equals "true" in any letter
        // case, or equals "1". Other values give false.
        gplusEnabled = (_temp = getPropertyOrDefault("is-show-gplus", "true")) != null && ("true".equals(_temp.toLowerCase()) || "1".equals(_temp));
        gplusUrl = getPropertyOrDefault("gplus-url", "http://portal.example/go");
        setFullScreenMode(true);
        gameThread = new Thread(this); // refer to run()
        gameThread.start();
        instance = this;
        appStarted = true;

        hpBarImage = GameUtil.loadImage("UIhp");
        mpBarImage = GameUtil.loadImage("UImp");
        expBarImage = GameUtil.loadImage("UIexp");
        numberImage = GameUtil.loadImage("number");
        setScreen(0);
        doubleExpActive = false;
        payAmount = 0;
    }

    public static int getScreenId() {
        return screenId;
    }

    /**
     * Destroys the old screen, builds the new one from the id and calls its init once it is
     * current. Calling it with the current id rebuilds that screen; the purchase code uses this to
     * refresh the view, and it also sets prevScreenId equal to screenId. Example: setScreen(12)
     * creates GameScreen(100), while setScreen(4) finds no case and makes the canvas the current
     * screen.
     */
    public static void setScreen(int id) {
        prevScreenId = screenId;
        if (currentScreen != null) {
            currentScreen.destroy();
            currentScreen = null;
        }
        screenId = id;
        // The id is narrowed to a byte, so ids above 127 wrap before the switch.
        byte kind = (byte) id;
        Screen screen = null;
        switch (kind) {
            case 0:
                screen = new LogoScene();
                break;
            case 2:
                screen = new MainMenuScene();
                break;
            case 3:
                screen = new LoadingScreen();
                break;
            case 7:
                screen = new GameScreen(0);
                break;
            case 8:
                screen = new MenuScreen();
                break;
            case 9:
                screen = new HelpScreen();
                break;
            case 10:
                screen = new AboutScreen();
                break;
            case 12:
                screen = new GameScreen(100);
                break;
            case 13:
                screen = new GameScreen(101);
                break;
            case 14:
                screen = new GameScreen(104);
                break;
            case 15:
                screen = new GameScreen(103);
                break;
            case 16:
                screen = new GameScreen(102);
                break;
            case 17:
                screen = new LoadingScene();
                break;
            case 21:
                screen = new SettingsScene();
                break;
            case 22:
                screen = new MusicPromptScreen();
                break;
            case 27:
                screen = new IntroScene();
                break;
            case 31:
                screen = new GameScreen(105);
                break;
            case 32:
                screen = new GameScreen(106);
                break;
            case 33:
                screen = new GameScreen(107);
                break;
            default:
                // the canvas itself handles the in-game screens
                if (instance != null) {
                    screen = instance;
                }
                break;
        }
        // If no screen was chosen (an unlisted id before instance exists), currentScreen stays
        // null. paint then only logs and skips update and render.
        currentScreen = screen;
        if (screen == null) {
            System.out.println("current screen is null, plz check ScreenFactory Class");
        }
        if (currentScreen != null) {
            currentScreen.init();
        }
    }

    /**
     * Rebuilds the per-level actor state: fresh shells, hero in shell 0, every shell on the free
     * list, and one cell mask per placed actor. It then activates the hero, resets camera,
     * viewport and input, and lazily loads the HUD images. worldRenderer must already hold the new
     * map and Assets its actor data, because the masks depend on the map size.
     */
    private static void initLevel() {
        for (int i = 0; i < actors.length; i++) {
            actors[i] = new Actor();
            if (actors[i].animation != null) {
                actors[i].animation.release();
                actors[i].animation = null;
            }
        }

        if (hero == null) {
            hero = new Player2();
        }
        hero.animation = null;

        actors[0] = hero;

        // reset actor container
        for (int i = 0; i < 130; i++) {
            // Builds the free list 0 -> 1 -> ... -> 129 with no active shells. The two assignments
            // after the loop terminate both ends.
            nextIndex[i] = (short) (i + 1);
            prevIndex[i] = (short) (i - 1);
            actors[i].eventId = -1;
        }
        prevIndex[0] = -1;
        nextIndex[129] = -1;
        firstActor = -1;
        freeHead = 0;

        // generate actor mask
        for (int i = 0; i < Assets.actorCount; i++) {
            activeSlot[i] = -1;
            readActorBox(i, Actor.rectA);
            actorMasks[i] = computeActorMask(Actor.rectA);
        }
        Camera.scrollingX = false;
        Camera.scrollingY = false;

        Viewport.reset();
        // Activate the hero
        activateActor(0, true);
        hero.init();
        Actor.sharedCounter = 0;

        hero.syncCamera();
        Camera.setFollow(false);
        // Set again so the updateViewport call below, and the first world update, treat this as
        // the level's first frame.
        firstFrame = true;
        Viewport.shakeTicks = 0;
        Viewport.shakeOffset = 0;
        Actor.globalTimer = 0;

        KeyInput.reset();
        // update view
        worldRenderer.updateViewport(Camera.cameraX, Camera.cameraY, firstFrame);

        if (hero != null) {
            hero.animation.setPoints(hero.parts);
        }

        (auraAnim = new Animation2(Assets.animations[37])).setAction(0);
        (skillAnim = new Animation2(Assets.animations[37])).setAction(3);
        // The HUD icons are loaded only once and survive later levels. Only releaseResources(true)
        // drops them.
        if (barIcons == null) {
            barIcons = new Image[7];
        }
        if (barIcons[0] == null) {
            barIcons[0] = GameUtil.loadImage("hp");
        }
        if (barIcons[1] == null) {
            barIcons[1] = GameUtil.loadImage("mp");
        }
        if (barIcons[2] == null) {
            barIcons[2] = GameUtil.loadImage("exp");
        }
        if (barIcons[3] == null) {
            barIcons[3] = GameUtil.loadImage("hp2");
        }
        if (barIcons[4] == null) {
            barIcons[4] = GameUtil.loadImage("anger");
        }
        if (barIcons[5] == null) {
            barIcons[5] = GameUtil.loadImage("skillIcon");
        }
        if (barIcons[6] == null) {
            barIcons[6] = GameUtil.loadImage("skill2");
        }

        hasTarget = false;
        messageTimer = 0;
        messages.removeAllElements();
        messageIndex = 0;

        // stats[33] is the anger value that paintHud draws as total*58/10 pixels, so 10 fills the
        // bar. At that value the looping hint effect and the scrolling hint start.
        if (hero.stats[33] == 10 && !flashing) {
            (hitEffect = new Animation2(Assets.animations[37])).setAction(5);
            showHint = true;
        }

        updateAuraState();

        int id;

        // stats[20] holds the equipped item id, used as a string key into ItemRegistry.entries.
        // Values of 0 or less mean no item is equipped.
        if ((id = hero.stats[20]) > 0) {
            Item i = (Item) ItemRegistry.entries.get(String.valueOf(id));
            hero.setEquipItem(i);
        }
    }

    /**
     * Builds the level described by gameState and switches to the playfield (screen 4). New game
     * resets the hero and empties the skill slots. Load copies the saved hero, task, switch and
     * skill data. Travel places the hero at the spawn point stored by enterMap. Every path then
     * starts a screen transition, resets switches of type 2 and clears the key state.
     */
    public static void updateState() {
        switch (gameState) {
            case GS_NEW:
                initLevel();
                hero.resetStats();
                hero.setAura(false);
                ItemRegistry.clearSlot(hero, -1);
                updateActors();
                hero.refreshStats();
                SaveManager.intRows = null;
                // Every skill button starts empty (id -1) in a new game.
                for (int i = 0; i < skillSlots.length; i++) {
                    skillSlots[i][2] = -1;
                }
                setScreen(4);
                break;
            case GS_LOAD: {
                initLevel();
                hero.copyStateFrom(SaveManager.gameData);

                if (hero.stats[33] == 10 && !flashing) {
                    (hitEffect = new Animation2(Assets.animations[37])).setAction(5);
                    showHint = true;
                }

                hero.syncCamera();
                Camera.setFollow(false);
                if (hero.stats[35] == 1) {
                    hero.setAura(true);
                } else {
                    hero.setAura(false);
                }
                // Restoring force-activates every actor saved for this map. The updateActors call
                // right after deactivates those outside the view again.
                restoreActorStates(mapId);
                updateActors(); // create actors
                MapData.taskStates = null;
                MapData.taskStates = SaveManager.shortsA;
                MapData.switchStates = SaveManager.shortsB;

                updateAuraState();

                hero.refreshStats();
                int id;

                if ((id = hero.stats[20]) > 0) {
                    Item i = (Item) ItemRegistry.entries.get(String.valueOf(id));
                    hero.setEquipItem(i);
                }

                hero.buffs.clear();

                if (skillSlots != null) {
                    skillSlots = null;
                }

                // The saved rows become the live skill slot table, so the saved data must use the
                // same four-column row layout.
                skillSlots = SaveManager.intRows;

                setScreen(4);

                // Blocks the calling thread for 1.5 s after a load before returning.
                try {
                    Thread.sleep(1500L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case GS_TRAVEL:
                initLevel();
                // spawnX, spawnY and spawnDir were stored by enterMap before the loading screen
                // ran.
                hero.setPosition(spawnX, spawnY);
                hero.setDirection(spawnDir);
                hero.setActionDir(0, -1, spawnDir, Actor.travelFlag);
                restoreActorStates(mapId);
                updateActors();

                hero.syncCamera();
                Camera.setFollow(false);
                if (hero.stats[35] == 1) {
                    hero.setAura(true);
                } else {
                    hero.setAura(false);
                }

                setScreen(4);
                break;
            default:
                break;
        }

        ScreenTransition.start((short) 2, (byte) 0);

        // reset temporary switch states
        for (int i = 0; i < MapData.switchStates.length; i++) {
            if (MapData.switchTypes[i] == 2) {
                MapData.switchStates[i] = 0;
            }
        }
        // flush key state
        KeyInput.reset();
    }

    /**
     * Walks the active list, paints the hero or a status effect for each actor, and then each
     * actor's overlay. When the hero is dying, onDeath runs and painting stops for the rest of
     * this frame.
     */
    private static void paintActors(Graphics g) {
        int cx, cy;

        for (int h = firstActor; h >= 0; h = nextIndex[h]) {
            Actor actor = actors[h];

            if (actor.isHero) {
                // process player death
                if (actor.isDying()) {
                    actor.onDeath();
                    return;
                }
                actor.paintHero(g);
            } else if (actor.status == 120) {
                actor.paintBuffEffect(g);
            } else if (actor.status == 123) {
                actor.paintDebuffEffect(g);
            }

            cx = actor.posX;
            cx -= Camera.cameraX;
            cy = actor.posY;
            cy -= Camera.cameraY;
            actor.paintOverlay(g);
        }
    }

    /**
     * Draws one playfield frame in layer order: map and sorted actors, effects, bullets, HUD,
     * combo counter, minimap, hint strip, viewport layer, windows, actor overlays, key panel,
     * banner and transition. Each later layer covers the earlier ones. updateEffects runs here, so
     * effect positions follow the camera only while this screen paints.
     */
    private static void paintGame(Graphics g) {
        fillBackground(g, 0);

        Viewport.update();
        // draw the game map
        paintWorld(g);
        EffectRenderer.render(g);
        // draw bullets
        Bullets.render(g);

        // update sprites and effects
        updateEffects();

        paintHud(g);

        String str;
        Graphics g2 = g;

        g2.setClip(0, 0, 240, 320);
        if (comboTimer > 0) {
            int idx;
            // The digits are drawn from right to left, starting at x 210 and moving left one digit
            // width each time. For a combo of 12, '2' is drawn at 210 and '1' at 210 minus the
            // width. The label, anchored at its centre (3 = HCENTER|VCENTER), is then drawn below
            // the middle of the number.
            int n = (str = "" + comboCount).length();
            int dx = 210;
            int dy = 220;

            for (idx = n - 1; idx >= 0; idx--) {
                char num = str.charAt(idx);
                GameUtil.drawDigit(g2, GameUtil.digits2, num, dx, dy, 40);
                dx -= GameUtil.digitWidthAlt;
            }
            g2.drawImage(comboImage, dx + n * GameUtil.digitWidthAlt / 2, dy + GameUtil.digitHeightAlt, 3);
        }

        // The timer counts down on each painted frame. When it reaches 0 the count resets, so the
        // next triggerCombo starts again at 1.
        if (comboTimer > 0) {
            comboTimer--;
        } else if (comboTimer == 0) {
            comboCount = 0;
        }

        effectManager.updateView();
        effectManager.paint(g); // draw map objects

        g2 = g;

        // The hint text moves right 3 px per frame inside a 202-px-wide strip at y 21. Its width
        // is estimated as the glyph height times the character count. Once popupX passes that
        // width plus 202, the strip hides and the offset resets.
        if (showHint) {
            final String str2 = "\u63d0\u793a:\u63090\u952e\u91ca\u653e\u6012\u6c14\u6280\u80fd";

            popupX += 3;
            GameUtil.fillQuad(g2, 0, 21, 202, 16, 1056964608);
            final int str2_width = BitmapFont.getGlyphHeight() * str2.length();
            g2.setClip(0, 21, 202, 16);
            GameUtil.drawText(g2, str2, popupX, 21, 24, 16119760, 6432559);
            g2.setClip(0, 0, 240, 320);
            if (popupX >= str2_width + 202) {
                showHint = false;
                popupX = 0;
            }
        }

        Viewport.paint(g);
        WindowManager.paintWindows(g);

        paintActors(g);

        GameUtil.drawPanel(g, KeyInput.lastValue, 120, 45, 1056964608);

        g2 = g;

        // The banner has three phases. Phase 0 moves it 1 px per frame until the offset reaches
        // the line height plus 3. Phase 1 holds it until bannerTick passes 15 (17 checks). Phase 2
        // moves it 3 px per frame until the offset passes twice that height. With a 12-px line: 15
        // frames, 17 frames, then 6 frames.
        if (bannerVisible) {
            Graphics g3 = g2;
            g3.setColor(16777215);
            int y;
            Font f = null;

            // Without a bitmap font, the height is taken from the current system font, and
            // largeFont is set only for drawing the banner. The earlier font is put back at the
            // end of this block.
            if (font == null) {
                f = g3.getFont();
                y = f.getHeight();

                g3.setFont(GameFonts.largeFont);
            } else {
                y = BitmapFont.getGlyphHeightAlt();
            }

            g3.setClip(0, 1, 240, y + 3);

            if (bannerPhase == 0) {
                bannerOffset++;
                if (bannerOffset >= y + 3) {
                    bannerPhase++;
                }
            } else if (bannerPhase == 1) {
                if (bannerTick++ > 15) {
                    bannerPhase++;
                    bannerTick = 0;
                }
            } else if (bannerPhase == 2) {
                bannerOffset += 3;
                if (bannerOffset > 2 * (y + 3)) {
                    bannerVisible = false;
                }
            }
            g3.setColor(16119760);
            g3.drawLine(80, y + 3, 160, y + 3);
            g3.drawLine(80, y + 4, 160, y + 4);

            g3.setColor(11010048);
            GameUtil.drawText(g3, Assets.bannerTexts[bannerIndex], 120, y + 1 + 3 - bannerOffset, 17, 16119760, 6432559);
            if (font == null) {
                g3.setFont(f);
            }
        }

        ScreenTransition.draw(g);
    }

    /**
     * Draws a still playfield (map, actors, HUD, viewport layer) with one fixed message on top. It
     * updates nothing.
     */
    public final static void paintTaskHint(Graphics g) {
        fillBackground(g, 0);
        paintWorld(g);
        paintHud(g);
        Viewport.paint(g);
        GameUtil.drawText(g, "\u5728\u6e38\u620f\u4e2d\u6309*\u952e\u8c03\u51fa\u4efb\u52a1\u754c\u9762!", 120, 20, 3, 16711680, 16777215);
    }

    public static void loadComboImage() {
        if (comboImage == null) {
            comboImage = GameUtil.loadImage("combo/LJWZ");
        }
    }

    /**
     * Each call restarts the 20-frame display window and adds one to the chain.
     */
    public static void triggerCombo() {
        comboTimer = 20;
        comboCount++;
    }

    /**
     * Stores the colour code in the ring slot and appends the text, dropping the oldest entry once
     * there are more than 5. Both stores stay aligned: after 6 messages, messageIndex is 1 and the
     * list holds messages 2 to 6, and message 2's code sits in slot 1.
     */
    public static void addMessage(String msg, int type) {
        messageColors[messageIndex] = type;
        messageIndex = (messageIndex + 1) % 5;
        messages.addElement(msg);
        if (messages.size() > 5) {
            messages.removeElementAt(0);
        }
        messageTimer = 50;
    }

    /**
     * Only EnemyActor instances become the target, which is what paintHud's cast relies on. Any
     * other actor leaves the current target unchanged.
     */
    public static void setTargetActor(Actor object) {
        if (object instanceof EnemyActor) {
            targetActor = object;
            targetTimer = 100;
        }
    }

    public static void setAuraFrame(int id) {
        auraAnim.setAction(id);
    }

    /**
     * Picks the first task whose kind is 0 and state is 1 as the one shown on the HUD, keeping the
     * old choice when none matches. It then sets the aura animation action: 1 when the quest is
     * done, 2 when it is active, 0 otherwise.
     */
    public static void updateAuraState() {
        // acquire 1st active task slot
        for (int i = 0; i < MapData.taskKinds.length; i++) {
            if (MapData.taskKinds[i] == 0 && MapData.taskStates[i] == 1) {
                selectedSlot = i;
                break;
            }
        }

        if (MapData.isQuestDone()) {
            setAuraFrame(1);
        } else if (MapData.isQuestActive()) {
            setAuraFrame(2);
        } else {
            setAuraFrame(0);
        }
    }

    /**
     * Each bar is drawn by clipping a full-width image to width * current / max. Example: 82 px of
     * HP bar at 50 of 200 HP shows 20 px. When displayHp differs from the real HP, a second image
     * clipped to displayHp is drawn first, underneath. Each maximum (stats[2], stats[4],
     * stats[15]) must be non-zero.
     */
    private static void paintHud(Graphics g) {
        auraAnim.draw(g, null);

        if (hero.displayHp != hero.stats[1]) {
            g.setClip(32, 287, 82 * hero.displayHp / hero.stats[2], 6);
            g.drawImage(barIcons[3], 32, 287, 20);
        }
        // draw HP bar
        g.setClip(32, 287, 82 * hero.stats[1] / hero.stats[2], 6);
        g.drawImage(barIcons[0], 32, 287, 20);
        // Draw MP bar
        g.setClip(30, 295, 67 * hero.stats[3] / hero.stats[4], 6);
        g.drawImage(barIcons[1], 30, 295, 20);
        // Draw EXP bar
        g.setClip(30, 315, 178 * hero.stats[7] / hero.stats[15], 5);
        g.drawImage(barIcons[2], 30, 315, 20);

        // The target panel counts down from 100. Below 14 frames it skips drawing on even counts,
        // so it blinks before it disappears. The counter drops by one either way.
        if (hasTarget && targetTimer > 0) {
            if (targetTimer < 14 && targetTimer % 2 == 0) {
                // blink before the target panel disappears
                targetTimer--;
            } else {
                skillAnim.draw(g, null);

                EnemyActor ea = (EnemyActor) targetActor;
                targetTimer--;
                if (ea.m_sprite != null) {
                    ea.m_sprite.setPosition(Camera.cameraX + 17, Camera.cameraY + 14);
                    ea.m_sprite.draw(g, null);
                }
                String name = GameDataLoader.monsterTexts[ea.kind][0];
                if (targetActor.displayHp != targetActor.stats[1]) {
                    g.setClip(27, 7, 82 * targetActor.displayHp / targetActor.stats[2], 6);
                    g.drawImage(barIcons[3], 27, 7, 20);
                }

                // Draw HP bar
                g.setClip(27, 7, 82 * targetActor.stats[1] / targetActor.stats[2], 6);
                g.drawImage(barIcons[0], 27, 7, 20);
                g.setClip(0, 0, 240, 320);

                GameUtil.drawText(g, name, 27, 14, 20, 11010048, -1);
            }
        }

        g.setClip(0, 0, 240, 320);

        int i, count;

        if ((count = messages.size()) > 0) {
            for (i = 0; i < count; i++) {
                int msgColor = 0;
                int type;
                // Reads the colour code of the i-th oldest message from the ring. Example: with 3
                // messages and messageIndex 3, slots 0, 1 and 2 are read. The +5 keeps the index
                // non-negative before %5.
                switch (type = messageColors[(messageIndex - count + 5 + i) % 5]) {
                    case 0:
                        msgColor = 1118481;
                        break;
                    case 1:
                        msgColor = 65280;
                        break;
                    case 2:
                        msgColor = 10420475;
                        break;
                    case 3:
                        msgColor = 16733184;
                        break;
                    case 4:
                        msgColor = 12816640;
                        break;
                    case 5:
                        msgColor = 16776960;
                        break;
                    // Codes outside 0 to 5 are taken directly as the RGB text colour, and the
                    // message is drawn without the fixed prefix.
                    default: {
                        // other values are used as the text color
                        String msg = (String) messages.elementAt(i);
                        GameUtil.drawText(g, msg, 5, 270 - (count - i) * BitmapFont.getGlyphHeightAlt(), 36, type, 4473924);
                        break;
                    }
                }
                // Codes 0 to 5 draw a fixed prefix at x 5 and then the message at x 40 in the
                // colour chosen above.
                if (type >= 0 && type <= 5) {
                    GameUtil.drawText(g, "\u83b7\u5f97\uff1a", 5, 270 - (count - i) * BitmapFont.getGlyphHeightAlt(), 36, 16770143, 4473924);
                    String msg = (String) messages.elementAt(i);
                    GameUtil.drawText(g, msg, 40, 270 - (count - i) * BitmapFont.getGlyphHeightAlt(), 36, msgColor, 4473924);
                }
            }
            // The timer runs down only while messages exist. When it reaches 0 the whole list is
            // cleared at once, not one message at a time.
            if (--messageTimer <= 0) {
                messages.removeAllElements();
            }
        }
        Graphics g2 = g;

        // anger bar; at full anger the hint effect loops
        int total;
        // At full anger (10), the hint effect is drawn and advanced each frame. When action 4
        // reports event 4 it switches to action 5 and restarts the scrolling hint.
        if ((total = hero.stats[33]) == 10 && !flashing) {
            hitEffect.draw(g2, null);
            hitEffect.update();
            if (hitEffect.action == 4 && hitEffect.hasEvent(4)) {
                hitEffect.setAction(5);
                showHint = true;
            }
        }
        g2.setClip(43, 302, total * 58 / 10, 10);
        g2.drawImage(barIcons[4], 43, 302, 20);
        g2.setClip(0, 0, 240, 320);
        // if it is flashing
        if (flashing) {
            GameCanvas.flashTick++;
            g2.setColor(16711680);
            g2.drawRect(flashX, flashY, flashW, flashH);
            flashX += 4;
            flashY += 30;
            flashW -= 18;
            flashH -= 31;
            if (flashTick == 10) {
                flashing = false;
                (GameCanvas.hitEffect = new Animation2(Assets.animations[37])).setAction(4);
            }
        }

        // hero level
        GameUtil.drawText(g, "" + hero.stats[19], 73, 283, 36, 16770143, 4473924);
        paintSkillSlots(g);
        g2 = g;

        // taskTexts holds two strings per task, and the first one (index slot*2) is drawn at the
        // bottom right.
        if (MapData.taskKinds[selectedSlot] == 0 && MapData.taskStates[selectedSlot] == 1) {
            font.drawStyledText(g2, 3, MapData.taskTexts[selectedSlot << 1], 240, 281, 16777215, 0, 10);
        }
    }

    /**
     * Returns the first button holding skill id, or -1 when none does. Searching for -1 finds the
     * first empty button.
     */
    public static int findSkillSlot(int id) {
        for (int i = 0; i < skillSlots.length; i++) {
            if (skillSlots[i][2] == id) {
                return i;
            }
        }
        return -1;
    }

    public static int getSkillId(int index) {
        return skillSlots[index][2];
    }

    /**
     * Sets the button's remaining cooldown to column 8 of its skill's stats. paintSkillSlots
     * counts it down by one per painted frame.
     */
    public static void refreshSkillCooldown(int slot) {
        skillSlots[slot][3] = GameDataLoader.skillStats[skillSlots[slot][2]][8];
    }

    public static boolean isSkillReady(int slot) {
        if (skillSlots[slot][2] != -1 && skillSlots[slot][3] <= 0) {
            return false;
        }
        return true;
    }

    public static void setSkillId(int slot, int id) {
        skillSlots[slot][2] = id;
    }

    /**
     * Icons sit side by side, 16 px each, in one image. Shifting the image left by id*16 shows
     * icon id inside the 16x16 clip. While cooling down, an overlay is clipped to 16 * left /
     * total pixels high. Example: 30 of 60 frames left covers the top 8 px.
     */
    private static void paintSkillSlots(Graphics g) {
        for (int i = 0; i < skillSlots.length; i++) {
            if (skillSlots[i][2] != -1) {
                // draw icon
                g.setClip(skillSlots[i][0], skillSlots[i][1], 16, 16);
                g.drawImage(barIcons[5], skillSlots[i][0] - (skillSlots[i][2] << 4), skillSlots[i][1], 20);
                if (skillSlots[i][3] > 0) {
                    // still cooling down
                    g.setClip(skillSlots[i][0], skillSlots[i][1], 16, 16 * skillSlots[i][3] / GameDataLoader.skillStats[skillSlots[i][2]][8]);
                    g.drawImage(barIcons[6], skillSlots[i][0], skillSlots[i][1], 20);
                    skillSlots[i][3]--;
                }
            }
        }
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Starting rectangle for the flash animation. It must run before flashing is set, because
     * paintHud shrinks from these values.
     */
    public static void resetFlash() {
        flashX = 0;
        flashY = 0;
        flashW = 240;
        flashH = 320;
        flashTick = 0;
    }

    /**
     * Keeps the HUD animations fixed to the screen by placing them relative to the camera. The
     * assignment inside the condition updates hasTarget every frame, so a null target or one whose
     * status is 4 hides the target panel.
     */
    public static void updateEffects() {
        auraAnim.setPosition(Camera.cameraX + 120, Camera.cameraY + 320);
        auraAnim.update();
        if (hasTarget = targetActor != null && targetActor.status != 4) {
            skillAnim.setPosition(Camera.cameraX, Camera.cameraY);
        }
        if (hitEffect != null) {
            hitEffect.setPosition(Camera.cameraX + 120, Camera.cameraY + 320);
        }
    }

    /**
     * Advances and then draws the animation, returning true only on a frame where it reports event
     * 4. A null animation draws nothing and returns false.
     */
    public static boolean drawEffect(Graphics g, Animation2 an) {
        if (an == null) {
            return false;
        }
        an.update();
        an.draw(g, null);
        if (an.hasEvent(4)) {
            return true;
        }
        return false;
    }

    /**
     * Until start-up ends, and while suspended, only a fixed message is drawn. When purchases are
     * enabled and a result is waiting, only the result page is drawn. Otherwise the current
     * screen's update runs inside paint, followed by its render and KeyInput.step, so the game
     * advances once per repaint from run().
     */
    protected final void paint(Graphics graphics) {
        if (!appStarted) {
            fillBackground(graphics, 0);
            GameUtil.drawText(graphics, "\u8bf7\u5728\u624b\u673a\u4e0a\u8fd0\u884c\u6e38\u620f", 120, 160, 65, 16119760, 4473924);
            return;
        }

        Viewport.overlayActive = Viewport.checkOverlay();
        boolean _temp = gplusEnabled;
        canvasGraphics = graphics;
        // The DirectGraphics wrapper is taken again on every paint, because each paint call brings
        // its own Graphics.
        directGraphics = DirectUtils.getDirectGraphics(graphics);

        if (suspended) {
            fillBackground(graphics, 0);
            GameUtil.drawText(graphics, "\u6309\u4e2d\u95f4\u952e(5\u952e)\u7ee7\u7eed", 120, 160, 65, 16119760, 4473924);
            return;
        }

        Graphics g2;

        if (payEnabled) {
            if (showPayResult) {
                g2 = graphics;

                fillBackground(g2, 16777179);
                g2.setColor(7543808);
                g2.drawRect(3, 3, 234, 314);
                g2.setColor(5658174);
                g2.drawRect(8, 8, 224, 304);
                g2.setColor(16297833);
                g2.drawRect(12, 12, 216, 296);
                g2.setColor(16711680);

                g2.drawString("\u8fd4\u56de", 227, 307, 40);

                SmsPayCanvas.drawWrappedText(g2, payResultText, new int[]{0, 16, 140, 208, 120}, 7938950, 7938950, false);
                return;
            }
        }

        if (currentScreen == null) {
            System.out.println("CGame.paint():Current Screen is null");
        }
        if (currentScreen != null) {
            currentScreen.update();
            if (!skipPaint) {
                currentScreen.render(graphics);
            }
            KeyInput.step();
        }
    }

    /**
     * Counts presses of key code 48 before anything else. When a result page is showing, a key of
     * code 7 or -7 closes it and goes no further. While suspended, only the 16384 mask resumes
     * play and restarts the music loop. Otherwise the mapped bit is added to the held-key mask
     * until keyReleased clears it.
     */
    protected final void keyPressed(int keyCode) {
        if (keyCode == 48) {
            zeroKeyCount++;
        }
        if (payEnabled) {
            if (showPayResult && Math.abs(keyCode) == 7) {
                showPayResult = false;
                return;
            }
        }
        int mask = KeyInput.keyToMask(keyCode);

        if (suspended) {
            if (mask == 16384) {
                suspended = false;
                if (SoundManager.musicEnabled) {
                    SoundManager.play(SoundManager.getMusicIndex(), -1);
                }
            }
            return;
        }
        KeyInput.currentKeys |= mask;
    }

    protected final void keyReleased(int keyCode) {
        int mask = KeyInput.keyToMask(keyCode);
        KeyInput.currentKeys &= ~mask;
    }

    /**
     * Runs the game loop with a 70 ms frame deadline. A frame either performs one queued purchase
     * or repaints, then yields until the deadline. A frame that runs longer than 70 ms skips the
     * wait. The loop ends when running turns false, and the application exits.
     */
    public final void run() {
        boolean gplus = gplusEnabled;
        long sleepTime = 0;

        while (running) {
            long currentTime = System.currentTimeMillis();
            sleepTime = (currentTime + 70/* frame span in milliseconds */);

            if (pendingPayIndex >= 0) {
                int i = pendingPayIndex;

                // Purchase UI may take over the display. With this flag set, the resulting
                // hideNotify does not suspend the game.
                hiddenByShow = true;

                // Runs on the game thread, so no repaint happens until the purchase call returns.
                boolean result = PayClient.pay(CMIDlet.instance, CMIDlet.gameCanvas, payTexts[i], "168", "06", payIds[i], payChannels[i], payPrices[i]);

                String payId = payIds[i];

                // The queue is cleared before any item is granted, so the same purchase runs only
                // once.
                pendingPayIndex = -1;
                lastPayIndex = -1;
                skipPaint = false;
                showPayResult = true;
                payResultText = result ? "\u53d1\u9001\u6210\u529f" : "\u53d1\u9001\u5931\u8d25";

                if (result) {
                    // Loads the pay record, sets payAmount to the price divided by 10 (20 gives 2,
                    // 40 gives 4), and saves the record again.
                    SaveManager.load("SANGUO_PAY_INFO");
                    payAmount = payPrices[i] / 10;
                    SaveManager.save("SANGUO_PAY_INFO");

                    // Each purchase id grants its own effect. "01" restores full HP with 120
                    // invincible ticks. "02" saves double experience. "03" adds levels. "04" sets
                    // the story flag, restores the actor and hero, and drops item 76. "05" adds
                    // 10000 to stats[14]. "06" gives four items. "07" adds 20 to zeroKeyCount.
                    // Each effect is confirmed with PayClient.confirm, except "02" and "04".
                    if (payId.equals("01")) {
                        hero.stats[1] = hero.stats[2];
                        hero.setAction(0, -1, true);
                        hero.invincibleTicks = 120;
                        PayClient.confirm(payId, 0);
                    } else if (payId.equals("02")) {
                        doubleExpActive = true;
                        SaveManager.save("SANGUO_DOUBLE_EXP");
                        addMessage("\u83b7\u5f97\u53cc\u500d\u7ecf\u9a8c\u6548\u679c", 5);
                        setScreen(screenId);
                    } else if (payId.equals("03")) {
                        hero.levelPurchased = true;
                        // Adds the level step from entryValues[13][1], capped at 70. With a step
                        // of 5: level 60 becomes 65, and level 67 becomes 70.
                        if (hero.stats[19] + GameDataLoader.entryValues[13][1] >= 70) {
                            hero.setLevel(70, false);
                        } else {
                            hero.setLevel(hero.stats[19] + GameDataLoader.entryValues[13][1], false);
                        }
                        setScreen(screenId);
                        payResultText += "&\u8d2d\u4e70\u7684\u7b49\u7ea7\u4e0d\u80fd\u81ea\u52a8\u4fdd\u5b58\uff0c\u8bf7\u5230\u9644\u8fd1\u7684\u5b58\u6863\u70b9\u53ca\u65f6\u4fdd\u5b58!";
                        PayClient.confirm(payId, 0);
                    } else if (payId.equals("04")) {
                        activeStoryOn = true;
                        SaveManager.save("SANGUO_ACTIVE_STRORY");
                        Assets.storyFlags[1] = 0;
                        Actor aj1;
                        if ((aj1 = findHeroActor()) != null && aj1 instanceof EnemyActor) {
                            ((EnemyActor) aj1).onRestore();
                        }
                        // set player status back to normal
                        if (hero.stats[1] <= 0) {
                            hero.stats[1] = hero.stats[2];
                            hero.setAction(0, -1, true);
                            hero.invincibleTicks = 120;
                        }
                        Actor.dropItem(hero, 76, 1, 1);
                    } else if (payId.equals("05")) {
                        hero.stats[14] += 10000;
                        addMessage("\u83b7\u5f97\u91d1\u94b1" + GameDataLoader.entryValues[11][1], 5);
                        setScreen(screenId);
                        payResultText += "&\u8d2d\u4e70\u7684\u91d1\u5e01\u4e0d\u80fd\u81ea\u52a8\u4fdd\u5b58\uff0c\u8bf7\u5230\u9644\u8fd1\u7684\u5b58\u6863\u70b9\u53ca\u65f6\u4fdd\u5b58!";
                        PayClient.confirm(payId, 0);
                    } else if (payId.equals("06")) {
                        // Builds four items with last arguments 42, 49, 56 and 63. Each gets
                        // stats[4] set to 1 and is enhanced and reinforced at 0 before it is given
                        // to the player.
                        for (int j = 0; j < 4; j++) {
                            Item ei;
                            (ei = Item.createMerged(0, 4, itemSeed, 42 + j * 7)).stats[4] = 1;
                            ei.enhance(0);
                            ei.reinforce(0);
                            Actor.giveItem(ei, 1);
                        }
                        addMessage("\u83b7\u5f97\u5957\u88c5\uff0c\u8bf7\u8fdb\u5165\u5305\u88f9\u88c5\u5907\u5957\u88c5", 5);
                        PayClient.confirm(payId, 0);
                    } else if (payId.equals("07")) {
                        zeroKeyCount += 20;
                        SaveManager.saveSkill(SaveSlotScreen.selectedSlot);
                        addMessage("\u83b7\u5f97\u4e8620\u6b21\u65e0\u9700\u6012\u6c14\u91ca\u653e\u5927\u62db\u7684\u673a\u4f1a", 5);
                        setScreen(screenId);
                        payResultText += "&\u8d2d\u4e70\u7684\u5957\u88c5\u4e0d\u80fd\u81ea\u52a8\u4fdd\u5b58\uff0c\u8bf7\u5230\u9644\u8fd1\u7684\u5b58\u6863\u70b9\u53ca\u65f6\u4fdd\u5b58!";
                        PayClient.confirm(payId, 0);
                    }
                } else {
                    // A failed "01" leads to screen 23. A failed "04" resets the story flag and
                    // returns to the main menu if the hero has no HP. Other failed ids change
                    // nothing.
                    if (payId.equals("01")) {
                        setScreen(23);
                    } else if (payId.equals("02") || payId.equals("03")) {
                    } else if (payId.equals("04")) {
                        Assets.storyFlags[1] = 1;

                        if (hero.stats[1] <= 0) {
                            setScreen(2);
                        }
                    } else if (payId.equals("05") || payId.equals("06")) {
                    } else if (payId.equals("07")) {
                    }
                }

                // Return to previous display
                Display.getDisplay(CMIDlet.instance).setCurrent(CMIDlet.gameCanvas);
            } else {
                repaint();
                serviceRepaints();
            }

            // Spins with yields instead of sleeping until the frame deadline passes.
            while (sleepTime > System.currentTimeMillis()) {
                Thread.yield();
            }
        }
        if (!running) {
            exitGame();
        }
    }

    /**
     * Tells the platform the MIDlet is finished and then calls its destroyApp.
     */
    public static void exitGame() {
        CMIDlet.instance.notifyDestroyed();
        CMIDlet.instance.destroyApp(true);
    }

    /**
     * Resets the clip to the full 240x320 screen before filling, so any earlier clip cannot limit
     * the fill.
     */
    public static void fillBackground(Graphics g, int color) {
        g.setColor(color);
        g.setClip(0, 0, 240, 320);
        g.fillRect(0, 0, 240, 320);
    }

    // release animation, sprites and labels
    public static void releaseResources(boolean releaseAll) {
        if (releaseAll) {
            Player2.clearAllItemTables();
        }
        // release the memory of loaded windows
        WindowManager.clearWindows();

        // Animation.frames is pointed at Assets.frames just before that array's entries are
        // released and set to null.
        Animation.frames = Assets.frames;

        Assets.actorData = null;
        Assets.actorOffsets = null;

        activeSlot = null;

        actorMasks = null;
        if (worldRenderer != null) {
            worldRenderer.map.reset();
        }

        for (int i = 0; i < Assets.animationCount; i++) {
            if (Assets.animations[i] != null) {
                Assets.animations[i].release();
                Assets.animations[i] = null;
                System.out.println("DEBUG >>\u3000realse animation[" + i + "].");
            }
        }
        for (int i = 0; i < Assets.frames.length; i++) {
            if (Assets.frames[i] != null) {
                Assets.frames[i].release();
                Assets.frames[i] = null;
            }
        }

        TileMap.loadedMask = null;

        Assets.eventLengths = null;
        Assets.groupSizes = null;
        Assets.groups = null;
        Assets.eventScripts = null;

        // -1 marks that no event, step or target is active.
        GameCanvas.eventIndex = -1;
        GameCanvas.eventStep = -1;
        GameCanvas.targetSlot = -1;

        MapData.tileData = null;
        MapData.objectData = null;
        MapData.eventData = null;

        if (hero != null) {
            hero.effectData = null;
            hero.animation.setPoints((short[]) null);
            hero.itemTable = null;
            hero.skillTable = null;
            hero.equipTable = null;
        }

        hasTarget = false;
        targetTimer = 0;
        skillAnim = null;

        hitEffect = null;

        flashing = false;

        ActorPool.clear();
        Viewport.reset();

        if (releaseAll) {
            for (int i = 0; i < EffectRenderer.cache.length; i++) {
                EffectRenderer.cache[i] = null;
            }
            auraAnim = null;
            barIcons = null;
            skillAnim = null;

            targetActor = null;
            hasTarget = false;
            targetTimer = 0;

            if (effectManager != null) {
                effectManager.dispose();
                effectManager = null;
            }
            System.gc();
        }
    }

    /**
     * Records the kind of placed actor actorId, so that the next activateActor call with a
     * negative id creates the same class of actor.
     */
    public static void setPendingType(int actorId) {
        pendingType = Assets.actorKinds[actorId < 0 ? (short) -1 : Assets.actorData[0 + Assets.actorOffsets[actorId]]];
    }

    /**
     * Takes the shell at the head of the free list and, when an id is given or force is set, fills
     * it with a new actor of the class chosen by kind. If bind accepts the actor, the shell moves
     * to the head of the active list and activeSlot records it. If bind refuses, null is returned
     * and the shell stays free.
     */
    public static Actor activateActor(int actorId, boolean force) {
        GameDebug.assertTrue(freeHead >= 0, "No available actor shells!");
        GameDebug.assertTrue(actorId < 0 || activeSlot[actorId] < 0, "actor #" + actorId + " has been already activated.");

        short shell = (short) freeHead;
        // allocation fail!
        if (shell < 0) {
            return null;
        }

        createShell:
        {
            if (actorId >= 0 || force) {
                int actorType;
                if (actorId >= 0) {
                    int flags = Assets.actorData[2 + Assets.actorOffsets[actorId]];
                    // hidden actors are only created on demand
                    if ((flags & 2) != 0 && !force) {
                        break createShell;
                    }

                    int typeId = Assets.actorData[0 + Assets.actorOffsets[actorId]];
                    actorType = Assets.actorKinds[typeId];
                } else {
                    actorType = GameCanvas.pendingType;
                }

                if (actorType >= 0) {
                    // create an actor of certain type
                    switch (actorType) {
                        case 1:
                        case 2:
                        case 21:
                        case 71:
                            GameCanvas.actors[shell] = new TowerActor();
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 53:
                        case 100:
                        case 101:
                        case 303:
                            GameCanvas.actors[shell] = new InteractiveEntity();
                            break;
                        case 52:
                            GameCanvas.actors[shell] = new EnemyActor();
                            break;
                        default:
                            // A shell that holds the hero keeps the hero object instead of
                            // receiving a fresh Actor.
                            if (GameCanvas.actors[shell] != GameCanvas.hero) {
                                GameCanvas.actors[shell] = new Actor();
                            }
                            break;
                    }
                    GameCanvas.actors[shell].eventId = -1;

                    // A pending kind is used for one creation only.
                    if (GameCanvas.pendingType >= 0) {
                        GameCanvas.pendingType = -1;
                    }
                }
            }
        }

        // setup the new actor
        if (GameCanvas.actors[shell].bind(shell, actorId, force)) {

            if (actorId >= 0) {
                GameCanvas.activeSlot[actorId] = shell;
            }

            // unlink from inactive container
            if ((GameCanvas.freeHead = GameCanvas.nextIndex[shell]) >= 0) {
                GameCanvas.prevIndex[GameCanvas.freeHead] = -1;
            }
            // insert into active container
            GameCanvas.nextIndex[shell] = GameCanvas.firstActor;
            if (GameCanvas.firstActor >= 0) {
                GameCanvas.prevIndex[GameCanvas.firstActor] = shell;
            }
            GameCanvas.firstActor = shell;

            GameDebug.tick();
            return GameCanvas.actors[shell];
        }
        return null;
    }

    /**
     * Asks the actor to deactivate. If it agrees, the shell is unlinked from any position in the
     * active list, its id's activeSlot entry is cleared, and the shell is pushed onto the front of
     * the free list. The actor is returned so the caller can run onDeactivated. A refused actor
     * stays active, and null is returned.
     */
    public static Actor deactivateActor(int shell) {
        // actor must be active
        int oid;
        GameDebug.assertTrue((oid = GameCanvas.actors[shell].objectId) < 0 || GameCanvas.activeSlot[oid] >= 0, "actor " + oid + " has not been activated yet.");

        // the actor may refuse to deactivate
        if (GameCanvas.actors[shell].tryDeactivate()) {
            if (oid >= 0) {
                activeSlot[oid] = -1;
            }
            // A shell with no previous link is the head of the active list, so firstActor moves to
            // its successor.
            if (prevIndex[shell] >= 0) {
                nextIndex[prevIndex[shell]] = nextIndex[shell];
            } else {
                firstActor = nextIndex[shell];
            }
            if (nextIndex[shell] >= 0) {
                prevIndex[nextIndex[shell]] = prevIndex[shell];
            }
            prevIndex[shell] = -1;
            nextIndex[shell] = freeHead;
            if (freeHead >= 0) {
                prevIndex[freeHead] = (short) shell;
            }
            freeHead = (short) shell;

            GameDebug.tickCount--;
            return actors[shell];
        }
        return null;
    }

    /**
     * Returns the actor for placed id oid, force-activating and initialising it if needed. A free
     * shell must exist, because the result of activateActor is used without a null check.
     */
    public static Actor getOrActivateActor(int oid) {
        if (activeSlot[oid] < 0) {
            Actor actor;

            (actor = activateActor(oid, true)).init();
        }
        return actors[activeSlot[oid]];
    }

    /**
     * Draws the map and any overlay unless the viewport is blacked out. Actors are drawn either
     * way.
     */
    private static void paintWorld(Graphics g) {
        // draw the game map
        if (!Viewport.isBlackout()) {
            worldRenderer.drawView(g, Camera.cameraX, Camera.cameraY);
            if (Viewport.hasOverlay()) {
                Viewport.paintOverlay(g, 0, 0, 240, 320);
            }
        }
        paintSorted(g);
    }

    // draw visible actors sorted by their y position
    private static void paintSorted(Graphics g) {
        // Insertion sort into the drawNext list by ascending posY, using only actors with posY at
        // least 0 and the required flag bits. An actor with the same posY as one already listed is
        // placed before it. Example: list y 50, 80, adding y 60 gives 50, 60, 80. Drawing in this
        // order puts actors lower on screen on top.
        int head = -1;
        for (int i = firstActor; i >= 0; i = nextIndex[i]) {
            int yi;

            if ((yi = actors[i].posY) >= 0 && actors[i].hasFlag(-2147483640)) {
                int curr = head;
                int prev = -1; // "prev" points to "curr"'s last visited position

                for (; curr >= 0 && actors[curr].posY < yi; curr = drawNext[curr]) {
                    prev = curr;
                }
                if (prev < 0) {
                    head = i;
                } else {
                    drawNext[prev] = i;
                }
                drawNext[i] = curr;
            }
        }
        drawHead = head;
        while (drawHead >= 0) {
            actors[drawHead].paint(g);
            drawHead = drawNext[drawHead];
        }
    }

    /**
     * While freezeTicks is positive, actors only run update, with no activation, AI or camera
     * work. Afterwards a full updateActors pass runs and the frozen flag is cleared. The event and
     * the map viewport are advanced every frame.
     */
    private static void updateWorld() {
        // update dynamic elements
        if (Actor.freezeTicks > 0) {
            Actor.freezeTicks--;
            for (int i = firstActor; i >= 0; i = drawHead) {
                drawHead = nextIndex[i];
                actors[i].update();
            }
        } else {
            updateActors();
            Actor.frozen = false;
        }

        if (eventIndex >= 0) {
            updateEvent();
        }

        // Set Viewport
        worldRenderer.updateViewport(Camera.cameraX, Camera.cameraY, firstFrame);
        firstFrame = false;
    }

    /**
     * Runs three passes. First, each placed actor is activated if it is marked always-wanted (flag
     * 4) or both its cell mask and its exact box meet the camera bounds, and deactivated
     * otherwise. Second, each active actor is updated, either by its event step or by its AI and
     * camera follow. Third, actorsHalted is refreshed.
     */
    private static void updateActors() {
        long mask;
        mask = computeActorMask(Camera.bounds);
        int i;

        // activate actors inside the view and deactivate those outside
        for (i = Assets.actorCount - 1; i >= 0; i--) {
            int flags = Assets.actorData[2 + Assets.actorOffsets[i]];
            boolean wanted = (flags & 4) == 4;
            boolean b2 = (actorMasks[i] & mask) != 0L;
            boolean b3 = GameUtil.rectsOverlap(Camera.bounds, readActorBox(i, Actor.rectA));
            boolean b4 = (wanted || b2 && b3) ? true : false;
            boolean b5 = b4 == false;
            short shell = activeSlot[i];
            Actor actor;

            if (b4) {
                if (shell < 0 && (actor = activateActor(i, false)) != null) {
                    try {
                        actor.init();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (b5 && shell >= 0 && (actor = deactivateActor(shell)) != null) {
                actor.onDeactivated();
            }
        }

        boolean handleEvent = eventStep >= 0 && eventIndex >= 0;

        Actor actor;

        // update all actors
        for (i = firstActor; i >= 0; i = drawHead) {
            drawHead = nextIndex[i];
            actor = actors[i];
            // During an event, actors that belong to it (eventOrder 0 or more) run their scripted
            // step instead of their AI.
            if (handleEvent && actor.eventOrder >= 0) {
                actor.update();
                actor.runEventStep();
            } else {
                actor.update();
                actor.updateAi();
                if (!actor.isActive()) {
                    // An actor that becomes inactive during its update ends the whole pass for
                    // this frame. The remaining actors and the blocking scan wait until the next
                    // frame.
                    return; // means this node may have been cleaned
                }

                Actor h2;

                // The camera follows only the actor that Camera names, and re-syncs to it unless
                // its attached object is busy.
                if ((h2 = Camera.getFollowed()) != null && h2 == actor) {
                    if (h2.getAttached() != null && !h2.getAttached().busy || h2.getAttached() == null) {
                        h2.syncCamera();
                    }
                    Camera.setFollow(true);
                } else {
                    Camera.setFollow(false);
                }
            }
        }

        for (i = firstActor; i >= 0; i = drawHead) {
            drawHead = nextIndex[i];
            if ((actor = actors[i]).blocking) {
                actorsHalted = true;
                break;
            }
            actorsHalted = false;
        }
    }

    // one bit per 256x256 map cell covered by the rectangle
    private static long computeActorMask(short[] rect) {
        long mask = 0L;
        int i, j;

        int mw = (worldRenderer.map.pixelWidth - 1) >> 8;

        int mh = (worldRenderer.map.pixelHeight - 1) >> 8;

        // The box is clamped to the map grid: right and bottom to the last cell, top and left to
        // cell 0.
        if ((j = (rect[2] >> 8)) > mw) {
            j = mw;
        }
        int mrt = j;

        if ((j = rect[3] >> 8) > mh) {
            j = mh;
        }
        int mrb = j;

        if ((j = rect[1] >> 8) < 0) {
            j = 0;
        }
        int mt = j;

        if ((j = rect[0] >> 8) < 0) {
            j = 0;
        }
        int ml = j;

        i = mw + 1;
        long mask1 = 1L << (mt * i);

        while (mt <= mrb) {
            for (j = ml; j <= mrt; j++) {
                mask |= mask1 << j;
            }
            mask1 <<= i;
            mt++;
        }
        return mask;
    }

    /**
     * Copies the four box values stored at offset 10 of the actor's record into outBox. Callers
     * pass the shared Actor.rectA, so each result must be used before the next call overwrites it.
     */
    private static short[] readActorBox(int id, short[] outBox) {
        System.arraycopy(Assets.actorData, Assets.actorOffsets[id] + 10, outBox, 0, 4);
        return outBox;
    }

    /**
     * Returns the first event group that lists id, or -1 when no group does.
     */
    public static int findGroupOfId(int id) {
        int i, j;

        for (i = 0; i < Assets.groupCount; i++) {
            for (j = 0; j < Assets.groupSizes[i]; j++) {
                if (Assets.groups[i][j] == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Clears all event state and disables the actor in the target slot. targetSlot must therefore
     * hold a valid placed id when this runs. If the hero took part, it returns to action 0 and
     * keeps only the flag bits in 0x300000ff, plus one fixed flag.
     */
    public static void endEvent() {
        Actor.inEvent = false;
        eventIndex = -1;
        eventStep = -1;
        GameCanvas.eventTick = -1;
        short sid;
        if ((sid = activeSlot[targetSlot]) >= 0) {
            actors[sid].setEnabled(false);
        }
        targetSlot = -1;
        hoveredActor = null;
        Viewport.setType(3);
        if (hero.eventOrder >= 0) {
            hero.setAction(0, -1, true);
            hero.flags &= 0x300000ff;
            hero.setFlag(1077936128);
        }
    }

    /**
     * On the call that sees eventStep -1, the event starts: all active actors lose their event
     * order, each group member is activated with order equal to its place in the group, and its
     * first step runs. On later calls the step advances and the camera follows hoveredActor
     * according to its parameter 16399.
     */
    private static void updateEvent() {
        if (eventStep < 0) {
            for (int i = firstActor; i >= 0; i = nextIndex[i]) {
                actors[i].eventOrder = -1;
            }
            eventStep = 0;
            eventTick = 0;

            for (int i = 0; i < Assets.groupSizes[eventIndex]; i++) {
                int id = Assets.groups[eventIndex][i];
                // activate actors engaged in the event
                Actor actor;
                (actor = getOrActivateActor(id)).eventOrder = i;
                actor.eventProgress = 0;

                actor.runEventStep();
            }
            return;
        }

        // A fast platform advances one step every 3 ticks. Otherwise every call advances one step
        // and adds 3 ticks, so eventTick stays about 3 per step in both cases.
        if (Viewport.fastPlatform) {
            if (++eventTick % 3 == 0) {
                eventStep++;
            }
        } else {
            eventTick += 3;
            eventStep++;
        }
        // When the last step has run, the event ends. On event screen 19, control also returns to
        // the screen that was active before it.
        if (eventStep >= Assets.eventLengths[eventIndex]) {
            endEvent();
            if (screenId == 19) {
                setScreen(prevScreenId);
                return;
            }
        } else if (hoveredActor.readParam(16399) != 2 && hoveredActor.readParam(16399) != 1) {
            Camera.targetX = hoveredActor.posX >> 8;
            Camera.targetY = hoveredActor.posY >> 8;

            if (hoveredActor.eventProgress == 0) {
                Camera.setFollow(true);
                return;
            }
            Camera.setFollow(false);
        } else {
            Camera.setFollow(true);
            if (hoveredActor.readParam(16399) == 1) {
                hero.syncCamera();
                return;
            }
        }
    }

    /**
     * Backs up each flagged active actor's flags, position, direction and status, then saves all
     * their states under the current mapId. Only after that does it switch mapId and open loading
     * screen 3, which leads to the GS_TRAVEL branch of updateState.
     */
    public static void enterMap(int targetMapId, int toX, int toY, int toDir) {
        spawnX = toX;
        spawnY = toY;
        spawnDir = toDir;

        for (int x = firstActor; x >= 0; x = nextIndex[x]) {
            Actor npc;

            if ((npc = actors[x]) != null && npc.hasFlag(-2147483628)) {
                Actor.setAttribute(npc.objectId, (short) 2, npc.flags);
                // Positions are stored >> 8, in whole units. restoreActorStates shifts them back
                // by 8 when it applies codes 8 and 9.
                Actor.setAttribute(npc.objectId, (short) 8, npc.posX >> 8); // backup x
                Actor.setAttribute(npc.objectId, (short) 9, npc.posY >> 8); // backup y
                Actor.setAttribute(npc.objectId, (short) 7, npc.direction); // backup direction
                Actor.setAttribute(npc.objectId, (short) 3, npc.status); // backup status
            }
        }

        saveActorStates(mapId);
        gameState = GS_TRAVEL;

        mapId = targetMapId;
        setScreen(3);
    }

    @SneakyThrows
    public static void saveStates(DataOutputStream os) {
        Enumeration keys = savedStates.keys();
        String key = null;
        int[] data = null;

        os.writeShort(savedStates.size());
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            data = (int[]) savedStates.get(key);
            os.writeUTF(key);
            GameUtil.writeIntArray(data, os);
        }
    }

    @SneakyThrows
    public static void loadStates(DataInputStream is) {
        savedStates.clear();

        short n = is.readShort();

        for (int i = 0; i < n; i++) {
            savedStates.put(is.readUTF(), GameUtil.readIntArray(is));
        }
    }

    /**
     * For each flagged active actor with saved attributes, stores an int array: the parameter
     * values listed in data[0] first, then the stats indices listed in data[1]. restoreActorStates
     * reads them in the same order. Inactive actors keep whatever was stored for them earlier.
     */
    public static final void saveActorStates(int sourceMap) {
        String key;
        byte[][] data;

        for (int x = firstActor; x >= 0; x = nextIndex[x]) {
            Actor npc;

            if ((npc = actors[x]) != null && npc.hasFlag(-2147483628) && (data = npc.getSavedAttributes()) != null) {
                int individual_length = data[0] == null ? 0 : data[0].length;
                int common_length = data[1] == null ? 0 : data[1].length;

                int[] states = new int[individual_length + common_length];

                int cursor = 0;

                if (data[0] != null) {
                    for (int i = 0; i < individual_length; i++) {
                        states[cursor++] = npc.readParam(data[0][i]);
                    }
                }

                if (data[1] != null) {
                    for (int i = 0; i < common_length; i++) {
                        states[cursor++] = npc.stats[data[1][i]];
                    }
                }

                int actorId = npc.objectId;

                // key packs type (2 bits), map (6 bits) and actor id (24 bits)
                key = String.valueOf((0 & 3) << 30 | (sourceMap & 0x3f) << 24 | actorId & 0xffffff);
                savedStates.put(key, states);
            }
        }
    }

    /**
     * Applies every saved entry whose key names sourceMap and has type 0. Each such actor is
     * force-activated, and its values are written back in the order saveActorStates used. Some
     * parameter codes also update live fields: 2 sets flags and notifies kinds 21 and 52, 8 and 9
     * set the position, 7 the direction and 3 the status.
     */
    private static final void restoreActorStates(int sourceMap) {
        Enumeration keys = savedStates.keys();
        String key;
        int[] states;

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();

            int fullkey;
            int map, type, actorId;

            fullkey = Integer.parseInt(key);
            // Unpacks the 6-bit map number from bits 24 to 29, the inverse of the packing in
            // saveActorStates.
            map = (fullkey >> 24 & 0x3f);

            if (sourceMap != map) {
                continue;
            }

            type = (fullkey >> 30) & 3;
            actorId = fullkey & 0xffffff;

            states = (int[]) savedStates.get(key);

            switch (type) {
                case 0: {
                    Actor npc;
                    byte[][] data;

                    if ((npc = getOrActivateActor(actorId)) != null && npc.hasFlag(-2147483628) && (data = npc.getSavedAttributes()) != null) {
                        int cursor = 0;

                        if (data[0] != null) {
                            for (int i = 0, length = data[0].length; i < length; i++) {
                                int value = states[cursor++];
                                Actor.setAttribute(npc.objectId, (short) data[0][i], value);
                                if (data[0][i] == 2) {
                                    npc.flags = value;
                                    if (Assets.actorKinds[npc.kind] == 21) {
                                        ((TowerActor) npc).onRestore();
                                    } else if (Assets.actorKinds[npc.kind] == 52) {
                                        ((EnemyActor) npc).onReset();
                                    }
                                } else if (data[0][i] == 8) {
                                    npc.posX = value << 8;
                                } else if (data[0][i] == 9) {
                                    npc.posY = value << 8;
                                } else if (data[0][i] == 7) {
                                    npc.direction = value;
                                    npc.setDirection(npc.direction);
                                } else if (data[0][i] == 3) {
                                    npc.status = value;
                                    npc.setStatus(npc.status);
                                }
                            }
                        }

                        // if it is a dead actor, needs to restore
                        // actor's state as normal
                        if (npc.hasFlag(-2147483392)) {
                            npc.setFlag(-2147483616);
                            npc.clearFlag(-2147483640);
                            npc.setEnabled(false);
                            continue;
                        }
                        if (data[1] != null) {
                            for (int i = 0, length = data[1].length; i < length; i++) {
                                npc.stats[data[1][i]] = states[cursor++];
                            }
                        }
                    }
                    continue;
                }
                default:
                    continue;
            }
        }
    }

    /**
     * Loads the border and arrow images once. The second arrow is the first mirrored (transform 2
     * is Sprite.TRANS_MIRROR). The down arrow also gets a mirrored copy and copies rotated by 90
     * (5) and 270 (6) degrees.
     */
    public static void loadBorderImages() {
        if (borderImages == null) {
            borderImages = new Image[5];
        }

        if (borderImages[0] == null) {
            borderImages[0] = GameUtil.loadImage("border_lu");
            borderImages[1] = GameUtil.loadImage("border_lb");
            borderImages[2] = GameUtil.loadImage("border_ru");
            borderImages[3] = GameUtil.loadImage("border_rb");
            borderImages[4] = GameUtil.loadImage("arrow");
        }

        if (arrowImages == null) {
            arrowImages = new Image[2];
        }
        if (arrowImages[0] == null) {
            arrowImages[0] = GameUtil.loadImage("arrow");
            int w = arrowImages[0].getWidth();
            int h = arrowImages[0].getHeight();
            arrowImages[1] = Image.createImage(arrowImages[0], 0, 0, w, h, 2);
        }

        if (arrowDownImages == null) {
            arrowDownImages = new Image[4];
        }
        if (arrowDownImages[0] == null) {
            arrowDownImages[0] = GameUtil.loadImage("arrow_down");
            int w = arrowDownImages[0].getWidth();
            int h = arrowDownImages[0].getHeight();
            arrowDownImages[1] = Image.createImage(arrowDownImages[0], 0, 0, w, h, 2);
            arrowDownImages[2] = Image.createImage(arrowDownImages[0], 0, 0, w, h, 5);
            arrowDownImages[3] = Image.createImage(arrowDownImages[0], 0, 0, w, h, 6);
        }

        GameUtil.drawDigits();
    }

    /**
     * Zeroes every switch and task state and drops all saved actor states.
     */
    public static void clearStates() {
        for (int i = 0; i < MapData.switchStates.length; i++) {
            MapData.switchStates[i] = 0;
        }
        for (int i = 0; i < MapData.taskStates.length; i++) {
            MapData.taskStates[i] = 0;
        }

        GameCanvas.savedStates.clear();
    }

    /**
     * While a purchase is taking over the display, hiding is ignored. Otherwise the game suspends
     * and the music stops until the resume key is pressed.
     */
    protected final void hideNotify() {
        if (hiddenByShow) {
            return;
        }
        suspended = true;
        if (SoundManager.musicEnabled) {
            SoundManager.stop(SoundManager.getMusicIndex());
        }
    }

    protected final void showNotify() {
        if (hiddenByShow) {
            hiddenByShow = false;
        }
        // Clears key state, so keys held while the canvas was hidden do not stay pressed.
        KeyInput.reset();
    }

    /**
     * Returns the trimmed application property, or the replacement when the property is absent.
     */
    private static String getPropertyOrDefault(String index, String replacement) {
        String _f = ((MIDlet) CMIDlet.instance).getAppProperty(index);

        if (_f == null) {
            return replacement;
        }

        return _f.trim();
    }

    /**
     * Asks the platform to open uri and then ends the MIDlet. A failed request is only printed,
     * and the exit still runs.
     */
    public static void openUrl(CMIDlet midlet, String uri) {
        try {
            // Try to start browser.
            try {
                midlet.platformRequest(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Exit.
            midlet.notifyDestroyed();

        } catch (Exception e0) {
            e0.printStackTrace();
        }
    }

    /**
     * Screen update used when the canvas is the current screen. On screen 4, when no blocking
     * actor holds play, three keys open screens 7, 32 and 12, checked in that order. The world and
     * bullets then advance. Screen 19 plays an event without input. On screen 23 any key releases
     * everything and returns to the main menu.
     */
    public final void update() {
        switch (screenId) {
            case 4: {
                if (!actorsHalted) {
                    if (KeyInput.isPressed(4096)) {
                        setScreen(7);
                    } else if (KeyInput.isPressed(8192)) {
                        setScreen(32);
                    } else if (KeyInput.isPressed(1024)) {
                        setScreen(12);
                    }
                }
                boolean eventRunning = eventIndex >= 0;
                updateWorld();
                Bullets.updateBullets();
                // skip the running event
                if (hoveredActor != null && hoveredActor.readParam(16399) == 0 && eventRunning && KeyInput.isPressed(4096)) {
                    while (eventIndex >= 0 && eventStep >= 0) {
                        updateWorld();
                    }
                }
                return;
            }
            case 19:
                updateActors();
                updateEvent();
                worldRenderer.updateViewport(Camera.cameraX, Camera.cameraY, firstFrame);
                firstFrame = false;
                break;
            case 23:
                if (KeyInput.isPressed()) {
                    releaseResources(true);
                    setScreen(2);
                }
                return;
            default:
                break;
        }
    }

    public final void destroy() {
    }

    /**
     * Entering the playfield points Animation.frames at the loaded frames and starts the current
     * music looping (-1).
     */
    public final void init() {
        switch (screenId) {
            case 4:
                Animation.frames = Assets.frames;
                if (SoundManager.musicEnabled) {
                    SoundManager.play(SoundManager.getMusicIndex(), -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Screens 4 and 19 draw the playfield. Screen 23 draws two fixed text lines on black.
     */
    public final void render(Graphics graphics) {
        switch (screenId) {
            case 4:
                paintGame(graphics);
                return;
            case 19:
                paintGame(graphics);
                break;
            case 23:
                fillBackground(graphics, 0);
                GameUtil.drawText(graphics, "\u6e38\u620f\u7ed3\u675f", 120, 160, 33, 16777215, 5582096);
                GameUtil.drawText(graphics, "\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 120, 317, 33, 16711680, 5582096);
                return;
            default:
                break;
        }
    }

    /**
     * Restarts the banner from phase 0 with the text at index in Assets.bannerTexts. paintGame
     * animates it while bannerVisible is true.
     */
    public static void startBanner(int index) {
        bannerVisible = true;
        bannerOffset = 0;
        bannerPhase = 0;
        bannerTick = 0;
        bannerIndex = index;
    }

    public static void reserved(int index) {
    }

    /**
     * When purchases are enabled, each call reloads the pay record before returning payAmount.
     * Otherwise it returns 0 without reading anything. The two accessors below follow the same
     * pattern.
     */
    public static int getPayAmount() {
        if (payEnabled) {
            SaveManager.load("SANGUO_PAY_INFO");
        } else {
            return 0;
        }
        return payAmount;
    }

    public static boolean isDoubleExpActive() {
        if (payEnabled) {
            SaveManager.load("SANGUO_DOUBLE_EXP");
        } else {
            return false;
        }
        return doubleExpActive;
    }

    public static boolean isActiveStoryOn() {
        if (payEnabled) {
            SaveManager.load("SANGUO_ACTIVE_STRORY");
        } else {
            return false;
        }
        return activeStoryOn;
    }

    public static Actor findHeroActor() {
        Actor result = null;
        int i = firstActor;

        while (i > 0) {
            result = actors[i];
            if (Assets.actorData[0 + Assets.actorOffsets[result.objectId]] == 10) {
                break;
            }
            i = nextIndex[i];
        }
        return result;
    }

    /**
     * Handles a purchase result identified by code. Each success code applies an effect like the
     * matching branch in run(): restore and drop item 76, full HP, money, double experience,
     * levels capped at 70, four items, or 20 more zeroKeyCount with a skill save. A failed first
     * code sets the story flag and returns to the main menu if the hero has no HP. A failed second
     * code shows screen 23, and a failed third rebuilds the current screen.
     */
    public final void onResult(boolean success, String code) {
        if (success) {
            if (smsCodes[0].equals(code)) {
                Assets.storyFlags[1] = 0;
                Actor actor;
                if ((actor = findHeroActor()) != null && actor instanceof EnemyActor) {
                    ((EnemyActor) actor).onRestore();
                }
                if (GameCanvas.hero.stats[1] <= 0) {
                    GameCanvas.hero.stats[1] = GameCanvas.hero.stats[2];
                    GameCanvas.hero.setAction(0, -1, true);
                    GameCanvas.hero.invincibleTicks = 120;
                }
                Actor.dropItem(GameCanvas.hero, 76, 1, 1);
                return;
            }
            if (smsCodes[1].equals(code)) {
                GameCanvas.hero.stats[1] = GameCanvas.hero.stats[2];
                GameCanvas.hero.setAction(0, -1, true);
                GameCanvas.hero.invincibleTicks = 120;
                return;
            }
            if (smsCodes[2].equals(code)) {
                GameCanvas.hero.stats[14] += 10000;
                addMessage("\u83b7\u5f97\u91d1\u94b1" + GameDataLoader.entryValues[11][1], 5);
                setScreen(screenId);
                return;
            }
            if (smsCodes[3].equals(code)) {
                doubleExpActive = true;
                addMessage("\u83b7\u5f97\u53cc\u500d\u7ecf\u9a8c\u6548\u679c", 5);
                return;
            }
            if (smsCodes[4].equals(code)) {
                GameCanvas.hero.levelPurchased = true;
                // Same level cap as the purchase branch in run(): the step from entryValues[13][1]
                // is added, but the level never goes above 70.
                if (GameCanvas.hero.stats[19] + GameDataLoader.entryValues[13][1] >= 70) {
                    GameCanvas.hero.setLevel(70, false);
                    return;
                }
                GameCanvas.hero.setLevel(GameCanvas.hero.stats[19] + GameDataLoader.entryValues[13][1], false);
                return;
            }
            if (smsCodes[5].equals(code)) {
                for (int i = 0; i < 4; i++) {
                    Item item;
                    (item = Item.createMerged(0, 4, itemSeed, 42 + i * 7)).stats[4] = 1;
                    item.enhance(0);
                    item.reinforce(0);
                    Actor.giveItem(item, 1);
                }
                addMessage("\u83b7\u5f97\u5957\u88c5\uff0c\u8bf7\u8fdb\u5165\u5305\u88f9\u88c5\u5907\u5957\u88c5", 5);
                return;
            }
            if (smsCodes[6].equals(code)) {
                zeroKeyCount += 20;
                SaveManager.saveSkill(SaveSlotScreen.selectedSlot);
                return;
            }
        } else if (smsCodes[0].equals(code)) {
            Assets.storyFlags[1] = 1;
            if (GameCanvas.hero.stats[1] <= 0) {
                setScreen(2);
                return;
            }
        } else {
            if (smsCodes[1].equals(code)) {
                setScreen(23);
                return;
            }
            if (smsCodes[2].equals(code)) {
                setScreen(screenId);
                return;
            }
            if (!smsCodes[3].equals(code) && !smsCodes[4].equals(code) && !smsCodes[5].equals(code)) {
                smsCodes[6].equals(code);
            }
        }
    }
}
