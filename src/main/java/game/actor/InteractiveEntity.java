/*
 * Runs several kinds of placed level objects, choosing behaviour on each update by the kind code
 * looked up in Assets.actorKinds. The kinds are a one-shot banner trigger, a phased object, a
 * camera and attack-control region, and a pickup that grants coins or an item on touch. init
 * raises a setup flag, and the first updateState pass of each handled kind treats itself as setup,
 * often reading spawn parameters into vars, before clearing it. Kind 3 regions share Camera and
 * Actor statics with each other and with the hero. Pickups get their mode and index from setMode,
 * which also creates the animation that paint draws.
 */
package game.actor;

import app.graphics.anim.Animation2;
import app.data.GameDataLoader;
import app.data.Item;
import game.GameCanvas;
import game.GameUtil;
import game.view.Camera;
import game.assets.Assets;

import javax.microedition.lcdui.Graphics;

public final class InteractiveEntity extends Actor {
    /**
     * Created only by setMode for mode 1 and dropped on pickup. paint draws the label only while
     * it is non-null.
     */
    private Animation2 animation;
    /**
     * 0 grants coins and 1 grants an item; it is set only through setMode.
     */
    private int mode;
    /**
     * For coins it is the unit count, and for items the row used in the GameDataLoader equipment
     * tables.
     */
    private int itemIndex;

    public final void init() {
        super.init();
        // Cleared by the first updateState pass of kinds 100, 53, 3 and 303, each of which treats
        // that pass as setup.
        this.setFlag(1074266112);
        // Class-8 actors have their motion reset and are placed on layer 2.
        if (this.isInClass(8)) {
            this.resetMotion();
            this.setLayer(2);
        }
    }

    public final boolean update() {
        if (!super.update()) {
            return false;
        }
        // updateState runs only when the base update succeeds, and its result is not used here.
        this.updateState();
        return true;
    }

