/*
 * Countdown in ticks and overlay animation for one active effect.
 */
package app.buff;

import app.graphics.anim.Animation2;

final class BuffState
{
    public short remaining;
    public Animation2 animation;
    
    BuffState(final BuffManager buffManager) {
    }
}
