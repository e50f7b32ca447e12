package game.actor;

import app.buff.BuffManager;
import app.data.GameDataLoader;
import app.data.Item;
import app.data.ItemEffectRegistry;
import app.data.ItemRegistry;
import app.data.PassiveBuffRegistry;
import app.data.SkillEffectRegistry;
import app.data.StatusEffectRegistry;
import app.data.TimedEffectRegistry;
import app.dialog.MessageBox;
import app.graphics.anim.Animation;
import app.graphics.anim.Animation2;
import app.map.MapData;
import app.map.TileMap;
import game.GameCanvas;
import game.GameUtil;
import game.assets.Assets;
import game.input.KeyInput;
import game.view.Camera;
import game.view.Viewport;

import javax.microedition.lcdui.Graphics;

/**
 * An object of the level: the hero, an enemy, an NPC, a zone or a pickup. It is bound to an actor
 * record of Assets (see there for its layout), moves and collides on the tile map, plays its
 * animation, takes hits, and plays the event group it belongs to.
 *
 * A flag argument with bit 31 set works on {@link #flags}, one with bit 30 set on
 * {@link #actionFlags}; the other bits are the mask, and a test needs all of them. Flags: 1
 * mirrored, 8 shown, 0x14 kept across maps, 0x20 restored dead, 0x40 counts in an arena, 0x100
 * dead. Action flags: 0x10000 attack landed, 0x80000 not yet set up, 0x100000 hurt, 0x200000
 * dying, 0x400000 out of an event, 0x800000 struck.
 *
 * An event group's commands (MapData.eventData) are five shorts each: the step from which it
 * runs, the op, and three arguments. Ops: 0 talk (message a, waits for FIRE), 1 set task a to b,
 * 2 set switch a to b, 3 go to screen a (13 opens shop chapter b), 4 enter map a at (b, c)
 * facing 0, 5 give gold a, 6 skip b commands unless task a is in state c, 7 skip b commands
 * unless switch a is at least c, 8 end the event.
 */
public class Actor {
    public static short[] rectA = new short[4];
    public static short[] rectB = new short[4];
    /** Hero actions by state and direction (up, down, side), three per skill or combo step. */
    public static final short[][] FRAME_TABLE = {
        {0, 1, 2}, {3, 4, 5}, {6, 7, 8},
        {9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20},
        {21, 22, 23}, {24, 25, 26}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {},
        {27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50},
        {51, 52, 53}
    };
    /** The record attributes a kept actor saves when the hero leaves its map. */
    public static final byte[] baseData = {2, 3, 7, 8, 9};
    public static int sharedCounter;
    public static int globalTimer;
    /** Ticks left of a hit pause, during which actors animate but do not act. */
    public static int freezeTicks;
    public static boolean frozen;
    public static boolean inEvent;
    public static boolean scripted;
    public static boolean travelFlag = true;
    /** Arena spawns made in this level. */
    public static int hitCount;
    public static int attackFlags;
    public static int targetX;
    public static int targetY;
    /** The stock set of the NPC shop. */
    public static int chapter;
    public static final int buyOk = 0;
    private static final int BUY_NO_GOLD = 1;
    private static final int WALK = 512;
    private static final int DASH = 2560;
    private static final short[] BODY = {-8, -24, 8, 0};
    private static MessageBox talkBox;

