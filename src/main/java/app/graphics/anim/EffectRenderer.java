package app.graphics.anim;

import game.assets.Assets;

import javax.microedition.lcdui.Graphics;

/**
 * The pool of one-shot effects drawn over the level: each plays its action once and frees its
 * slot at the end.
 */
public final class EffectRenderer {
    public static Animation2[] cache = new Animation2[16];

    /**
     * A free player for Assets.animations[animId], stopping on its last step. When every slot is
     * busy, the first one is reused.
     */
    public static Animation2 obtain(int animId) {
        int slot = 0;
        for (int i = 0; i < cache.length; i++) {
            if (cache[i] == null || cache[i].hasEvent(4)) {
                slot = i;
                break;
            }
        }
        Animation2 effect = cache[slot] = new Animation2(Assets.animations[animId]);
        effect.pause(8);
        return effect;
    }

    public static void render(Graphics g) {
        for (int i = 0; i < cache.length; i++) {
            Animation2 effect = cache[i];
            if (effect != null && !effect.hasEvent(4)) {
                effect.draw(g, null);
                effect.update();
            }
        }
    }
}
