/*
 * Builds quest objects from the parallel MapData task tables and keeps per-status tallies for two
 * quest groups. load() sizes the master array from the -1 terminator in the kind table and creates
 * one QuestItem per entry. It then copies kind-0 and kind-1 items into two static lists and counts
 * each status. refreshStatuses() rewrites statuses from the state table and recounts, and
 * findDescription() looks a quest up by its display text. The arrays are static, so each new
 * manager replaces the lists that all code reads through the class.
 */
package game.quest;

import app.map.MapData;

public final class QuestManager {
    /**
     * Static and shared; set by load() and read by refreshStatuses() and findDescription().
     */
    private static QuestItem[] quests;
    /**
     * Tallies of kind-0 quests with status 0, 1, 99 and 100, in that field order. Other statuses
     * are not counted, so the sum can be below the list length.
     */
    private int notAcceptedCount = 0;
    public int incompleteCount = 0;
    public int submittedCount = 0;
    public int completedCount = 0;
    public static QuestItem[] kindZeroQuests;
    /**
     * The same four tallies for kind-1 quests.
     */
    private int notAcceptedCountSecond = 0;
    public int incompleteCountSecond = 0;
    public int submittedCountSecond = 0;
    public int completedCountSecond = 0;
    public static QuestItem[] kindOneQuests;
    public QuestManager() {
        load();
    }

    /**
     * Two passes over the tables. The first only counts kinds so the two group arrays can be sized
     * exactly, and the second fills them and tallies statuses. Example: kinds {0,1,0,5,-1} give
     * quests of length 4, kindZeroQuests of length 2 and kindOneQuests of length 1, and the kind-5
     * quest stays only in quests.
     */
    private void load() {
        byte[] kinds = MapData.taskKinds;
        // The kind table is terminated by -1
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i] == -1) {
                quests = new QuestItem[i];
                break;
            }
        }
        short kindZeroCount = 0;
        short kindOneCount = 0;
        for (int i = 0; i < quests.length; i++) {
            // Texts come in name/description pairs, so entry i reads taskTexts[2i] and
            // taskTexts[2i+1], and the text table must hold at least twice as many entries as
            // there are quests.
            quests[i] = new QuestItem(MapData.taskKinds[i], MapData.taskStates[i], MapData.taskTexts[i << 1], MapData.taskTexts[(i << 1) + 1]);
            QuestItem item;
            if ((item = quests[i]).kind == 0) {
                kindZeroCount++;
            } else {
                QuestItem other;
                if ((other = quests[i]).kind == 1) {
                    kindOneCount++;
                }
            }
        }
        kindZeroQuests = new QuestItem[kindZeroCount];
        kindOneQuests = new QuestItem[kindOneCount];
        // Write cursors for the two group arrays. Each advances only when its kind is seen, so it
        // ends exactly at the size counted in the first pass.
        short kindZeroIndex = 0;
        short kindOneIndex = 0;
        this.notAcceptedCount = 0;
        this.incompleteCount = 0;
        this.submittedCount = 0;
        this.completedCount = 0;
        this.notAcceptedCountSecond = 0;
        this.incompleteCountSecond = 0;
        this.submittedCountSecond = 0;
        this.completedCountSecond = 0;
        for (int i = 0; i < quests.length; i++) {
            QuestItem item;
            if ((item = quests[i]).kind == 0) {
                kindZeroQuests[kindZeroIndex] = quests[i];
                QuestItem stored;
                switch ((stored = kindZeroQuests[kindZeroIndex]).status) {
                    case 0:
                        this.notAcceptedCount++;
                        break;
                    case 1:
                        this.incompleteCount++;
                        break;
                    case 99:
                        this.submittedCount++;
                        break;
                    case 100:
                        this.completedCount++;
                        break;
                    default:
                        break;
                }
                kindZeroIndex++;
            } else {
                QuestItem other;
                if ((other = quests[i]).kind == 1) {
                    kindOneQuests[kindOneIndex] = quests[i];
                    QuestItem stored;
                    switch ((stored = kindOneQuests[kindOneIndex]).status) {
                        case 0:
                            this.notAcceptedCountSecond++;
                            break;
                        case 1:
                            this.incompleteCountSecond++;
                            break;
                        case 99:
                            this.submittedCountSecond++;
                            break;
                        case 100:
                            this.completedCountSecond++;
                            break;
                        default:
                            break;
                    }
                    kindOneIndex++;
                }
            }
        }
    }

    /**
     * Assumes MapData.taskStates still lines up index for index with quests. The kind lists hold
     * the same QuestItem objects, so updating quests updates them as well.
     */
    public final void refreshStatuses() {
        if (quests != null) {
            for (int i = 0; i < quests.length; i++) {
                QuestItem item = quests[i];
                short status = MapData.taskStates[i];
                QuestItem target = item;
                item.status = status;
            }
            // Counters restart at zero because the loops below only add to them.
            this.notAcceptedCount = 0;
            this.incompleteCount = 0;
            this.submittedCount = 0;
            this.completedCount = 0;
            this.notAcceptedCountSecond = 0;
            this.incompleteCountSecond = 0;
            this.submittedCountSecond = 0;
            this.completedCountSecond = 0;
            for (int i = 0; i < kindZeroQuests.length; i++) {
                QuestItem item;
                switch ((item = kindZeroQuests[i]).status) {
                    case 0:
                        this.notAcceptedCount++;
                        break;
                    case 1:
                        this.incompleteCount++;
                        break;
                    case 99:
                        this.submittedCount++;
                        break;
                    case 100:
                        this.completedCount++;
                        break;
                    default:
                        break;
                }
            }
            for (int i = 0; i < kindOneQuests.length; i++) {
                QuestItem item;
                switch ((item = kindOneQuests[i]).status) {
                    case 0:
                        this.notAcceptedCountSecond++;
                        break;
                    case 1:
                        this.incompleteCountSecond++;
                        break;
                    case 99:
                        this.submittedCountSecond++;
                        break;
                    case 100:
                        this.completedCountSecond++;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Compares s with each quest's describe() text, status suffix included, so the caller must
     * pass the text as it is currently shown. The first match wins. Returns a fixed prefix
     * followed by that quest's description, or an empty string when nothing matches.
     */
    public final String findDescription(String s) {
        for (int i = 0; i < quests.length; i++) {
            if (quests[i].describe().equals(s)) {
                QuestItem match = quests[i];
                QuestItem matchRef = match;
                QuestItem matchCopy = match;
                short status = match.status;
                StringBuffer buffer = new StringBuffer().append("#Equip_Common#\u4efb\u52a1\u4fe1\u606f:|");
                QuestItem result = matchRef;
                return buffer.append(matchRef.description).toString();
            }
        }
        return "";
    }
}
