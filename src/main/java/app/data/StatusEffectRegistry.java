package app.data;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Effects are keyed by uid string; stats[2] holds the stacked count.
 */
public final class StatusEffectRegistry{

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
}
