/*
 * Draws numbers from a digit strip image of 13 columns and 5 rows, showing one cell per character
 * through clipping. It also reads monster stats from the loaded game data and writes a debug log
 * line for each lookup. The image is static, so the first source image is kept for every instance,
 * and later ones are ignored while it is set.
 */
package app.font;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.data.GameDataLoader;
import game.GameDebug;

public class DigitSprite {
    private static Image digitImage;
    private int  rows;
    private int  cellWidth;
    private int  cellHeight;

    public DigitSprite(Image sourceImage, int padding) {
        if (digitImage == null)
            digitImage = sourceImage;
        this.rows = 5;
        // Columns hold '1' to '9', then '0', '+', '-' and '/', as mapped in drawDigits; the row is
        // selected by area.
        this.cellWidth = digitImage.getWidth() / 13;
        this.cellHeight = digitImage.getHeight() / this.rows;
    }

    public final int getCellWidth() {
        return this.cellWidth;
    }


    public final void drawDigits(Graphics g,String str,int x,int y,int area,int spacing){
        int charIdx = 0;
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                case '/':
                    charIdx = 12;
                    break;
                case '+':
                    charIdx = 10;
                    break;
                case '-':
                    charIdx = 11;
                    break;
                case '0':
                    charIdx = 9;
                    break;
                default:
                    // The characters '1' to '9' map to columns 0 to 8: '3' gives '3' - '1' = 2.
                    charIdx = str.charAt(i) - '1';
                    break;
            }
            // Clips to this character's own cell, which lies one cellWidth further right for each
            // character.
            g.setClip(x + i * cellWidth , y , cellWidth  , cellHeight);
            // Shifting the whole image left by charIdx cells and up by area rows puts the chosen
            // cell exactly under the clip.
            g.drawImage(digitImage,x + i * cellWidth  - charIdx * cellWidth  , y - area * cellHeight , 0);
        }
        // Resets the clip to a fixed 240 by 320 area rather than restoring the previous clip.
        g.setClip(0,0,240,320);
    }

    public  DigitSprite() {

    }

    public  static  int getHp(int id) {
        // The ids and column numbers index into GameDataLoader.monsterStats: column 0 is hp, 4 is
        // attack, 5 is defense, 6 is dodge, 7 is crit, 10 is hit and 11 is drop exp.
        int hp = GameDataLoader.monsterStats[id][0];
        GameDebug.log("数据ID为"+id+"的生命值为"+hp);
        return hp;
    }
    public  static  int getAttack(int id) {
        int attack = GameDataLoader.monsterStats[id][4];
        GameDebug.log("数据ID为"+id+"的攻击力为"+attack);
        return  attack;
    }

    public  static  int getDefense(int id) {
        int defese = GameDataLoader.monsterStats[id][5];
        GameDebug.log("数据ID为"+id+"的防御力为"+defese);
        return  defese;
    }

    public  static  int getHit(int id) {
        int hit = GameDataLoader.monsterStats[id][10];
        GameDebug.log("数据ID为"+id+"的命中为"+hit);
        return  hit;
    }
    public  static  int getDodge(int id) {
        int dodge = GameDataLoader.monsterStats[id][6];
        GameDebug.log("数据ID为"+id+"的闪避为"+dodge);
        return  dodge;
    }

    public  static  int getCrit(int id) {
        int crit = GameDataLoader.monsterStats[id][7];
        GameDebug.log("数据ID为"+id+"的暴击为"+crit);
        return  crit;
    }

    public  static  int getDropExp(int id) {
        int exp = GameDataLoader.monsterStats[id][11];
        GameDebug.log("数据ID为"+id+"的掉落经验值为"+exp);
        return  exp;
    }

}