    /**
     * 1 HP, 2 max HP, 3 MP, 4 max MP, 5 attack, 6 defence, 7 EXP, 8 hit, 9 dodge, 10 crit, 14 gold,
     * 15 EXP to the next level, 19 level, 20-24 equipped weapon and armour, 33 rage, 34 skill
     * points, 35 suit worn.
     */
    public int[] stats = new int[40];
    public int[] extraValues = new int[4];
    /** What the last blow was: 0 its kind, 4 the attacker's direction. */
    public int[] hitInfo = new int[5];
    /** The suit table: the variant of each part. */
    public short[] parts = new short[8];
    public short[] moveBox = new short[4];
    public short[] vars = new short[25];
    public int state;
    public int subState;
    public int status;
    public int direction;
    public int prevDirection;
    public int kind;
    public int objectId = -1;
    /** The shell slot. */
    public short index;
    public int dataId = -1;
    public int spriteId = -1;
    public int eventId;
    public int eventOrder = -1;
    public int eventProgress;
    public int flags;
    public int actionFlags;
    public int drawFlags;
    public int stateFlags;
    public int moveMask;
    /** Position in 1/256 pixels. */
    public int posX;
    public int posY;
    public int speedX;
    public int speedY;
    public int displayHp;
    public int hpStep = 1;
    public int stateTimer;
    public int invincibleTicks;
    public int linkId = -1;
    public boolean linked;
    public int effectLayer;
    public int ownerId = -1;
    public int phase;
    public boolean isHero;
    public boolean halted;
    public boolean blocking;
    public boolean criticalHit;
    public boolean retreatPending;
    public boolean blockedUp;
    public boolean blockedDown;
    public boolean blockedSide;
    public boolean levelPurchased;
    public boolean busy;
    public boolean hit;
    public boolean solid = true;
    public Animation2 animation;
    public BuffManager buffs;
    public Actor attacker;
    public Object effectData;
    public Object itemTable;
    public Object skillTable;
    public Object equipTable;
    private boolean active;
    private boolean enabled = true;
    private int template = -1;
    private int step;
    private int labelX;
    private int labelY;
    private final String[] texts = new String[4];
    private final int[] textColors = new int[4];
    private final int[] textTicks = new int[4];
    private boolean talking;

    // ---------------------------------------------------------------- shell and record

    /**
     * Takes a shell slot for a record, or for a copy whose record comes later; a record activated
     * on demand refuses unless forced.
     */
    public boolean bind(short slot, int actorId, boolean force) {
        if (actorId >= 0 && !force && (Assets.actorData[Assets.actorOffsets[actorId] + 2] & 2) != 0) {
            return false;
        }
        index = slot;
        objectId = actorId;
        active = true;
        enabled = true;
        isHero = this == GameCanvas.hero;
        state = 0;
        actionFlags = 0x80000;
        attacker = null;
        invincibleTicks = 0;
        if (actorId >= 0) {
            readRecord(actorId);
        }
        return true;
    }

    private void readRecord(int record) {
        template = record;
        int off = Assets.actorOffsets[record];
        kind = Assets.actorData[off];
        spriteId = Assets.actorData[off + 1];
        flags = Assets.actorData[off + 2] & 0xffff;
        status = Assets.actorData[off + 3];
        dataId = Assets.actorData[off + 4];
        direction = Assets.actorData[off + 7];
        posX = Assets.actorData[off + 8] << 8;
        posY = Assets.actorData[off + 9] << 8;
        if ((flags & 0x100) == 0) {
            flags |= 8;
        }
        animation = spriteId >= 0 && spriteId < Assets.animations.length && Assets.animations[spriteId] != null
                ? new Animation2(Assets.animations[spriteId]) : null;
    }

    /** A negative id reads the record of the copy's template; a missing parameter reads 0. */
    public short readParam(int id) {
        int record = objectId >= 0 ? objectId : template;
        if (record < 0 || Assets.actorData == null) {
            return 0;
        }
        int off = Assets.actorOffsets[record];
        int slot = id >= 16399 ? 15 + id - 16399 : id;
        if (id >= 16399 && id - 16399 >= Assets.actorData[off + 14]) {
            return 0;
        }
        return Assets.actorData[off + slot];
    }

    public static void setAttribute(int objectId, short attr, int value) {
        if (objectId >= 0) {
            Assets.actorData[Assets.actorOffsets[objectId] + attr] = (short) value;
        }
    }

    /** The activation box of a record. */
    public void getArea(int record, short[] out) {
        if (record < 0) {
            record = template;
        }
        System.arraycopy(Assets.actorData, Assets.actorOffsets[record] + 10, out, 0, 4);
    }