    public final boolean updateState() {
        if (!super.updateState()) {
            return false;
        }
        // Any other kind keeps only the base behaviour.
        switch (Assets.actorKinds[this.kind]) {
            case 100: {
                if (this.hasFlag(1074266112)) {
                    // The parameter read on the setup pass is the banner id started on the
                    // following pass. The actor then deactivates, so the banner starts once.
                    this.vars[0] = this.readParam(16399);
                    this.clearFlag(1074266112);
                    return true;
                }
                GameCanvas.startBanner(this.vars[0]);
                this.setActive(false);
                return true;
            }
            case 53: {
                if (this.hasFlag(1074266112)) {
                    this.clearFlag(1074266112);
                    this.setPhase(0);
                    return true;
                }
                // Phase 0 waits for a second flag, then plays phase 5. Once phase 5 completes, it
                // settles in phase 4 with step 3.
                if (this.phase == 0) {
                    if (this.hasFlag(1074790400)) {
                        this.setPhase(5);
                        this.setStep(2);
                    }
                    return true;
                }
                if (this.phase == 5 && this.isPhaseDone()) {
                    this.setPhase(4);
                    this.setStep(3);
                    this.finishPhase();
                }
                return true;
            }
            case 3: {
                if (this.hasFlag(1074266112)) {
                    // Slots are not filled in vars order. Parameters from 16412 to 16417 alternate
                    // between id and delay, so vars 13 to 15 hold spawn actor ids and vars 16 to
                    // 18 their delays, while vars 19 to 21 serve as counters.
                    this.vars[0] = this.readParam(16399);
                    this.vars[1] = this.readParam(16400);
                    this.vars[2] = this.readParam(16401);
                    this.vars[3] = this.readParam(16402);
                    this.vars[4] = this.readParam(16403);
                    this.vars[5] = this.readParam(16406);
                    this.vars[6] = this.readParam(16404);
                    this.vars[7] = this.readParam(16405);
                    this.vars[8] = this.readParam(16407);
                    this.vars[9] = this.readParam(16408);
                    this.vars[10] = this.readParam(16409);
                    this.vars[11] = this.readParam(16410);
                    this.vars[12] = this.readParam(16411);
                    this.vars[13] = this.readParam(16412);
                    this.vars[16] = this.readParam(16413);
                    this.vars[14] = this.readParam(16414);
                    this.vars[17] = this.readParam(16415);
                    this.vars[15] = this.readParam(16416);
                    this.vars[18] = this.readParam(16417);
                    this.vars[22] = this.readParam(16418);
                    this.vars[24] = this.readParam(16419);
                    this.clearFlag(1074266112);
                }
                // A non-zero vars[4] selects camera-lock mode. Otherwise a non-zero vars[5]
                // selects tracking mode, and otherwise the region sets attack flags.
                if (this.vars[4] != 0) {
                    getArea(this.objectId, Actor.rectA);
                    GameCanvas.hero.getBox(1, Actor.rectB);
                    // While a lock is held, a region whose area the hero has left drops its hit
                    // mark, which lets another region take the lock.
                    if (Camera.boxLocked && !GameUtil.rectsOverlap(Actor.rectA, Actor.rectB)) {
                        this.hit = false;
                    }
                    // Walks the live actor list through nextIndex. Any kind-3 actor still marked
                    // hit, this one included, keeps the current lock, and the method then returns
                    // without adding the direction bits.
                    int index = GameCanvas.firstActor;
                    boolean noActorHit = true;
                    while (true) {
                        if (index < 0) {
                            break;
                        }
                        Actor other = GameCanvas.actors[index];
                        if (Assets.actorKinds[other.kind] == 3 && other.hit) {
                            noActorHit = false;
                            break;
                        }
                        index = GameCanvas.nextIndex[index];
                    }
                    if (!noActorHit) {
                        return true;
                    }
                    Camera.boxLocked = false;
                    getArea(this.objectId, Actor.rectA);
                    GameCanvas.hero.getBox(1, Actor.rectB);
                    if (!Camera.boxLocked && GameUtil.rectsOverlap(Actor.rectA, Actor.rectB)) {
                        Camera.boxLocked = true;
                        this.hit = true;
                        getArea(this.objectId, Actor.rectA);
                        // Copies the area as four shorts. The checks below widen any side whose
                        // var is zero out to the map edge; for example, vars[9] equal to 0 sets
                        // index 2 to pixelWidth - 1.
                        System.arraycopy(Actor.rectA, 0, Camera.lockBox, 0, 4);
                        if (this.vars[8] == 0) {
                            Camera.lockBox[0] = 0;
                        }
                        if (this.vars[9] == 0) {
                            Camera.lockBox[2] = (short)(GameCanvas.worldRenderer.map.pixelWidth - 1);
                        }
                        if (this.vars[10] == 0) {
                            Camera.lockBox[1] = 0;
                        }
                        if (this.vars[11] == 0) {
                            Camera.lockBox[3] = (short)(GameCanvas.worldRenderer.map.pixelHeight - 1);
                        }
                        // A vars[12] of 1 fixes the camera, and any other value frees it.
                        if (this.vars[12] == 1) {
                            Camera.setFixed(true);
                        }
                        else {
                            Camera.setFixed(false);
                        }
                    }
                }
                else if (this.vars[5] != 0) {
                    if (this.isNear(GameCanvas.hero) && !Camera.tracking) {
                        // On first approach, the tracking box is the current camera bounds widened
                        // left and right by vars[6]. For example, bounds 0 to 240 with vars[6] 32
                        // give -32 to 272.
                        System.arraycopy(Camera.bounds, 0, Camera.trackBox, 0, 4);
                        Camera.trackBox[0] -= this.vars[6];
                        Camera.trackBox[2] += this.vars[6];
                        Camera.tracking = true;
                    }
                    if (Camera.tracking) {
                        // Spawning continues only while vars[23] does not exceed vars[22]. Each
                        // call below feeds one id, counter and delay slot.
                        if (this.vars[23] <= this.vars[22]) {
                            this.spawnAfterDelay(13, 19, 16);
                            this.spawnAfterDelay(14, 20, 17);
                            this.spawnAfterDelay(15, 21, 18);
                        }
                        int cleared = 1;
                        Actor other = null;
                        // Tracking stays on while any animated class-1 actor inside the box,
                        // judged by its whole-pixel position (posX >> 8), has the first flag,
                        // lacks the second and is solid.
                        for (int index = GameCanvas.firstActor; index != -1; index = GameCanvas.nextIndex[index]) {
                            if ((other = GameCanvas.actors[index]) != null && other.isInClass(1) && other.animation != null) {
                                boolean inside = GameUtil.rectContainsPoint(Camera.trackBox, other.posX >> 8, other.posY >> 8);
                                if (inside && other.hasFlag(-2147483584) && !other.hasFlag(-2147483616) && other.solid) {
                                    cleared = 0;
                                    break;
                                }
                            }
                        }
                        // When none remain, tracking ends, the shared spawn count resets, the
                        // attack state is cleared and this region deactivates.
                        if (cleared != 0 && Camera.tracking) {
                            Camera.tracking = false;
                            Actor.hitCount = 0;
                            this.setActive(false);
                            Actor.attackFlags = 0;
                            this.vars[0] = 0;
                            this.vars[1] = 0;
                        }
                    }
                }
                else {
                    boolean outside = false;
                    getArea(this.objectId, Actor.rectA);
                    GameCanvas.hero.getBox(1, Actor.rectB);
                    // A hero outside the area clears attackFlags only for regions that target an
                    // axis, meaning vars[0] or vars[1] is set.
                    if (!GameUtil.rectsOverlap(Actor.rectA, Actor.rectB)) {
                        outside = true;
                        if (this.vars[5] == 0 && (this.vars[0] != 0 || this.vars[1] != 0)) {
                            Actor.attackFlags = 0;
                        }
                    }
                    if (!outside) {
                        if (this.vars[0] == 0 && this.vars[1] == 0) {
                            // Only the low four bits of each value are kept. For example, vars[2]
                            // 0x13 and vars[3] 5 add 0x300 and 0x5.
                            Actor.attackFlags |= (this.vars[2] & 0xF) << 8;
                            Actor.attackFlags |= this.vars[3] & 0xF;
                        }
                        else if (this.vars[0] != 0 && this.vars[1] != 0) {
                            Actor.targetX = this.posX >> 8;
                            Actor.targetY = this.posY >> 8;
                            Actor.attackFlags |= 0x8000000;
                        }
                        else if (this.vars[0] != 0) {
                            Actor.attackFlags |= 0x2000000;
                            Actor.targetX = this.posX >> 8;
                        }
                        else if (this.vars[1] != 0) {
                            Actor.attackFlags |= 0x4000000;
                            Actor.targetY = this.posY >> 8;
                        }
                    }
                }
                // Every pass that reaches here ORs the facing into bits 24 and up.
                Actor.attackFlags |= this.direction << 24;
                return true;
            }
            case 303: {
                if (this.hasFlag(1074266112)) {
                    this.clearFlag(1074266112);
                    return true;
                }
                // The pickup tests its own box from getBox, not the area used by kind 3.
                this.getBox(1, Actor.rectA);
                GameCanvas.hero.getBox(1, Actor.rectB);
                if (GameUtil.rectsOverlap(Actor.rectA, Actor.rectB)) {
                    switch (this.mode) {
                        case 0: {
                            // The stat grows by 100 per unit while the message shows the unit
                            // count, so itemIndex 3 adds 300 and shows 3.
                            GameCanvas.hero.stats[14] += this.itemIndex * 100;
                            GameCanvas.addMessage(new StringBuffer().append(this.itemIndex).append("金币").toString(), 5);
                            break;
                        }
                        case 1: {
                            // The item is built from the usage Item.getUsageFor returns for the
                            // index, and one is given. Column 1 of equipValues is passed with the
                            // name, the same value paint uses as the colour tier.
                            final int usage = Item.getUsageFor(this.itemIndex);
                            final Item item = Item.create((byte)usage, (short)this.itemIndex);
                            Actor.giveItem(item, 1);
                            GameCanvas.addMessage(new StringBuffer().append(GameDataLoader.equipTexts[this.itemIndex][0]).append("").toString(), GameDataLoader.equipValues[this.itemIndex][1]);
                            break;
                        }
                    }
                    // Any other mode grants nothing but still removes the pickup. Dropping the
                    // animation also stops paint from drawing its label.
                    this.setActive(false);
                    this.animation = null;
                }
                return true;
            }
            default: {
                return true;
            }
        }
    }

