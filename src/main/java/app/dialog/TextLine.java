/*
 * Holds one parsed MessageBox line: text pieces with "$" icon placeholders, optional wrapped rows
 * split by "&", per-piece colours and icons.
 */
package app.dialog;

public final class TextLine {

    public String[] texts;
    public String[] wrappedTexts;
    public int width;
    public int height;
    public int[] slotIndices;
    public int[] segmentWidths;
    public int[] slotColors;
    public int count;
    public ImageSprite[] icons;

    /**
     * Parses a tag such as "#12,8,3#" into 12, 8 and 3 for a new ImageSprite at icons[slotIdx];
     * start++ skips each '#' or ',' before a field. Missing fields stay -1, and a parse error is
     * printed with no icon stored.
     */
    public final void parseItem(String str, int slotIdx) {
        int start = 0;
        int index = 0;
        int width = -1;
        int height = -1;
        int duration = -1;
        int paramIdx = 0;
        try {
            for (int pos = 0; pos < str.length(); pos++, index++) {
                if (str.charAt(pos) == ',' || pos == str.length() - 1) {
                    start++;
                    String token = str.substring(start, index);
                    start = index;
                    switch (paramIdx++) {
                        case 0: width = Integer.parseInt(token); break;
                        case 1: height = Integer.parseInt(token); break;
                        case 2: duration = Integer.parseInt(token); break;
                    }
                }
            }
            icons[slotIdx] = new ImageSprite(width, height, duration);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }
}
