/*
 * Holds one quest's kind, status code, name and description, and renders the status two ways.
 * describe() appends a fixed bracketed suffix per status code to the name, and getStatusColor()
 * maps the same code to a fixed int; codes other than 0, 1, 99 and 100 add no suffix and give 0.
 */
package game.quest;

public final class QuestItem {
    /**
     * QuestManager sorts quests into two lists by this value, 0 and 1 only; any other kind stays
     * in the full list alone.
     */
    byte kind;
    // 0: not accepted, 1: in progress, 99: not handed in, 100: completed
    short status;
    private String name;
    String description;

    public final short getStatus() {
        return this.status;
    }

    /**
     * The returned text is also a lookup key, since QuestManager.findDescription compares it with
     * equals, so changing a suffix changes what matches.
     */
    public final String describe() {
        StringBuffer buffer = new StringBuffer().append(this.name);
        QuestItem item = this;
        String s;
        switch (this.status) {
            case 0:
                s = "(\u672a\u63a5\u4efb\u52a1)";
                break;
            case 1:
                s = "(\u672a\u5b8c\u6210)";
                break;
            case 99:
                s = "(\u672a\u63d0\u4ea4)";
                break;
            case 100:
                s = "(\u5df2\u5b8c\u6210)";
                break;
            default:
                s = "";
                break;
        }
        return buffer.append(s).toString();
    }

    public final String getDescription() {
        return this.description;
    }

    public QuestItem() {
    }

    public QuestItem(byte kind, short status, String name, String description) {
        this.kind = kind;
        this.status = status;
        this.name = name;
        this.description = description;
    }

    public final int getStatusColor() {
        switch (this.status) {
            case 0:
                return 16777215;
            case 1:
                return 11145232;
            case 99:
                return 6370326;
            case 100:
                return 6379602;
            default:
                return 0;
        }
    }
}
