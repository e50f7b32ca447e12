/*
 * Holds consumable skill effects as Items keyed by decimal uid, with the remaining count in
 * stats[2]. addEffect stacks counts with a cap of 999. applyEffect spends one count to apply the
 * stored values to an Actor and drops the entry when the count reaches zero.
 */
package app.data;

import game.GameCanvas;
import game.actor.Actor;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SkillEffectRegistry{

    // Stored entries keyed by uid
    public static Hashtable entries = new Hashtable(40);

    /**
     * Matches by Item.isSameUid across all entries; a new entry is the passed object itself, with
     * its count raised by amount and no cap applied.
     */
    public static boolean addEffect(Item effect, int amount) {
        // Find an existing entry with the same uid and add to its count
        Enumeration keys = entries.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Item existing = (Item) entries.get(key);
            if (Item.isSameUid(existing, effect)) {
                existing.stats[2] += amount;
                if (existing.stats[2] > 999) existing.stats[2] = 999;
                return true;
            }
        }
        // Not found, add it as a new entry
        effect.stats[2] += amount;
        entries.put(String.valueOf(effect.getUid()), effect);
        return true;
    }


    /**
     * Returns false and changes nothing when the uid is absent or its stored count is zero or
     * less.
     */
    public static boolean applyEffect(Actor actor, Item effect) {
        int uid = effect.getUid();

        // Look up the stored entry
        Item buff = (Item) entries.get(String.valueOf(uid));

        if (buff != null && buff.stats[2] > 0) {

            buff.stats[2]--;
            short[] buffValues = buff.getValues();

            for (int i = 0; i < buffValues.length; i++) {
                // Zero slots are skipped. Slot 0 adds a percentage of stats[2] to stats[1]: a
                // value of 30 with stats[2] at 200 adds 60. Slot 2 does the same for stats[3] from
                // stats[4]. Slots 4 to 7 add flat amounts to both extraValues and stats.
                if (buffValues[i] == 0) continue;

                switch (i) {
                    case 0:
                        actor.stats[1] = buffValues[i] * actor.stats[2] / 100 + actor.stats[1];
                        break;
                    case 2:
                        actor.stats[3] = buffValues[i] * actor.stats[4] / 100 + actor.stats[3];
                        break;
                    case 4:
                        actor.extraValues[0] += buffValues[i];
                        actor.stats[5] += buffValues[i];
                        break;
                    case 5:
                        actor.extraValues[1] += buffValues[i];
                        actor.stats[6] += buffValues[i];
                        break;
                    case 6:
                        actor.extraValues[2] += buffValues[i];
                        actor.stats[9] += buffValues[i];
                        break;
                    case 7:
                        actor.extraValues[3] += buffValues[i];
                        actor.stats[10] += buffValues[i];
                        break;
                    // Slots 8 and 9 act on GameCanvas.hero, whichever actor was passed in.
                    case 8: GameCanvas.hero.buffs.clearPoisonBuff(); break;
                    case 9: GameCanvas.hero.buffs.clearStunBuff(); break;
                }
            }

            // Called once, after all slots have been applied, so it sees every change made in this
            // call.
            actor.refreshStats();

            // Remove the entry once its count drops to 0
            if (buff.stats[2] <= 0) {
                entries.remove(String.valueOf(uid));
            }

            return true;
        }

        return false;
    }
}
