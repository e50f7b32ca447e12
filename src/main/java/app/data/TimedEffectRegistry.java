package app.data;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Effects are keyed by uid string; stats[2] holds the remaining count.
 */
public final class TimedEffectRegistry{

    // Stored entries keyed by uid
    public static Hashtable entries = new Hashtable(40);

    /**
     * A match adds to the stored item with a 999 cap; a new item is stored without the cap.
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
     * Lowers the stored count by amount; an unknown uid returns false and changes nothing.
     */
    public static boolean reduceEffect(int uid, int amount) {
        // Look up the stored entry
        Item buff = (Item) entries.get(String.valueOf(uid));
        if (buff == null) {
            return false;
        }

        // Works in int so a large amount cannot wrap before the sign test.
        int remaining = buff.stats[2] - amount;
        if (remaining > 0) {
            buff.stats[2] = (short) remaining;
        } else {
            // The count is still written, so a caller holding the removed item sees zero or below.
            buff.stats[2] = (short) remaining;
            // Remove if remaining count is 0 or less
            entries.remove(String.valueOf(uid));
        }

        return true;
    }
}
