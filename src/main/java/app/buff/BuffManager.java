/*
 * Tracks the timed effects on one actor, keeping one state entry per effect type, and applies,
 * ticks, draws and clears them. Effects arrive through applyHitBuff, which rolls the attacker's
 * configured effect and chance and hands it to addBuff on the attacker or on this actor. addBuff
 * creates the state with its overlay animation and applies the stun or freeze side effect on the
 * owner. update counts every entry down once per call, deals poison damage and performs the heal,
 * then removes expired entries and undoes their side effects, so it runs once per game tick. draw
 * renders overlays and a row of icons, and the clear methods end effects early.
 */
package app.buff;

import app.data.GameDataLoader;
import app.data.Item;
import app.data.ItemRegistry;
import app.graphics.anim.Animation2;
import game.GameCanvas;
import game.GameUtil;
import game.actor.Actor;
import game.actor.Player2;
import game.assets.Assets;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BuffManager
{
    /**
     * Maps a shared Byte key (slow 0, stun 1, freeze 2, heal 3, poison 4, set in the static block)
     * to its BuffState; there is at most one entry per type, so re-applying a type refreshes it
     * instead of stacking.
     */
    private Hashtable activeBuffs;
    /**
     * Effect type this actor inflicts when it hits, read from the attacker's manager by
     * applyHitBuff; -1 means none, and any other value indexes durations, so it must be 0 to 4.
     */
    private byte hitBuffType;
    /**
     * Chance of inflicting hitBuffType, compared against a roll from randomRange(0, 100); it stays
     * 0 unless the constructor or updateItemStats sets it.
     */
    private int hitBuffChance;
    private static Byte slowKey;
    private static Byte stunKey;
    private static Byte freezeKey;
    private static Byte healKey;
    private static Byte poisonKey;
    /**
     * Duration of each effect type in update ticks, indexed by type.
     */
    private static short[] durations;
    /**
     * Shared by every manager and filled by the first constructor call only.
     */
    private static Image[] icons;
    /**
     * Actor whose stats, status and animation this manager changes.
     */
    private Actor owner;
    
    public static BuffManager create(final Actor actor) {
        return new BuffManager(actor);
    }
    
    private BuffManager(final Actor owner) {
        this.owner = owner;
        this.activeBuffs = new Hashtable(8);
        // The hero takes its hit effect from the Player2 item methods; flag-1 actors read columns
        // 3 and 4 of their monsterExtraStats row, and a dataId of -1 leaves both fields at 0.
        if (this.owner == GameCanvas.hero) {
            final Player2 player2 = (Player2)this.owner;
            this.hitBuffType = (byte)player2.getItemCost();
            this.hitBuffChance = player2.getItemLevelCost();
        }
        else if (this.owner.hasFlag(1)) {
            final int index = this.owner.dataId;
            if (index != -1) {
                this.hitBuffChance = GameDataLoader.monsterExtraStats[index][3];
                this.hitBuffType = (byte)GameDataLoader.monsterExtraStats[index][4];
            }
        }
        // The sheet is cut into 7 equal-width frames laid side by side, e.g. a 140 px wide sheet
        // gives seven 20 px icons.
        if (BuffManager.icons == null) {
            BuffManager.icons = new Image[7];
            final Image sheet = GameUtil.loadImage("buff");
            final int n = sheet.getWidth() / 7;
            final int height = sheet.getHeight();
            for (int i = 0; i < 7; ++i) {
                BuffManager.icons[i] = Image.createImage(sheet, i * n, 0, n, height, 0);
            }
        }
    }
    
    /**
     * Re-reads the hit effect after the player's items change, so applyHitBuff uses the new
     * values; non-player owners are left unchanged.
     */
    public final void updateItemStats() {
        if (this.owner instanceof Player2) {
            final Player2 player2 = (Player2)this.owner;
            this.hitBuffType = (byte)player2.getItemCost();
            this.hitBuffChance = player2.getItemLevelCost();
        }
    }
    
    /**
     * Runs on the manager of the actor being hit, with the attacker as argument, and uses the
     * attacker's type and chance; e.g. with chance 25 a roll of 24 applies the effect and 25 does
     * not. An attacker in state 16 inflicts nothing.
     */
    public final void applyHitBuff(final Actor attacker) {
        if (attacker == null) {
            return;
        }
        if (attacker.state == 16) {
            return;
        }
        if (GameUtil.randomRange(0, 100) < attacker.buffs.hitBuffChance) {
            // Type 3 benefits the attacker itself; the others land on this actor
            if (attacker.buffs.hitBuffType == 3) {
                attacker.buffs.addBuff(attacker.buffs.hitBuffType, BuffManager.durations[attacker.buffs.hitBuffType]);
            }
            else if (attacker.buffs.hitBuffType != -1) {
                this.addBuff(attacker.buffs.hitBuffType, BuffManager.durations[attacker.buffs.hitBuffType]);
            }
        }
    }
    
    /**
     * A new type gets full duration, an overlay animation and its owner side effect; an active
     * type only has its countdown reset, so the stun status and the freeze pause are never applied
     * twice.
     */
    private void addBuff(final byte type, final short duration) {
        Byte key = null;
        switch (type) {
            case 0: {
                key = BuffManager.slowKey;
                break;
            }
            case 1: {
                key = BuffManager.stunKey;
                break;
            }
            case 2: {
                key = BuffManager.freezeKey;
                break;
            }
            case 3: {
                key = BuffManager.healKey;
                break;
            }
            case 4: {
                key = BuffManager.poisonKey;
                break;
            }
        }
        BuffState buffState;
        if ((buffState = (BuffState)this.activeBuffs.get(key)) == null) {
            (buffState = new BuffState(this)).remaining = duration;
            buffState.animation = new Animation2(Assets.animations[13]);
            // Slow keeps the animation's default action.
            switch (type) {
                case 0: {
                    break;
                }
                case 1: {
                    buffState.animation.setAction(2);
                    break;
                }
                case 2: {
                    buffState.animation.setAction(0);
                    break;
                }
                case 3: {
                    buffState.animation.setAction(4);
                    break;
                }
                case 4: {
                    buffState.animation.setAction(1);
                    break;
                }
            }
            this.activeBuffs.put(key, buffState);
            // Stun sets owner status 2 and freeze pauses owner animation hold 1; update and the
            // clear methods undo these when the effect ends.
            switch (type) {
                case 1: {
                    this.owner.setStatus((byte)2);
                    break;
                }
                case 2: {
                    this.owner.animation.pause(1);
                    break;
                }
            }
        }
        else {
            buffState.remaining = duration;
        }
    }
    
    public final void update() {
        final Enumeration keys = this.activeBuffs.keys();
        while (keys.hasMoreElements()) {
            final Byte key = (Byte)keys.nextElement();
            final BuffState buffState;
            // An effect ticks while time is left and the owner is not in state 4; reaching 0, or
            // the owner entering state 4, sends it to the removal branch below, so state 4 ends
            // every effect.
            if ((buffState = (BuffState)this.activeBuffs.get(key)).remaining > 0 && this.owner.state != 4) {
                --buffState.remaining;
                buffState.animation.update();
                if (key.byteValue() == 4) {
                    // Poison deals damage every 8 ticks
                    if (buffState.remaining % 8 == 0) {
                        // With duration 150 this fires at 144, 136 and so on down to 0, which is
                        // 19 hits of 20 plus the owner's stats[6].
                        this.owner.changeHp(-20 - this.owner.stats[6]);
                    }
                    continue;
                }
                // Heal waits for its animation to raise event 4, then applies once and removes
                // itself, whatever time is left.
                if (key.byteValue() != 3 || !buffState.animation.hasEvent(4)) {
                    continue;
                }
                // The gain is calcBonus(stats[19], 5) scaled by the percent in itemValues for the
                // slot of the item registered under stats[20]; e.g. a bonus of 200 and a value of
                // 30 add 60 to stats[1].
                final Item item = (Item)ItemRegistry.entries.get(String.valueOf(this.owner.stats[20]));
                final short n = GameDataLoader.itemValues[item.getSlotIndex()][0];
                this.owner.stats[1] += this.owner.calcBonus(this.owner.stats[19], 5) * n / 100;
                this.owner.refreshStats();
                this.activeBuffs.remove(key);
                continue;
            }
            // Expiry undoes each type's side effect: slow, freeze and heal release animation hold
            // 1, stun clears the owner status, and keys 5 to 8 subtract a calcBonus amount from
            // the matching stat.
            this.activeBuffs.remove(key);
            switch (key) {
                case 0:
                case 2:
                case 3: {
                    this.owner.animation.resume(1);
                    continue;
                }
                case 1: {
                    this.owner.clearStatus();
                    continue;
                }
                case 5: {
                    this.owner.stats[5] -= this.owner.calcBonus(this.owner.stats[19], 5) * 100 / 100;
                    continue;
                }
                case 6: {
                    this.owner.stats[6] -= this.owner.calcBonus(this.owner.stats[19], 6) * 100 / 100;
                    continue;
                }
                case 7: {
                    this.owner.stats[10] -= this.owner.calcBonus(this.owner.stats[19], 10) * 100 / 100;
                    continue;
                }
                case 8: {
                    this.owner.stats[9] -= this.owner.calcBonus(this.owner.stats[19], 9) * 100 / 100;
                    continue;
                }
            }
        }
    }
    
    public final void draw(final Graphics graphics) {
        if (this.owner.state == 4 || this.owner.state == 124) {
            return;
        }
        // Only the hero, or the current target outside its blink frames (targetTimer at most 14
        // and even), has its effects drawn.
        if (this.owner != GameCanvas.targetActor || (GameCanvas.targetTimer <= 14 && GameCanvas.targetTimer % 2 == 0)) {
            if (this.owner != GameCanvas.hero) {
                return;
            }
        }
        graphics.setClip(0, 0, 240, 320);
        // Fills the shared Actor.rectA with the owner's box 1; overlays centre horizontally at
        // half of rectA[0] + rectA[2].
        this.owner.getBox(1, Actor.rectA);
        Enumeration enumeration;
        if (!(enumeration = this.activeBuffs.keys()).hasMoreElements()) {
            return;
        }
        // Start of the icon row: flag-1 actors draw at (92,16), players at (117,280), other actors
        // at (0,0).
        int iconX = 0;
        int iconY = 0;
        if (this.owner.hasFlag(1)) {
            iconX = 92;
            iconY = 16;
        }
        else if (this.owner instanceof Player2) {
            iconX = 117;
            iconY = 280;
        }
        while (enumeration.hasMoreElements()) {
            final Byte key;
            final BuffState buffState = (BuffState)this.activeBuffs.get(key = (Byte)enumeration.nextElement());
            // Stun, freeze and poison overlays sit 10 px above the box top, heal sits at half of
            // rectA[1] + rectA[3], and slow has no overlay.
            switch (key) {
                case 1:
                case 2:
                case 4: {
                    buffState.animation.setPosition(Actor.rectA[0] + Actor.rectA[2] >> 1, Actor.rectA[1] - 10);
                    buffState.animation.draw(graphics, null);
                    break;
                }
                case 3: {
                    buffState.animation.setPosition(Actor.rectA[0] + Actor.rectA[2] >> 1, Actor.rectA[1] + Actor.rectA[3] >> 1);
                    buffState.animation.draw(graphics, null);
                    break;
                }
            }
            // The icon blinks during the last 20 ticks but keeps its slot
            if (buffState.remaining > 20 || buffState.remaining % 2 == 0) {
                // Anchor 20 is TOP | LEFT; keys 0 and 3 have no icon but still take a slot.
                switch (key) {
                    case 5: {
                        graphics.drawImage(BuffManager.icons[0], iconX, iconY, 20);
                        break;
                    }
                    case 6: {
                        graphics.drawImage(BuffManager.icons[1], iconX, iconY, 20);
                        break;
                    }
                    case 7: {
                        graphics.drawImage(BuffManager.icons[2], iconX, iconY, 20);
                        break;
                    }
                    case 8: {
                        graphics.drawImage(BuffManager.icons[3], iconX, iconY, 20);
                        break;
                    }
                    case 4: {
                        graphics.drawImage(BuffManager.icons[4], iconX, iconY, 20);
                        break;
                    }
                    case 1: {
                        graphics.drawImage(BuffManager.icons[5], iconX, iconY, 20);
                        break;
                    }
                    case 2: {
                        graphics.drawImage(BuffManager.icons[6], iconX, iconY, 20);
                        break;
                    }
                }
            }
            // Icon 0's width serves for every step, since all icons are cut to the same width.
            iconX += BuffManager.icons[0].getWidth() + 1;
        }
    }
    
    /**
     * Ends stun early and clears the owner status it set; does nothing when stun is not active.
     */
    public final void clearStunBuff() {
        if (this.activeBuffs.get(BuffManager.stunKey) == null) {
            return;
        }
        this.owner.clearStatus();
        this.activeBuffs.remove(BuffManager.stunKey);
    }
    
    /**
     * Ends poison early; it has no owner side effect to undo.
     */
    public final void clearPoisonBuff() {
        if (this.activeBuffs.get(BuffManager.poisonKey) == null) {
            return;
        }
        this.activeBuffs.remove(BuffManager.poisonKey);
    }
    
    /** Ends every effect at once, with the status and the animation hold they set. */
    public final void clear() {
        this.activeBuffs.clear();
        this.owner.clearStatus();
        if (this.owner.animation != null) {
            this.owner.animation.resume(1);
        }
    }

    /**
     * True while the freeze entry exists, until update or clear removes it.
     */
    public final boolean isFrozen() {
        return this.activeBuffs.get(BuffManager.freezeKey) != null;
    }
    
    static {
        // Shared key objects used for every table lookup; every duration is 150 ticks except
        // freeze at 50.
        BuffManager.slowKey = new Byte((byte)0);
        BuffManager.stunKey = new Byte((byte)1);
        BuffManager.freezeKey = new Byte((byte)2);
        BuffManager.healKey = new Byte((byte)3);
        BuffManager.poisonKey = new Byte((byte)4);
        new Byte((byte)5);
        new Byte((byte)6);
        new Byte((byte)7);
        new Byte((byte)8);
        BuffManager.durations = new short[] { 150, 150, 50, 150, 150 };
    }
}