    public void init() {
        state = 0;
        stateTimer = 0;
        speedX = speedY = 0;
        displayHp = stats[1];
        if (Assets.actorKinds[kind] == 303 && this instanceof InteractiveEntity && template >= 0) {
            ((InteractiveEntity) this).setMode(readParam(16399), readParam(16400));
        }
        updateMirror();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * An actor that ends leaves the level's list at once, and its record waits to be asked for
     * again instead of coming back into view.
     */
    public void setActive(boolean on) {
        if (active && !on) {
            active = false;
            clearFlag(0x80000008);
            if (objectId >= 0) {
                setAttribute(objectId, (short) 2, Assets.actorData[Assets.actorOffsets[objectId] + 2] | 2);
            }
            GameCanvas.deactivateActor(index);
        }
        active = on;
    }

    /** A disabled actor does not start its event until the hero has left it. */
    public void setEnabled(boolean on) {
        enabled = on;
    }

    /** The level keeps an actor that is inactive and not shown. */
    public boolean tryDeactivate() {
        return this != GameCanvas.hero;
    }

    public void onDeactivated() {
        animation = null;
        buffs = null;
        if (GameCanvas.targetActor == this) {
            GameCanvas.targetActor = null;
        }
    }

    // ---------------------------------------------------------------- flags

    public boolean hasFlag(int f) {
        int mask = f & 0x3fffffff;
        return (((f & 0x40000000) != 0 ? actionFlags : flags) & mask) == mask;
    }

    public void setFlag(int f) {
        if ((f & 0x40000000) != 0) {
            actionFlags |= f & 0x3fffffff;
        } else {
            flags |= f & 0x3fffffff;
        }
    }

    public void clearFlag(int f) {
        if ((f & 0x40000000) != 0) {
            actionFlags &= ~(f & 0x3fffffff);
        } else {
            flags &= ~(f & 0x3fffffff);
        }
    }

    /** Class flags of the actor's kind: 1 can be hit, 8 moves and collides. */
    public boolean isInClass(int f) {
        return (Assets.kindFlags[kind] & f) == f;
    }

    public void setStatus(int s) {
        status = s;
    }

    public void clearStatus() {
        status = 0;
    }

    // ---------------------------------------------------------------- frame update

    /**
     * One tick: counts down, plays the animation, and returns false once the actor is gone, or is
     * an object other than the hero whose HP ran out.
     */
    public boolean update() {
        if (!active) {
            return false;
        }
        if (stats[2] > 0 && stats[1] <= 0 && !isInClass(1) && !isHero) {
            return false;
        }
        if (invincibleTicks > 0) {
            invincibleTicks--;
        }
        if (hasFlag(0x40800000) && attacker != null) {
            takeHit(attacker);
        }
        if (animation != null && !frozen) {
            animation.update();
        }
        return true;
    }

    /** The actor's own logic; the subclasses add theirs. */
    public boolean updateState() {
        return active;
    }

    /** Ticks the floating texts, and arms the actor again once the hero has left it. */
    public void updateAi() {
        if (isHero) {
            globalTimer++;
        }
        for (int i = 0; i < texts.length; i++) {
            if (textTicks[i] > 0 && --textTicks[i] == 0) {
                texts[i] = null;
            }
        }
        if (!enabled && !isHero && !touches(GameCanvas.hero)) {
            enabled = true;
        }
    }

    public boolean setState(int s) {
        state = s;
        stateTimer = 0;
        return true;
    }

    /** Enters a state with an action, or with the state's own action when it is negative. */
    public boolean setAction(int s, int action, boolean loop) {
        setState(s);
        if (action >= 0) {
            setAnim(action);
        } else if (s < FRAME_TABLE.length && isHero) {
            setFrame(s, direction, FRAME_TABLE);
        }
        if (animation != null && !loop) {
            animation.pause(8);
        }
        return true;
    }

    public void setActionDir(int s, int action, int dir, boolean loop) {
        setDirection(dir);
        setAction(s, action, loop);
    }

    public void setAnim(int action) {
        subState = action;
        if (animation != null) {
            animation.setAction(action);
        }
    }

    /** Plays the action of a state for a direction; direction 3 mirrors the side action. */
    public void setFrame(int s, int dir, short[][] table) {
        short[] row = table[s];
        if (row.length == 0) {
            return;
        }
        setAnim(row[dir == 3 ? 2 : dir < row.length ? dir : 0]);
        if (dir == 3) {
            setFlag(0x80000001);
        } else if (dir == 2) {
            clearFlag(0x80000001);
        }
        updateMirror();
        prevDirection = dir;
    }

    public void updateMirror() {
        if (animation != null) {
            animation.shift(hasFlag(0x80000001) ? -1 : 1);
        }
    }

    /** The physics attributes: 2 collides with walls. */
    public void setLayer(int attributes) {
        drawFlags = attributes;
    }

    public boolean isAnimDone() {
        return animation == null || animation.hasEvent(4);
    }

    /** Whether the current step lands an attack. */
    public boolean isAttackFrame() {
        if (animation == null || animation.data == null || animation.data.frameStarts == null
                || animation.action >= animation.data.frameStarts.length
                || animation.currentFrame >= animation.data.frameCounts[animation.action]) {
            return false;
        }
        return (animation.data.frameTimings[animation.data.frameStarts[animation.action] + (animation.currentFrame << 1) + 1] & 1) != 0;
    }

    public int getTickDelta() {
        return 1;
    }

    public void setDirection(int d) {
        direction = d;
    }

    /** The opposite direction. */
    public static int directionOf(int d) {
        return d ^ 1;
    }

    // ---------------------------------------------------------------- movement and boxes

    public void resetMotion() {
        speedX = 0;
        speedY = 0;
    }

    public void resetCollision() {
        blockedUp = blockedDown = blockedSide = false;
    }

    /**
     * Moves by the state: the hero walks at its speed and dashes along its direction; others walk
     * along it, and back off in states 13 and 15. Walls, the map edge and, for the hero, the arena
     * stop the move.
     */
    public void updateMovement() {
        int vx = 0, vy = 0;
        int speed = 0;
        if (isHero) {
            if (state == 1) {
                vx = speedX;
                vy = speedY;
            } else if (state == 2 || state == 17) {
                speed = DASH;
            }
        } else if (state == 1) {
            speed = WALK;
        } else if (state == 13 || state == 15) {
            speed = -WALK;
        }
        if (speed != 0) {
            vx = direction == 2 ? speed : direction == 3 ? -speed : 0;
            vy = direction == 1 ? speed : direction == 0 ? -speed : 0;
        }
        resetCollision();
        if (vx != 0 && free(vx >> 8, 0)) {
            posX += vx;
        } else if (vx != 0) {
            blockedSide = true;
        }
        if (vy != 0 && free(0, vy >> 8)) {
            posY += vy;
        } else if (vy < 0) {
            blockedUp = true;
        } else if (vy > 0) {
            blockedDown = true;
        }
    }

    /** Whether the body moved by dx, dy stays off walls, on the map and, for the hero, in the arena. */
    private boolean free(int dx, int dy) {
        getBox(1, moveBox);
        int l = moveBox[0] + dx, t = moveBox[1] + dy, r = moveBox[2] + dx, b = moveBox[3] + dy;
        if (isHero && Camera.tracking && (l < Camera.trackBox[0] || r > Camera.trackBox[2] || t < Camera.trackBox[1] || b > Camera.trackBox[3])) {
            return false;
        }
        TileMap map = GameCanvas.worldRenderer.map;
        for (int row = t >> 4; row <= b >> 4; row++) {
            for (int col = l >> 4; col <= r >> 4; col++) {
                if ((map.getTile(col, row) & 0x7f) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Widens a box by the move the actor is about to make. */
    public void updateBounds(short[] box) {
        int dx = speedX >> 8, dy = speedY >> 8;
        if (dx < 0) box[0] += dx; else box[2] += dx;
        if (dy < 0) box[1] += dy; else box[3] += dy;
    }

    /** Box of a kind (1 body, 2 attack) in world pixels; an attack box without data is empty. */
    public void getBox(int kindOfBox, short[] out) {
        int x = posX >> 8, y = posY >> 8;
        short[] box = animation != null && animation.data != null
                ? animation.getFrameBox((byte) kindOfBox, (short) animation.action, (short) animation.currentFrame) : new short[4];
        if (box[0] == box[2] && kindOfBox == 1) {
            box = BODY;
        }
        out[0] = (short) (x + box[0]);
        out[1] = (short) (y + box[1]);
        out[2] = (short) (x + box[2]);
        out[3] = (short) (y + box[3]);
    }

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /** Puts variant n of a suit part on; the third argument is unused. */
    public void setPart(int part, int n, int unused) {
        parts[part] = (short) n;
        if (animation != null) {
            animation.setPoints(parts);
        }
    }

    /** Centres the camera on the actor. */
    public void syncCamera() {
        Camera.centerOn(posX >> 8, posY >> 8);
    }

    public boolean touches(Actor a) {
        getBox(1, rectA);
        a.getBox(1, rectB);
        return GameUtil.rectsOverlap(rectA, rectB);
    }

    /** Whether a's body is in this actor's area. */
    public boolean isNear(Actor a) {
        getArea(objectId, rectA);
        a.getBox(1, rectB);
        return GameUtil.rectsOverlap(rectA, rectB);
    }

    /** Whether this actor's attack box reaches a's body. */
    public boolean overlapsActor(Actor a) {
        short[] attack = new short[4];
        getBox(2, attack);
        if (attack[0] == attack[2] || attack[1] == attack[3]) {
            return false;
        }
        a.getBox(1, rectB);
        return GameUtil.rectsOverlap(attack, rectB);
    }

    public boolean isInRange(Actor a, int dist) {
        int dx = (a.posX - posX) >> 8, dy = (a.posY - posY) >> 8;
        return dx * dx + dy * dy <= dist * dist;
    }

    /** The nearest living actor that can be hit, within a radius of a point in 1/256 pixels. */
    public Actor findNearest(int radius, int x, int y) {
        Actor best = null;
        int bestDist = radius * radius;
        for (int i = GameCanvas.firstActor; i >= 0; i = GameCanvas.nextIndex[i]) {
            Actor a = GameCanvas.actors[i];
            if (a == this || a.isHero || !a.isInClass(1) || a.stats[1] <= 0) {
                continue;
            }
            int dx = (a.posX - x) >> 8, dy = (a.posY - y) >> 8;
            if (dx * dx + dy * dy <= bestDist) {
                bestDist = dx * dx + dy * dy;
                best = a;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- hits

    /** Whether a blow at the victim lands: hit against dodge. */
    public boolean rollHit(Actor victim) {
        int chance = 80 + stats[8] - victim.stats[9];
        return GameUtil.randomRange(0, 100) < (chance < 5 ? 5 : chance);
    }

    /** The attacker's blow lands on this actor. */
    public void takeHit(Actor a) {
        clearFlag(0x40800000);
        attacker = a;
        hitInfo[0] = GameUtil.randomRange(0, 2);
        hitInfo[4] = a.direction;
        int damage = a.stats[5];
        if (criticalHit) {
            damage <<= 1;
        }
        startAttack(damage);
    }

    /** Deals v damage to a, as this actor's blow. */
    public void applyHit(Actor a, int v) {
        a.attacker = this;
        a.startAttack(v);
    }

    /** A landed blow holds every actor for a moment. */
    public void updateSprite() {
        freezeTicks = 3;
        frozen = true;
    }

    /** The actor whose blow this one took last. */
    public Actor getAttached() {
        return attacker;
    }

    /** Takes damage less defence, at least 1; refused while invincible. */
    public boolean startAttack(int damage) {
        if (invincibleTicks > 0 || stats[1] <= 0) {
            return false;
        }
        int lost = damage - stats[6];
        if (lost < 1) {
            lost = 1;
        }
        stats[1] -= lost;
        if (stats[1] < 0) {
            stats[1] = 0;
        }
        setFlag(0x40100000);
        addFloatingText(isHero ? 0xff0000 : 0xffffff, String.valueOf(lost), (byte) 0);
        if (isHero) {
            Viewport.shakeTicks = 6;
        }
        return true;
    }

    public void changeHp(int d) {
        stats[1] += d;
        refreshStats();
    }

    /** Keeps HP and MP between 0 and their maximums. */
    public void refreshStats() {
        if (stats[1] > stats[2]) stats[1] = stats[2];
        if (stats[3] > stats[4]) stats[3] = stats[4];
        if (stats[1] < 0) stats[1] = 0;
        if (stats[3] < 0) stats[3] = 0;
    }

    public int getLevel() {
        return stats[19];
    }

    /** Base stat idx of the hero at a level: character row 0 plus row 1 per level after the first. */
    public int calcBonus(int level, int idx) {
        if (level <= 0 || GameDataLoader.characterStats == null || GameDataLoader.characterStats.length < 2) {
            return 0;
        }
        return GameDataLoader.characterStats[0][idx] + GameDataLoader.characterStats[1][idx] * (level - 1);
    }

    /** Moves to a level, keeping what items add, with a skill point for each level gained; refill fills HP and MP. */
    public void setLevel(int level, boolean refill) {
        int old = stats[19];
        int[] grown = {2, 4, 5, 6, 8, 9, 10, 15};
        for (int i = 0; i < grown.length; i++) {
            stats[grown[i]] += calcBonus(level, grown[i]) - calcBonus(old, grown[i]);
        }
        stats[34] += level - old;
        stats[19] = level;
        if (refill) {
            stats[1] = stats[2];
            stats[3] = stats[4];
        }
        refreshStats();
    }

    /** Levels up while the EXP reaches the next level; true if it did. */
    public boolean checkLevelUp() {
        boolean up = false;
        while (stats[15] > 0 && stats[7] >= stats[15]) {
            stats[7] -= stats[15];
            setLevel(stats[19] + 1, true);
            up = true;
        }
        return up;
    }

    /** Loot: EXP to the hero, the kill counted in switch 0, and the drops of the monster record. */
    public void die() {
        flags |= 0x100;
        Actor hero = GameCanvas.hero;
        hero.stats[7] += GameCanvas.isDoubleExpActive() ? stats[7] << 1 : stats[7];
        MapData.switchStates[0]++;
        MapData.checkGoals();
        GameCanvas.updateAuraState();
        if (dataId < 0) {
            return;
        }
        short gold = GameDataLoader.monsterExtraStats[dataId][0];
        if (gold > 0) {
            dropItem(this, gold / 100, 1, 0);
        }
        short[] drops = GameDataLoader.monsterPairs[dataId];
        for (int i = 0; i + 1 < drops.length; i += 2) {
            if (GameUtil.randomRange(0, 100) < drops[i + 1]) {
                dropItem(this, drops[i], 1, 1);
            }
        }
    }

    /** The hero has died: the target panel goes. */
    public void onDeath() {
        GameCanvas.targetActor = null;
    }

    public boolean isDying() {
        return state == 4 && stats[1] <= 0;
    }

    // ---------------------------------------------------------------- texts and painting

    /** A text that rises over the actor: colour -1 takes the kind's (2 warning, else white). */
    public void addFloatingText(int color, String text, byte textKind) {
        int slot = 0;
        for (int i = 0; i < texts.length; i++) {
            if (textTicks[i] < textTicks[slot]) {
                slot = i;
            }
        }
        texts[slot] = text;
        textColors[slot] = color != -1 ? color : textKind == 2 ? 0xffff00 : 0xffffff;
        textTicks[slot] = 20;
    }

    public void paint(Graphics g) {
        if (animation != null) {
            animation.setPosition(posX >> 8, posY >> 8);
            animation.draw(g, parts);
        }
    }

    public void paintOverlay(Graphics g) {
        int x = (posX >> 8) - Camera.cameraX;
        int y = (posY >> 8) - Camera.cameraY - 30;
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                GameUtil.drawText(g, texts[i], x, y - (20 - textTicks[i]), 33, textColors[i], 0);
            }
        }
    }

    /** The name of a linked NPC over its head. */
    public void paintBubble(Graphics g) {
        if (linked && linkId < GameDataLoader.characterTexts.length) {
            GameUtil.drawText(g, GameDataLoader.characterTexts[linkId][0], (posX >> 8) - Camera.cameraX, (posY >> 8) - Camera.cameraY - 44, 33, 0xffffff, 0);
        }
    }

    /** The talk of the event the hero is in. */
    public void paintHero(Graphics g) {
        if (talkBox != null && talkBox.visible) {
            talkBox.paint(g);
        }
    }

    public void paintBuffEffect(Graphics g) {
        if (buffs != null) {
            buffs.draw(g);
        }
    }

    public void paintDebuffEffect(Graphics g) {
        paintBuffEffect(g);
    }

    /** Draws the actor at a screen point, as the menus show the hero. */
    public void draw(Graphics g, int x, int y) {
        labelX = x;
        labelY = y;
        if (animation != null) {
            animation.setPosition(x, y);
            animation.setPoints(parts);
            animation.paint(g);
        }
    }

    /** The level under the figure that draw last put on the screen. */
    public void drawLabel(Graphics g) {
        GameUtil.drawText(g, "Lv" + stats[19], labelX, labelY + 4, 17, 0xffffff, 0);
    }

    public byte[][] getSavedAttributes() {
        return null;
    }

    // ---------------------------------------------------------------- zones

    public void setPhase(int p) {
        phase = p;
        step = 0;
    }

    /** Plays the action of a stage of the zone. */
    public void setStep(int s) {
        setAnim(s);
    }

    public boolean isPhaseDone() {
        return isAnimDone();
    }

    /** The zone's work is done: its switch (parameter 16399) goes on. */
    public void finishPhase() {
        int sw = readParam(16399);
        if (sw >= 0 && sw < MapData.switchStates.length) {
            MapData.switchStates[sw] = 1;
            MapData.checkGoals();
            GameCanvas.updateAuraState();
        }
    }

    // ---------------------------------------------------------------- events

    /** Starts the actor's event group, unless an event runs or the actor is disabled. */
    public void activate() {
        int group;
        if (!enabled || GameCanvas.eventIndex >= 0 || (group = GameCanvas.findGroupOfId(objectId)) < 0) {
            return;
        }
        GameCanvas.eventIndex = group;
        GameCanvas.eventStep = -1;
        GameCanvas.targetSlot = objectId;
        GameCanvas.hoveredActor = this;
        inEvent = true;
        blocking = true;
    }

    /** The first member of the group plays the commands due at the event's step. */
    public void runEventStep() {
        if (eventOrder != 0 || GameCanvas.eventIndex < 0 || MapData.eventData == null) {
            return;
        }
        if (talking) {
            if (!KeyInput.isPressed(20480)) {
                holdEvent();
                return;
            }
            talking = false;
            talkBox.hide();
        }
        short[] cmds = MapData.eventData[GameCanvas.eventIndex];
        while (eventProgress + 4 < cmds.length && cmds[eventProgress] <= GameCanvas.eventStep && !talking) {
            int op = cmds[eventProgress + 1], a = cmds[eventProgress + 2], b = cmds[eventProgress + 3], c = cmds[eventProgress + 4];
            eventProgress += 5;
            switch (op) {
                case 0:
                    if (talkBox == null) {
                        talkBox = new MessageBox((byte) 2, 3);
                    }
                    talkBox.show(Assets.messages[a]);
                    talking = true;
                    break;
                case 1:
                    MapData.taskStates[a] = (short) b;
                    MapData.checkGoals();
                    GameCanvas.updateAuraState();
                    break;
                case 2:
                    MapData.switchStates[a] = (short) b;
                    MapData.checkGoals();
                    GameCanvas.updateAuraState();
                    break;
                case 3:
                    chapter = b;
                    GameCanvas.setScreen(a);
                    break;
                case 4:
                    GameCanvas.endEvent();
                    GameCanvas.enterMap(a, b << 8, c << 8, 1);
                    return;
                case 5:
                    GameCanvas.hero.stats[14] += a;
                    GameCanvas.addMessage(a + "金币", 5);
                    break;
                case 6:
                    if (MapData.taskStates[a] != c) {
                        eventProgress += 5 * b;
                    }
                    break;
                case 7:
                    if (MapData.switchStates[a] < c) {
                        eventProgress += 5 * b;
                    }
                    break;
                default:
                    eventProgress = cmds.length;
                    GameCanvas.eventStep = Assets.eventLengths[GameCanvas.eventIndex];
                    break;
            }
        }
        if (talking) {
            holdEvent();
        }
        blocking = talking;
    }

    /** Keeps the event on its step while a talk waits for its key. */
    private static void holdEvent() {
        if (GameCanvas.eventStep > 0) {
            GameCanvas.eventStep--;
        }
    }

    // ---------------------------------------------------------------- inventory

    /** Puts items into the bag that holds their type. */
    public static void giveItem(Item item, int n) {
        switch (item.getType()) {
            case 0:
                for (int i = 0; i < n; i++) {
                    ItemRegistry.addEquip(i == 0 ? item : Item.create((byte) 0, (short) item.getId()));
                }
                break;
            case 1:
                SkillEffectRegistry.addEffect(item, n);
                break;
            case 2:
                PassiveBuffRegistry.addEffect(item, n);
                break;
            case 3:
                TimedEffectRegistry.addEffect(item, n);
                break;
            case 4:
                StatusEffectRegistry.addEffect(item, n);
                break;
            default:
                ItemEffectRegistry.addEffect(item, n);
                break;
        }
    }

    /** Takes an item out of its bag. */
    public static void removeItem(Item item) {
        String key = String.valueOf(item.getUid());
        switch (item.getType()) {
            case 0:
                ItemRegistry.entries.remove(key);
                break;
            case 1:
                SkillEffectRegistry.entries.remove(key);
                break;
            case 2:
                PassiveBuffRegistry.entries.remove(key);
                break;
            case 3:
                TimedEffectRegistry.entries.remove(key);
                break;
            case 4:
                StatusEffectRegistry.entries.remove(key);
                break;
            default:
                ItemEffectRegistry.entries.remove(key);
                break;
        }
    }

    /** Buys n items at their price, new ones made from the shop's item; buyOk, or 1 when the gold is short. */
    public static int buy(Actor buyer, Item item, int n) {
        int cost = item.getPrice() * n;
        if (buyer.stats[14] < cost) {
            return BUY_NO_GOLD;
        }
        buyer.stats[14] -= cost;
        giveItem(Item.create((byte) item.getType(), (short) item.getId()), n);
        return buyOk;
    }

    /**
     * Drops pickups at an actor's feet, copies of the level's first pickup record: mode 0 is id
     * hundreds of gold, mode 1 the goods of that id.
     */
    public static void dropItem(Actor at, int id, int n, int mode) {
        for (int record = 0; record < Assets.actorCount; record++) {
            if (Assets.actorKinds[Assets.actorData[Assets.actorOffsets[record]]] == 303) {
                for (int i = 0; i < n; i++) {
                    Actor pickup = copy(record);
                    if (pickup instanceof InteractiveEntity) {
                        pickup.posX = at.posX + (GameUtil.randomRange(-12, 12) << 8);
                        pickup.posY = at.posY;
                        ((InteractiveEntity) pickup).setMode(mode, id);
                    }
                }
                return;
            }
        }
    }

    /**
     * Activates a record, or a copy of it while it is active; at x, y when they are not -1. It
     * takes its first tick at once, as the actors after it in the list may act on it this frame.
     */
    public static void spawn(int id, int x, int y, boolean faceHero) {
        Actor a = GameCanvas.activeSlot[id] < 0 ? GameCanvas.activateActor(id, true) : copy(id);
        if (a == null) {
            return;
        }
        a.init();
        a.update();
        if (x != -1 && y != -1) {
            a.posX = x << 8;
            a.posY = y << 8;
        }
        if (faceHero) {
            a.setDirection(GameCanvas.hero.posX < a.posX ? 3 : 2);
        }
    }

    private static Actor copy(int record) {
        GameCanvas.setPendingType(record);
        Actor a = GameCanvas.activateActor(-1, true);
        if (a != null) {
            a.readRecord(record);
            a.init();
        }
        return a;
    }
}