    /**
     * Counts calls in vars[counterVarIndex] and spawns actor vars[actorVarIndex] each time the
     * count reaches vars[delayVarIndex], then restarts from 0; for example, delay 30 spawns on
     * every 30th call. A negative id disables the slot, and the static Actor.hitCount caps spawns
     * from all slots together at vars[22].
     */
    private void spawnAfterDelay(final int actorVarIndex, final int counterVarIndex, final int delayVarIndex) {
        if (this.vars[actorVarIndex] < 0 || Actor.hitCount >= this.vars[22]) {
            return;
        }
        ++this.vars[counterVarIndex];
        if (this.vars[counterVarIndex] < this.vars[delayVarIndex]) {
            return;
        }
        this.vars[counterVarIndex] = 0;
        ++Actor.hitCount;
        Actor.spawn(this.vars[actorVarIndex], -1, -1, false);
    }

    public final void paint(final Graphics g) {
        if (Assets.actorKinds[this.kind] == 303 && this.animation != null) {
            this.animation.update();
            this.animation.draw(g, null);
            // The label sits at the world pixel position minus the camera offset, 10 pixels lower.
            final int textX = (this.posX >> 8) - Camera.cameraX;
            final int textY = (this.posY >> 8) - Camera.cameraY + 10;
            final String label = GameDataLoader.equipTexts[this.itemIndex][0];
            final int tier = GameDataLoader.equipValues[this.itemIndex][1];
            int color = 0;
            // Tiers 0 to 4 pick a colour, and any other tier leaves it 0.
            switch (tier) {
                case 0: {
                    color = 1118481;
                    break;
                }
                case 1: {
                    color = 65280;
                    break;
                }
                case 2: {
                    color = 10420475;
                    break;
                }
                case 3: {
                    color = 16733184;
                    break;
                }
                case 4: {
                    color = 12816640;
                    break;
                }
            }
            GameUtil.drawText(g, label, textX, textY, 17, color, -1);
        }
        // Base painting runs for every kind, after any label.
        super.paint(g);
    }

    public final byte[][] getSavedAttributes() {
        // The class-specific second part is empty, so mode and itemIndex are not saved through it.
        return new byte[][]{ Actor.baseData, new byte[0] };
    }

    /**
     * Call this after positioning, because the mode-1 animation takes the actor's pixel position
     * once at creation. Mode 0 creates no animation, so coin pickups draw only through the base
     * paint.
     */
    public final void setMode(final int mode, final int key) {
        this.mode = mode;
        this.itemIndex = key;
        switch (mode) {
            case 1: {
                (this.animation = new Animation2(Assets.animations[25])).setPosition(this.posX >> 8, this.posY >> 8);
                this.animation.setAction(GameDataLoader.equipStats[key][0]);
                this.setStep(0);
                break;
            }
            case 0: {
                this.setStep(2);
                break;
            }
            default: {}
        }
    }
}
