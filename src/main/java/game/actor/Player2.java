/*
 * Drives the player hero: update handles being hit or dying and then calls updateState, which
 * reads keys, picks the next state, moves the hero and auto-uses recovery items. paint draws the
 * hero and its overlays. The static save and load pairs write and rebuild six Item registries. The
 * static itemSlots array and the skill-chain fields are shared by every instance, so init must run
 * before resetSkills, copyStateFrom, getLevelOf or getBaseStat touch the slots. Numbered states
 * pick both the input rules and the per-frame work in updateState's final switch.
 */
package game.actor;

import app.buff.BuffManager;
import app.bullet.Bullets;
import app.data.GameDataLoader;
import app.data.Item;
import app.data.EquipmentManager;
import app.data.ItemEffectRegistry;
import app.data.ItemRegistry;
import app.data.PassiveBuffRegistry;
import app.data.SkillEffectRegistry;
import app.data.StatusEffectRegistry;
import app.data.TimedEffectRegistry;
import app.graphics.Frame;
import app.graphics.anim.Animation2;
import app.map.MapData;
import game.GameCanvas;
import game.GameUtil;
import game.assets.Assets;
import game.view.Camera;
import game.input.KeyInput;
import game.save.SaveManager;
import game.ui.SaveSlotScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The player-controlled hero.
 */
public final class Player2 extends Actor {

	/**
	 * Maps facing (0..6) to a column inside a seven-action block of the equipment sprite; the
	 * action is 7 * equipFrame + frameOrder[facing], so equipFrame 1 with facing 0 gives 7 + 2 =
	 * 9.
	 */
	private static int[] frameOrder = new int[] { 2, 3, 0, 1, 5, 4, 6 };

	/** The eight skills, one per skill id; built by init. */
	public static Item[] itemSlots;
	public int[] scratch;

	/* Fields */
	public Animation2 effect; // special attack effect overlay
	/**
	 * Set when the rage or free-charge special starts and cleared at the end of sub-animation 63;
	 * while true the equipment overlay is not drawn in paint.
	 */
	public boolean special;
	/**
	 * Becomes true when the special effect animation raises event 4; resolveTarget then sends the
	 * hero back to savedX/savedY and plays animation 63.
	 */
	private boolean specialDone;

	/**
	 * Hero position captured when the special starts, since the special moves the hero onto each
	 * target in turn.
	 */
	private int savedX, savedY;

	/**
	 * Besides naming the skill, it picks the FRAME_TABLE[16] column as direction + 3 * slot in
	 * setAction.
	 */
	public int slot; // skill slot picked by useItem

	public Animation2 equipSprite; // equipment overlay sprite
	/**
	 * -1 means no overlay; 0, 1 and 2 are the tiers that setEquipItem derives from the item's
	 * enhance value.
	 */
	private byte equipFrame; // equipment level (0/1/2)
	private int anchorX, anchorY; // screen-space draw anchor for equipment
	public int facing;
	public int layer;
	/**
	 * Cleared after each draw, so the overlay appears only on frames where a caller sets it true
	 * again.
	 */
	public boolean equipDirty;

	/** Targets collected for special attack */
	public Vector nearbyTargets;
	/**
	 * Counts down once per chooseSkill call; castSkill resets it to 12 after each step, and
	 * chooseSkill sets it to -1 once the next key is accepted.
	 */
	private int skillCooldown; // frame countdown between skill steps

	/**
	 * One row per skill chain, holding the key code that must be pressed at each step; with one
	 * row of four codes skillCount is 1.
	 */
	private static int[][] skillStrengths = new int[][] { { 16384, 16384,
			16384, 16384 } };
	/**
	 * Only the row length is read here: castSkill ends chain i once skillStep reaches
	 * skillCosts[i].length.
	 */
	private static int[][] skillCosts = new int[][] { { 19, 22, 25, 28 } };
	private static int skillCount = skillStrengths.length; // number of
															// skill chains

	private static int activeSkillMask;
	private static byte skillStep;
	/**
	 * Chain index picked by chooseSkill and consumed by castSkill; -1 means no step is waiting.
	 */
	private static int pendingSkill;

	private Animation2 auraSprite; // glow overlay toggled by setAura
	/**
	 * Its count holds how many delayed shots updateState still has to fire, one per call.
	 */
	public Animation2 chargeEffect;

	public Animation2 emoteSprite;
	public boolean showEmote;

	/**
	 * Clears the shared skill array so the next init builds fresh skill items.
	 */
	public Player2() {
		if ( scratch == null )
			scratch = new int[5];
		itemSlots = null;
	}

	/**
	 * Sets up camera following, starting direction, draw layer and action 0, then builds the eight
	 * shared skill items once and creates a fresh buff manager.
	 */
	public final void init() {
		super.init();
		Camera.follow(this);
		direction = readParam(16400);
		setLayer(2);
		setAction(0, -1, true);

		// itemSlots is static, so only the first init after it is cleared builds the items; later
		// instances reuse them.
		if ( itemSlots == null ) {
			itemSlots = new Item[8];// [slot]
			Item item;
			for ( int i = 0; i < 8; i++ ) {
				item = itemSlots[i] = Item.create((byte) 2, (short) i);
				// Registry keys are the item uid as a String; skipping uids already present keeps
				// a loaded save's entry from being added a second time.
				if ( !PassiveBuffRegistry.entries.containsKey(String
						.valueOf(item.getUid())) )
					PassiveBuffRegistry.incrementEffect(item);
			}
		}
		halted = false;
		buffs = BuffManager.create(this);
	}

	/**
	 * Sets every skill item's count back to 1 and empties the four quick-skill slots; does nothing
	 * if init has not built itemSlots yet.
	 */
	public final void resetSkills() {
		if ( itemSlots != null ) {
			for ( int i = 0; i < 8; i++ )
				itemSlots[i].setCount(1);

			for ( int i = 0; i < 4; i++ )
				GameCanvas.setSkillId(i, -1);
		}
	}

	public static void clearItemCache() {
		itemSlots = null;
	}

	/**
	 * Drops the skill cache and empties all six registries, so the next init rebuilds and
	 * re-registers the skill items.
	 */
	public static void clearAllItemTables() {
		itemSlots = null;
		ItemEffectRegistry.entries.clear();
		SkillEffectRegistry.entries.clear();
		StatusEffectRegistry.entries.clear();
		TimedEffectRegistry.entries.clear();
		ItemRegistry.entries.clear();
		PassiveBuffRegistry.entries.clear();
	}

	/**
	 * Zeroes every stat first so nothing from an earlier run survives setLevel, then reads
	 * stats[27] from parameter 16399.
	 */
	public final void resetStats() {
		for ( int i = 0; i < stats.length; i++ )
			stats[i] = 0;
		setLevel(1, true);
		stats[27] = readParam(16399);
	}

	/**
	 * Copies position and the whole stats array, then points each itemSlots entry at the
	 * registered Item with the same id; itemSlots must already exist and every id must be 0..7 or
	 * the indexing throws.
	 */
	public final void copyStateFrom(Player2 other) {
		if ( other == null )
			return;
		posX = other.posX;
		posY = other.posY;
		System.arraycopy(other.stats, 0, stats, 0,
				stats.length);
		Enumeration keys = PassiveBuffRegistry.entries.keys();
		String key;
		Item src;
		while ( keys.hasMoreElements() ) {
			key = (String) keys.nextElement();
			src = (Item) PassiveBuffRegistry.entries.get(key);
			itemSlots[src.getId()] = src;
		}
	}

	/**
	 * After the base call, moveMask is reset to 2056 and actionFlags rebuilt from zero: state 6
	 * gets 0x1000000, every other state 0x10000. It always returns true.
	 */
	public final boolean setState(int state) {
		super.setState(state);
		moveMask = 2056; // 0x808
		actionFlags = 0;
		switch ( this.state ) {
		case 6:
			actionFlags |= 0x1000000;
			break;
		default:
			actionFlags |= 0x10000;
			break;
		}
		return true;
	}

	/**
	 * State 16 picks its animation from FRAME_TABLE[16] at column direction + 3 * slot; for
	 * example slot 2 facing 1 gives column 7. Direction 3 reuses the direction-2 column, mirrors
	 * it, shifts by -1 and sets the flag that direction 2 clears. Other states go through
	 * setFrame.
	 */
	public final boolean setAction(int state, int action, boolean loop) {
		setState(state);
		if ( state == 16 ) {
			switch ( direction ) {
			case 1:
				setAnim(FRAME_TABLE[state][direction + 3 * slot]);
				break;
			case 2:
				if ( animation != null )
					animation.shift(1);
				clearFlag(-2147483647);
				setAnim(FRAME_TABLE[state][direction + 3 * slot]);
				break;
			case 3:
				setAnim(FRAME_TABLE[state][2 + 3 * slot]);
				updateMirror();
				if ( animation != null )
					animation.shift(-1);
				setFlag(-2147483647);
				break;
			case 0:
				setAnim(FRAME_TABLE[state][this.direction + 3 * this.slot]);
				break;
			default:
				break;
			}
		} else {
			setFrame(state, direction, FRAME_TABLE);
		}
		return true;
	}

	/**
	 * A successful attack start also grants 10 ticks of invincibility.
	 */
	public final boolean startAttack(int damage) {
		if ( super.startAttack(damage) ) {
			invincibleTicks = 10;
			return true;
		}
		return false;
	}

	public final boolean updateState() {
		if ( !super.updateState() )
			return false;
		// The displayed HP steps down toward stats[1] by hpStep and snaps on the last step:
		// displayHp 100, stats[1] 70, hpStep 10 gives 90, 80, then 70.
		if ( displayHp > stats[1] + hpStep )
			displayHp -= hpStep;
		else
			displayHp = stats[1];
		// Fires one delayed bullet at the hero's position with power stats[5] per call while count
		// is positive, so a count of 40 gives 40 shots over 40 calls.
		if ( chargeEffect != null && chargeEffect.count > 0 ) {
			final Player2 p = this;
			if ( chargeEffect.count > 0 ) {
				final int x = p.posX >> 8;
				final int y = p.posY >> 8;
				Bullets.fireDelayed(0, x, y, -1,
						(short) stats[5]);
				--chargeEffect.count;
			} else {
				chargeEffect.count = 0;
			}
		}
		// While switch 45 is 1, any of the five action keys only shows a floating notice, and no
		// other input is read on that frame.
		if ( MapData.switchStates[45] == 1
				&& (KeyInput.isPressed(32) || KeyInput.isPressed(64)
						|| KeyInput.isPressed(256) || KeyInput.isPressed(512) || KeyInput.isPressed(16)) ) {
			addFloatingText(-1, "现在不能释放技能", (byte) 2);
		} else {
			// States 17, 4, 5 and 16 ignore input, and so do states 0 and 5 when the buffs report
			// frozen and a key in mask 15 or key 16384 is down.
			if ( state == 17 || state == 4 || state == 5 || state == 16
					|| ((state == 0 || state == 5) && buffs.isFrozen() && (
							KeyInput.isPressed(15) || KeyInput.isHeld(15) || KeyInput.isPressed(16384)
									|| KeyInput.isHeld(16384))) ) {
				;
			} else {
				// During a chain each frame gives chooseSkill a chance to accept the next step's
				// key.
				if ( state == 3 )
					chooseSkill();
				// Key 16384 from state 2 goes to state 17. From any state but 3 it starts chain 0
				// at step 0 with a 12-frame window; because that key is also skillStrengths[0][0],
				// chooseSkill accepts it at once and castSkill plays the first step on the same
				// frame.
				if ( KeyInput.isPressed(16384) ) {
					if ( state == 2 ) {
						setAction(17, -1, true);
					} else if ( state != 3 ) {
						setState(3);
						int i = 1;
						final Player2 p = this;
						skillCooldown = 12;
						pendingSkill = -1;
						activeSkillMask = 0;
						activeSkillMask = i;
						skillStep = 0;
						p.chooseSkill();
						p.castSkill();
					}
				} else if ( KeyInput.isTapped(15) ) {
					if ( state != 2 ) {
						if ( KeyInput.isTapped(4) )
							setDirection(3);
						else if ( KeyInput.isTapped(8) )
							setDirection(2);
						else if ( KeyInput.isTapped(1) )
							setDirection(0);
						else if ( KeyInput.isTapped(2) )
							setDirection(1);
						setAction(2, -1, true);
					}
				} else if ( (KeyInput.isHeld(4))
						|| (KeyInput.isPressed(4)) ) {
					setDirection(3);
					if ( state != 1 && state != 3 && state != 16 ) {
						if ( state != 3 && state != 16 && state != 2
								&& state != 17 )
							setAction(1, -1, true);
					}
				} else if ( (KeyInput.isHeld(8))
						|| (KeyInput.isPressed(8)) ) {
					setDirection(2);
					if ( state != 1 && state != 3 && state != 16 ) {
						if ( state != 3 && state != 16 && state != 2
								&& state != 17 )
							setAction(1, -1, true);
					}
				} else if ( (KeyInput.isHeld(1))
						|| (KeyInput.isPressed(1)) ) {
					setDirection(0);
					if ( state != 1 && state != 3 && state != 16 ) {
						if ( state != 3 && state != 16 && state != 2
								&& state != 17 )
							setAction(1, -1, true);
					}
				} else if ( (KeyInput.isHeld(2))
						|| (KeyInput.isPressed(2)) ) {
					setDirection(1);
					if ( state != 1 && state != 3 && state != 16 ) {
						if ( state != 3 && state != 16 && state != 2
								&& state != 17 )
							setAction(1, -1, true);
					}
				} else {
					// The four quick keys map to quick slots 0..3.
					if ( KeyInput.isPressed(32) ) {
						useItem(0);
					} else if ( KeyInput.isPressed(64) ) {
						useItem(1);
					} else if ( KeyInput.isPressed(256) ) {
						useItem(2);
					} else if ( KeyInput.isPressed(512) ) {
						useItem(3);
					} else if ( KeyInput.isPressed(16) ) {
						// Key 16 starts the special either from a free charge in
						// GameCanvas.zeroKeyCount or when stats[33] is exactly 10; both paths
						// reset stats[33], lock the camera box to the current four bounds, place
						// the effect at the camera and save the position. Only the free-charge
						// path shows a message and writes the save slot.
						if ( state == 16 ) {
							;
						} else if ( GameCanvas.zeroKeyCount > 0 ) {
							special = true;// 现在发出超必杀
							specialDone = false;
							setState(16);
							stats[33] = 0;
							GameCanvas.hitEffect = null;
							setAnim(61);
							Camera.boxLocked = true;
							System.arraycopy(Camera.bounds, 0, Camera.lockBox,
									0, 4);
							if ( effect == null )
								effect = new Animation2(Assets.animations[0]);
							effect.setAction(62);
							effect.setPosition(Camera.camX, Camera.camY);
							savedX = posX;
							savedY = posY;
							GameCanvas.zeroKeyCount -= 0;
							if ( GameCanvas.zeroKeyCount > 0 ) {
								GameCanvas.addMessage("你还有"
										+ GameCanvas.zeroKeyCount
										+ "次不消耗怒气放大招的机会", 5);
							} else {
								GameCanvas.addMessage("获得套装，请进入包裹装备套装", 5);
							}
							SaveManager.saveSkill(SaveSlotScreen.selectedSlot);
						} else if ( stats[33] == 10 ) {
							special = true;// 现在发出超必杀
							specialDone = false;
							setState(16);
							stats[33] = 0;
							GameCanvas.hitEffect = null;
							setAnim(61);
							Camera.boxLocked = true;
							System.arraycopy(Camera.bounds, 0, Camera.lockBox,
									0, 4);
							if ( effect == null )
								effect = new Animation2(Assets.animations[0]);
							effect.setAction(62);
							effect.setPosition(Camera.camX, Camera.camY);
							savedX = posX;
							savedY = posY;
						} else {
							addFloatingText(-1, "怒气不足", (byte) 2);
						}
					} else if ( state == 3 || state == 17 || state == 0
							|| state == 16 || state == 2 || state == 5 ) {
						;
					} else {
						setAction(0, -1, true);
					}
				}
			}
		}
		// Movement and auto-use run every frame after input, whichever branch was taken.
		updateMovement();
		autoUseItem();
		final Player2 p = this;
		switch ( state ) {
		case 1:
			p.updateFacing();
			break;
		case 2:
			if ( p.isAnimDone() ) {
				p.setAction(0, -1, true);
			}
			break;
		// When the chain animation raises event 4, the pending step is played; with no step
		// pending the hero returns to state 0. Hits are tested every frame of the chain.
		case 3:
			if ( p.animation.hasEvent(4) ) {
				if ( !p.castSkill() )
					p.setAction(0, -1, true);
				p.clearFlag(1073807360);
			}
			p.attackNearby();
			break;
		// Once the death animation ends with HP at or below zero, a pay prompt index is queued
		// when paying is enabled: 0 during an active story, else 3. If HP has risen above zero,
		// input is reset instead.
		case 4: {
			Actor actor = p;
			if ( p.isAnimDone() ) {
				if ( actor.stats[1] <= 0 ) {
					if ( GameCanvas.isActiveStoryOn() ) {
						if ( GameCanvas.payEnabled ) {
							GameCanvas.pendingPayIndex = 0;
							GameCanvas.skipPaint = true;
						}
						break;
					}
					if ( GameCanvas.payEnabled ) {
						GameCanvas.pendingPayIndex = 3;
						GameCanvas.skipPaint = true;
					}
					break;
				}
				KeyInput.reset();
			}
			break;
		}
		// Hurt state keeps the hero invincible until its animation raises event 4.
		case 5:
			final Player2 p2 = p;
			p.invincibleTicks = 2;
			if ( p2.animation.hasEvent(4) ) {
				p2.setAction(0, -1, true);
			}
			break;
		// The special runs as three sub-animations: 61 ends by jumping 3 units below a random
		// on-screen target and playing 60, 60 is driven by resolveTarget, and 63 clears the
		// targets and unlocks the camera. A state 16 without special is a quick skill that hits
		// until its animation ends.
		case 16:
			final Player2 theHero = p;
			theHero.invincibleTicks = 2;
			if ( theHero.special ) {
				if ( theHero.effect.hasEvent(4) ) {
					theHero.specialDone = true;
				}
				if ( theHero.subState == 61 ) {
					if ( theHero.isAnimDone() ) {
						theHero.collectTargets();
						if ( theHero.nearbyTargets.size() > 0 ) {
							int i = GameUtil.randomRange(0,
									theHero.nearbyTargets.size() - 1);
							final Actor actor = (Actor) theHero.nearbyTargets
									.elementAt(i);
							theHero.posX = actor.posX;
							theHero.posY = actor.posY + 3;
						}
						theHero.setAnim(60);
					}
				} else if ( theHero.subState == 60 ) {
					theHero.resolveTarget();
				} else if ( theHero.subState == 63 ) {
					if ( theHero.isAnimDone() ) {
						theHero.nearbyTargets.removeAllElements();
						theHero.special = false;
						Camera.boxLocked = false;
						theHero.setAction(0, -1, true);
					}
				}
			} else {
				if ( theHero.isAnimDone() ) {
					theHero.setAction(0, -1, true);
				}
				theHero.attackNearby();
			}
			break;
		case 17:
			final Player2 theHero2 = p;
			if ( theHero2.isAnimDone() ) {
				theHero2.setAction(0, -1, true);
			}
			theHero2.attackNearby();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Sets walking speed from the facing; 1536 is 6 in the same 8-bit fixed point as posX. When
	 * blocked, it probes tiles up to two away beside the obstacle and slides the hero toward the
	 * first free one (tile bits 0x7f all zero).
	 */
	private void updateFacing() {
		if ( direction != prevDirection ) {
			setFrame(1, direction, FRAME_TABLE);
		}
		if ( direction == 3 || direction == 2 ) {
			if ( blockedSide ) {
				getBox(1, moveBox);
				updateBounds(moveBox);
				boolean aboveFree = false;
				boolean belowFree = false;
				for ( int dist = 1; dist <= 2; ++dist ) {
					// Column just past the leading box edge and row of the box middle; box [32,
					// 40, 47, 63] facing 2 gives x = 48 / 16 = 3 and y = 103 / 32 = 3, so tiles
					// (3,4), (3,2), then (3,5), (3,1) are tried.
					final int x = (direction == 3) ? (moveBox[0] - 1) / 16
							: (moveBox[2] + 1) / 16;
					final int y = (moveBox[1] + moveBox[3]) / 32;
					final int upper = GameCanvas.worldRenderer.map.getTile(x,
							y - dist);
					final int lower = GameCanvas.worldRenderer.map.getTile(x,
							y + dist);
					// At each distance the lower tile is tested before the upper one, so a free
					// tile below wins a tie.
					if ( (lower & 0x7f) == 0 ) {
						belowFree = true;
						break;
					}
					if ( (upper & 0x7f) == 0 ) {
						aboveFree = true;
						break;
					}
				}
				speedY = 0;
				if ( belowFree ) {
					speedY = 1536;
				} else if ( aboveFree ) {
					speedY = -1536;
				}
				speedX = 0;
				return;
			}
			speedX = (direction == 3) ? -1536
					: 1536;
			speedY = 0;
			return;
		}
		if ( direction == 0 ) {
			// Blocked going up, the row just above the box is probed at columns ±1 and ±2 from the
			// hero's column, right side first.
			if ( blockedUp ) {
				getBox(1, moveBox);
				updateBounds(moveBox);
				boolean rightFree = false;
				boolean leftFree = false;
				for ( int dist = 1; dist <= 2; ++dist ) {
					final int x = (posX >> 8) / 16;
					final int y = (moveBox[1] - 1) / 16;
					final int lower = GameCanvas.worldRenderer.map.getTile(x + dist, y);
					final int upper = GameCanvas.worldRenderer.map.getTile(x - dist, y);
					if ( (lower & 0x7f) == 0 ) {
						rightFree = true;
						break;
					}
					if ( (upper & 0x7f) == 0 ) {
						leftFree = true;
						break;
					}
				}
				speedY = 0;
				if ( rightFree ) {
					speedX = 1536;
				} else if ( leftFree ) {
					speedX = -1536;
				}
				speedY = 0;
				return;
			}
			speedY = -1536;
			speedX = 0;
			return;
		}
		if ( direction == 1 ) {
			// Blocked going down, the row under the hero's feet is probed the same way, right side
			// first.
			if ( blockedDown ) {
				boolean rightFree = false;
				boolean leftFree = false;
				for ( int dist = 1; dist <= 2; ++dist ) {
					final int x = (posX >> 8) / 16;
					final int y = ((posY >> 8) + 1) / 16;
					final int lower = GameCanvas.worldRenderer.map.getTile(x + dist, y);
					final int upper = GameCanvas.worldRenderer.map.getTile(x - dist, y);
					if ( (lower & 0x7f) == 0 ) {
						rightFree = true;
						break;
					}
					if ( (upper & 0x7f) == 0 ) {
						leftFree = true;
						break;
					}
				}
				speedY = 0;
				if ( rightFree ) {
					speedX = 1536;
				} else if ( leftFree ) {
					speedX = -1536;
				}
				return;
			}
			speedY = 1536;
			speedX = 0;
		}
	}

	public final boolean isSpecial() {
		return special;
	}

	/** Gather all hittable actors that overlap the camera view. */
	private void collectTargets() {
		if ( nearbyTargets == null ) {
			nearbyTargets = new Vector(20);
		}
		Actor candidate;
		for ( int s = GameCanvas.firstActor; s != -1; s = GameCanvas.nextIndex[s] ) {
			candidate = GameCanvas.actors[s];
			if ( !candidate.isInClass(1) ) {
				continue;
			}
			if ( (candidate.hasFlag(-2147483640)) && candidate.state != 4 ) {
				if ( candidate.state == 124 )
					continue;
				boolean inRange = false;
				if ( candidate.animation == null ) {
					inRange = false;
				} else {
					System.arraycopy(candidate.animation.bounds, 0, rectA, 0, 4);
					GameUtil.moveRect(rectA, (candidate.posX >> 8),
							(candidate.posY >> 8));
					inRange = GameUtil.rectsOverlap(Camera.bounds, rectA);
				}
				if ( inRange ) {
					nearbyTargets.addElement(candidate);
				}
			}
		}
	}

	/**
	 * Advance the special attack: when the strike animation ends, return to
	 * the saved position once the effect is done, otherwise jump to another
	 * target; while it runs, hit nearby actors and drop dead targets.
	 */
	private void resolveTarget() {
		if ( isAnimDone() ) { // 攻击动画结束
			if ( specialDone ) {
				posX = savedX;
				posY = savedY;
				setAnim(63);
			} else {
				int count = nearbyTargets.size();
				if ( count > 0 ) {
					int idx = GameUtil.randomRange(0, count - 1);
					Actor target = (Actor) nearbyTargets.elementAt(idx);
					posX = target.posX;
					posY = target.posY + 3;
					setAnim(60);
				}
			}
		} else {
			attackNearby();
			for ( int i = nearbyTargets.size() - 1; i >= 0; i-- ) {
				Actor target = (Actor) nearbyTargets.elementAt(i);
				if ( target != null && target.state == 4 )
					nearbyTargets.removeElement(target);
			}
		}
	}

	//主动技
	private void chooseSkill() {
		if ( skillCooldown <= 0 )
			return;
		--skillCooldown;

		for ( int i = 0; i < skillCount; i++ ) {
			if ( (activeSkillMask & 1 << i) != 0 ) {
				if ( KeyInput.isPressed(skillStrengths[i][skillStep]) ) {
					pendingSkill = i;
					for ( int j = 0; j < skillCount; j++ ) {
						if ( i != j && (activeSkillMask & 1 << j) != 0 ) {
							if ( !KeyInput.isPressed(skillStrengths[j][skillStep])
									|| skillStep >= skillStrengths[j].length - 1 )
								activeSkillMask &= ~(1 << j);
						}
					}
					skillCooldown = -1;
					return;
				}
			}
		}
	}

	/**
	 * Returns false with nothing pending, which ends the combo in updateState. Otherwise it plays
	 * FRAME_TABLE[3] column dir + 3 * skillStep (direction 3 mirrored as in setAction), reopens
	 * the 12-frame window and advances the step. At step 3 the increment reaches 4 and the chain's
	 * bit is cleared, so no later key can extend it.
	 */
	private boolean castSkill() {
		if ( pendingSkill < 0 )
			return false;

		int dir = direction;
		Actor hero = this;
		if ( dir == 0 || dir == 1 ) {
			hero.setAnim(FRAME_TABLE[3][dir + skillStep * 3]);
		} else if ( dir == 2 ) {
			hero.clearFlag(-2147483647);
			if ( hero.animation != null )
				hero.animation.shift(1);
			hero.setAnim(FRAME_TABLE[3][dir + skillStep * 3]);
		} else if ( dir == 3 ) {
			hero.setAnim(FRAME_TABLE[3][2 + skillStep * 3]);
			hero.updateMirror();
			if ( hero.animation != null )
				hero.animation.shift(-1);
			hero.setFlag(-2147483647);
		}

		skillCooldown = 12;
		if ( ++skillStep >= skillCosts[pendingSkill].length ) {
			activeSkillMask &= ~(1 << pendingSkill);
		}
		pendingSkill = -1;
		return true;
	}

	private void ensureEquipSprite() {
		if ( equipSprite == null ) {
			equipSprite = new Animation2(Assets.animations[38]);
		}
	}

	/** Test the attack box against all actors and flag the ones that are hit. */
	public final void attackNearby() {
		Actor actor = null;
		getBox(2, rectA);
		if ( rectA[0] == rectA[2] || rectA[1] == rectA[3] ) {
			return;
		}
		if ( !isAttackFrame() ) {
			return;
		}
		int idx = GameCanvas.firstActor;
		while ( idx != -1 ) {
			actor = GameCanvas.actors[idx];
			if ( Assets.actorKinds[actor.kind] == 53 ) {
				if ( overlapsActor(actor) && actor.state == 0 ) {
					actor.setFlag(1074790400);
				}
			}
			else if ( (Assets.kindFlags[actor.kind] & 1) != 0
					&& actor.invincibleTicks <= 0 && actor.hasFlag(-2147483640)
					&& actor.state != 4
					&& actor.state != 124
					&& actor.state != 11
					&& (actor.state != 5 || (actor.subState != 7
							&& actor.subState != 8 && actor.subState != 6))
					&& overlapsActor(actor) && actor.state < 98 ) {
				if ( state == 16 || rollHit(actor) ) {
					setFlag(1073807360);
					updateSprite();
					actor.setFlag(1082130432);
					actor.takeHit(this);
					GameCanvas.setTargetActor(actor);
					// Crit threshold is stats[10] / 7: with stats[10] at 140 any roll below 20
					// makes the hit critical.
					int rolled = GameUtil.randomRange(0, 100);
					if ( rolled < stats[10] / 7 ) {
						actor.criticalHit = true;
					}
				} else {
					actor.addFloatingText(-1, "闪避", (byte) 2);
				}
			}
			idx = GameCanvas.nextIndex[idx];
		}
	}

	/**
	 * Applies hit 15 to the given actor and reports false.
	 */
	public final boolean canAttack(Actor actor) {
		applyHit(actor, 15);
		return false;
	}

	/**
	 * Note the grouping: (HP > 0 and not halted) or already in state 4 keeps the hero alive, so
	 * once dying no new hit is processed. A pending hit flag enters state 5 facing the direction
	 * stored in hitInfo[4].
	 */
	public final boolean update() {
		if ( super.update() ) {
			final Player2 p = this;
			if ( p.stats[1] > 0 && !p.halted || p.state == 4 ) {
				if ( p.hasFlag(1074790400) ) {
					p.setState(5);
					p.buffs.applyHitBuff(p.attacker);
					p.setDirection(Actor.directionOf(p.hitInfo[4]));
					p.setFrame(5, p.direction, Actor.FRAME_TABLE);
					p.clearFlag(1074790400);
				}
			} else {
				p.setState(4);
				p.setFrame(4, p.hitInfo[4], Actor.FRAME_TABLE);
				p.clearFlag(1074790400);
			}
			p.updateState();
			if ( p.checkLevelUp() )
				p.showEmote = true;
			return true;
		}
		return false;
	}

	/**
	 * Drawing order sets layering: bubble, level-up emote, overlay, aura, body, charge, equipment,
	 * buffs, then the special effect on top.
	 */
	public final void paint(Graphics g) {

		if ( animation == null )
		{
			return;
		}
		// ======draw player action====
		paintBubble(g);
		if ( showEmote ) {
			if ( emoteSprite == null ) {
				emoteSprite = new Animation2(Assets.animations[69]);
				emoteSprite.setAction(0);
			}
			if ( emoteSprite != null ) {
				emoteSprite.setPosition(posX >> 8, posY >> 8);
				emoteSprite.draw(g, null);
				emoteSprite.update();
				if ( emoteSprite.hasEvent(4) ) {
					emoteSprite.resume(4);
					showEmote = false;
				}
			}
		}
		paintOverlay(g);
		if ( auraSprite != null ) {
			auraSprite.setPosition(posX >> 8, posY >> 8);
			auraSprite.update();
			auraSprite.draw(g, null);
		}
		animation.setPosition(posX >> 8, posY >> 8);
		animation.draw(g, parts);
		if ( chargeEffect != null && chargeEffect.count > 0 ) {
			chargeEffect.setPosition(posX >> 8, posY >> 8);
			chargeEffect.update();
			chargeEffect.draw(g, null);
		}

		/** equip */

		Animation2 equip = equipSprite;
		if ( equip != null && (equipDirty)
				&& (!special) ) {
			int cur = equip.action;
			int expected = 7 * equipFrame + frameOrder[facing];
			if ( cur != expected )
				equip.setAction(7 * equipFrame + frameOrder[facing]);
			equip.setPosition(anchorX, anchorY);
			equip.update();
			equip.draw(g, layer);
			equipDirty = false;
		}
		// =========draw the buff==============
		if ( buffs != null ) {
			buffs.draw(g);
		}
		// =========draw the special attack====
		if ( special && !specialDone ) {
			effect.update();
			effect.draw(g, null);
		}
	}

	/**
	 * Only the base data is returned, paired with an empty array.
	 */
	public final byte[][] getSavedAttributes() {
		// hero's images
		return new byte[][] { baseData, new byte[0] };
	}

	/**
	 * @param i
	 *            quick skill slot, 0..3
	 */
	private void useItem(int i) {
		if ( state == 16 ) {
			return;
		}
		if ( GameCanvas.getSkillId(i) < 0 ) {
			return;
		}
		slot = GameCanvas.getSkillId(i);
		int nStamina = GameDataLoader.skillValues[slot][2];
		if ( nStamina + stats[3] < 0 ) {
			addFloatingText(-1, "真气不足", (byte) 2);
			return;
		}
		int delta = nStamina;
		stats[3] += delta;
		GameCanvas.refreshSkillCooldown(i);
		if ( slot == 3 ) {
			int count = 20 * getLevelOf((byte) slot);
			Player2 player = this;
			if ( player.chargeEffect == null ) {
				player.chargeEffect = new Animation2(Assets.animations[0],
						player.effectLayer);
				player.chargeEffect.setAction(54);
			}
			player.chargeEffect.count = count;
			
			return;
		}
		setAction(16, -1, true);
	}

	
	/**
	 * stats[20] holds the uid of an ItemRegistry entry; -1 comes back when it is zero or negative
	 * or the uid is not registered.
	 */
	public final int getItemCost()
	{
		if ( stats[20] <= 0 )
		{
			return -1;
		}
		Item iCla = (Item) ItemRegistry.entries
				.get(String.valueOf(stats[20]));
		if ( iCla == null ) {
			return -1;
		}
		return Item.getCostOf(iCla.getSlotIndex());
	}

	public final int getItemLevelCost()
	{
		if ( stats[20] <= 0 )
		{
			return -1;
		}
		Item iCla = (Item) ItemRegistry.entries
				.get(String.valueOf(stats[20]));
		if ( iCla == null ) {
			return -1;
		}
		return Item.getLevelCostOf(iCla.getSlotIndex());
	}

	/**
	 * Rage stops at 10; reaching 10 starts the screen flash once, and only when no flash or hit
	 * effect is already running.
	 */
	public final void increaseRage() {
		if ( stats[33] < 10 ) {
			stats[33]++;
		}
		if ( !GameCanvas.flashing && stats[33] == 10 ) {
			if ( GameCanvas.hitEffect == null ) {
				GameCanvas.flashing = true;
				GameCanvas.resetFlash();
			}
		}
	}

	/**
	 * Set where the equipment overlay is drawn.
	 */
	public final void setAnchor(int x, int y) {
		anchorX = x;
		anchorY = y;
	}
	
	/** Whether the frame set uses the 115x79 image and is of kind 7. */
	public static boolean isBoss(Frame f) {
		if ( f.image.getWidth() == 115 && f.image.getHeight() == 79
				&& f.getKind() == 7 )
			return true;
		else return false;
	}
	
	/**
	 * Sync the equipped-item sprite when the equipment slot changes.
	 */
	public final void setEquipItem(Item item) {
		if ( item == null ) {
			equipSprite = null;
			equipFrame = -1;
			return;
		}
		equipFrame = item.getEnhance();
		switch ( equipFrame ) {
		case 1:
		case 2:
		case 3:
			ensureEquipSprite();
			equipFrame = 0;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			ensureEquipSprite();
			equipFrame = 1;
			break;
		case 9:
			ensureEquipSprite();
			equipFrame = 2;
			break;
		case 0:
			equipFrame = -1;
			equipSprite = null;
			break;
		}
	}

	/**
	 * Draw the stored equipment overlay sprite if earlier syncs flagged it dirty.
	 */
	public final void paintEquip(Graphics g) {
		final Animation2 equip = equipSprite;
		if ( equip != null && (equipDirty) ) {
			int cur = equip.action;
			int expected = 7 * equipFrame + frameOrder[facing];
			if ( cur != expected )
				equip.setAction(7 * equipFrame + frameOrder[facing]);
			equip.setPosition(anchorX, anchorY);
			equip.update();
			equip.draw(g, layer);
			equipDirty = false;
		}
	}

	/**
	 * Turning the aura on again reuses the existing sprite and only swaps its animation data.
	 */
	public final void setAura(boolean on) {
		if ( on ) {
			if ( auraSprite != null ) {
				auraSprite.data = Assets.animations[62];
				return;
			}
			auraSprite = new Animation2(Assets.animations[62]);
		} else {
			auraSprite = null;
		}
	}

	/**
	 * Draws at the screen position given rather than at the hero's position.
	 */
	public final void paintAura(Graphics g, int screenX, int screenY) {
		final Animation2 v = auraSprite;
		if ( v == null )
			return;
		v.setPosition(screenX, screenY);
		v.update();
		v.paint(g);
	}

	public final void clearCharge() {
		if ( chargeEffect != null )
			chargeEffect.count = 0;
	}

	/**
	 * Creates the charge sprite with action 54 on first use, then draws it at the screen position
	 * given.
	 */
	public final void paintCharge(Graphics g, int screenX, int screenY) {
		if ( chargeEffect == null ) {
			chargeEffect = new Animation2(Assets.animations[0]);
			chargeEffect.setAction(54);
		}
		if ( chargeEffect != null ) {
			chargeEffect.setPosition(screenX, screenY);
			chargeEffect.update();
			chargeEffect.paint(g);
		}
	}

	/**
	 * Format: an int count, then per item its int stats, short values, enhance byte and reinforce
	 * byte. Hashtable order is not fixed, which is harmless because loading keys items by uid.
	 */
	public static void saveItemTable(DataOutputStream out) throws IOException {
		Hashtable itemTable = ItemRegistry.entries;
		Enumeration keys = itemTable.keys();
		int size = itemTable.size();
		out.writeInt(size);
		while ( keys.hasMoreElements() ) {
			Item item = (Item) itemTable.get(keys.nextElement());
			GameUtil.writeIntArray(item.stats, out);
			GameUtil.writeShortArray(item.values, out);
			out.writeByte(item.getEnhance());
			out.writeByte(item.getReinforce());
		}
	}

	/**
	 * Clears the registry before reading. Names are rebuilt: stats[8] == 1 keeps getName,
	 * otherwise the first text for quality, slot and stats[1] are joined.
	 */
	public static void loadItemTable(DataInputStream in) throws IOException {
		int size = in.readInt();
		ItemRegistry.entries.clear();
		for ( int count = 0; count < size; count++ ) {
			Item item = new Item();
			item.stats = GameUtil.readIntArray(in);
			item.values = GameUtil.readShortArray(in);
			item.setEnhance(in.readByte());
			item.setReinforce(in.readByte());
			if ( item.stats[8] == 1 ) {
				item.setName(item.getName());
			} else {
				String quality = (GameDataLoader.itemTexts[item.getQuality()])[0];
				String slot = (GameDataLoader.itemTexts[item.getSlotIndex()])[0];
				String type = (GameDataLoader.itemTexts[item.stats[1]])[0];
				item.setName(quality + slot + type);
			}
			item.setDesc(item.getDescription());
			item.setExtra(item.getExtraInfo());
			ItemRegistry.entries.put(item.getUid() + "", item);
		}
	}

	/**
	 * These tables store only the two arrays per item, without the enhance and reinforce bytes, so
	 * each loader must read exactly that.
	 */
	public static void saveBagTable(DataOutputStream out) throws IOException {
		Hashtable bagTable = SkillEffectRegistry.entries;
		Enumeration keys = bagTable.keys();
		int size = bagTable.size();
		out.writeInt(size);
		while ( keys.hasMoreElements() ) {
			Item item = (Item) bagTable.get(keys.nextElement());
			GameUtil.writeIntArray(item.stats, out);
			GameUtil.writeShortArray(item.values, out);
		}
	}

	public static void loadBagTable(DataInputStream in) throws IOException {
		Item item = null;
		int size = in.readInt();
		SkillEffectRegistry.entries.clear();
		for ( int count = 0; count < size; count++ ) {
			item = new Item();
			item.stats = GameUtil.readIntArray(in);
			item.values = GameUtil.readShortArray(in);
			item.setName(item.getName());
			item.setDesc(item.getDescription());
			item.setExtra(item.getExtraInfo());
			SkillEffectRegistry.entries.put(item.getUid() + "", item);
		}
	}

	public static void saveStorageTable(DataOutputStream out) throws IOException {
		Hashtable storageTable = StatusEffectRegistry.entries;
		Enumeration keys = storageTable.keys();
		int size = storageTable.size();
		out.writeInt(size);
		while ( keys.hasMoreElements() ) {
			Item item = (Item) storageTable.get(keys.nextElement());
			GameUtil.writeIntArray(item.stats, out);
			GameUtil.writeShortArray(item.values, out);
		}
	}

	public static void loadStorageTable(DataInputStream in) throws IOException {
		Item item = null;
		int size = in.readInt();
		StatusEffectRegistry.entries.clear();
		for ( int count = 0; count < size; count++ ) {
			item = new Item();
			item.stats = GameUtil.readIntArray(in);
			item.values = GameUtil.readShortArray(in);
			item.setName(item.getName());
			item.setDesc(item.getDescription());
			item.setExtra(item.getExtraInfo());
			StatusEffectRegistry.entries.put(item.getUid() + "", item);
		}
	}

	public static void saveGroupTable(DataOutputStream out) throws IOException {
		Hashtable groupTable = TimedEffectRegistry.entries;
		Enumeration keys = groupTable.keys();
		int size = groupTable.size();
		out.writeInt(size);
		while ( keys.hasMoreElements() ) {
			Item item = (Item) groupTable.get(keys.nextElement());
			GameUtil.writeIntArray(item.stats, out);
			GameUtil.writeShortArray(item.values, out);
		}
	}

	public static void loadGroupTable(DataInputStream in) throws IOException {
		Item item = null;
		int size = in.readInt();
		TimedEffectRegistry.entries.clear();
		for ( int count = 0; count < size; count++ ) {
			item = new Item();
			item.stats = GameUtil.readIntArray(in);
			item.values = GameUtil.readShortArray(in);
			item.setName(item.getName());
			item.setDesc(item.getDescription());
			item.setExtra(item.getExtraInfo());
			TimedEffectRegistry.entries.put(item.getUid() + "", item);
		}
	}

	public static void saveSkillTable(DataOutputStream out) throws IOException {
		Hashtable skillTable = ItemEffectRegistry.entries;
		Enumeration keys = skillTable.keys();
		int size = skillTable.size();
		out.writeInt(size);
		while ( keys.hasMoreElements() ) {
			Item item = (Item) skillTable.get(keys.nextElement());
			GameUtil.writeIntArray(item.stats, out);
			GameUtil.writeShortArray(item.values, out);
		}
	}

	public static void loadSkillTable(DataInputStream in) throws IOException {
		Item item = null;
		int size = in.readInt();
		ItemEffectRegistry.entries.clear();
		for ( int count = 0; count < size; count++ ) {
			item = new Item();
			item.stats = GameUtil.readIntArray(in);
			item.values = GameUtil.readShortArray(in);
			item.setName(item.getName());
			item.setDesc(item.getDescription());
			item.setExtra(item.getExtraInfo());
			ItemEffectRegistry.entries.put(item.getUid() + "", item);
		}
	}

	public static void saveQuickTable(DataOutputStream out) throws IOException {
		Hashtable quickTable = PassiveBuffRegistry.entries;
		Enumeration keys = quickTable.keys();
		int size = quickTable.size();
		out.writeInt(size);
		while ( keys.hasMoreElements() ) {
			Item item = (Item) quickTable.get(keys.nextElement());
			GameUtil.writeIntArray(item.stats, out);
			GameUtil.writeShortArray(item.values, out);
		}
	}

	/**
	 * Unlike the other loaders this one does not clear its registry first and adds each item
	 * through addEffect with 0.
	 */
	public static void loadQuickTable(DataInputStream in) throws IOException {
		Item item = null;
		int size = in.readInt();
		for ( int count = 0; count < size; count++ ) {
			item = new Item();
			item.stats = GameUtil.readIntArray(in);
			item.values = GameUtil.readShortArray(in);
			item.setName(item.getName());
			item.setDesc(item.getDescription());
			item.setExtra(item.getExtraInfo());
			PassiveBuffRegistry.addEffect(item, 0);
		}
	}

	/**
	 * Returns the skill's usable count, which useItem treats as the skill level; itemSlots must be
	 * built by init.
	 */
	public static int getLevelOf(byte i) {
		final Item info = itemSlots[i];
		return info.getUsableCount();
	}

	/**
	 * Reads values[4] of skill item statID; slot is not used.
	 */
	public static int getBaseStat(byte statID, byte slot) {
		final Item info = itemSlots[statID];
		return info.values[4];
	}

	/**
	 * Check if HP or MP is low; if so, automatically use quick-slot items.
	 */
	private void autoUseItem() {
		boolean needHp = false;
		boolean needMp = false;

		if ( GameCanvas.inited && state != 4 ) {
			if ( stats[1] <= stats[2] * 30 / 100 )
				needHp = true;
			if ( stats[3] <= stats[4] * 30 / 100 )
				needMp = true;

			if ( needHp || needMp ) {
				Item[] quickSlots = new Item[9];
				Enumeration keys = SkillEffectRegistry.entries.keys();
				while ( keys.hasMoreElements() ) {
					String key = (String) keys.nextElement();
					Item item = (Item) SkillEffectRegistry.entries.get(key);
					if ( item.getId() < 9 ) {
						quickSlots[item.getId()] = item;
					}
				}

				if ( needHp ) {
					// HP recovery takes the first item found in slots 0-2 or 6-8.
					for ( int slot = 0; slot < 9; slot++ ) {
						if ( (slot < 3 || slot > 5)
								&& quickSlots[slot] != null ) {
							SkillEffectRegistry.applyEffect(GameCanvas.hero, quickSlots[slot]);
							GameCanvas.addMessage("自动使用:"
									+ quickSlots[slot].getNameWithLevel(), 0xFF0000);
							return;
						}
					}
				}
				if ( needMp ) {
					// Since slot is never negative, MP recovery takes the first item in slots 3-8.
					for ( int slot = 0; slot < 9; slot++ ) {
						if ( (slot < 0 || slot > 2)
								&& quickSlots[slot] != null ) {
							SkillEffectRegistry.applyEffect(GameCanvas.hero, quickSlots[slot]);
							GameCanvas.addMessage("自动使用:"
									+ quickSlots[slot].getNameWithLevel(), 0xFF);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Maps the equipped item's series to a badge part: 15 gives 0, 18 gives 1, up to 33 giving 6,
	 * with 30 and 34 sharing 5. Other series leave the part unchanged, and no item resets it to 0.
	 */
	public final void updateBadgeFrame() {
		if ( stats[20] > 0 ) {
			final int series = Item.getSeries(stats[20]);
			switch (series) {
			case 33:
				GameCanvas.hero.setPart(1, 6, 0);
				break;
			case 30:
			case 34:
				GameCanvas.hero.setPart(1, 5, 0);
				break;
			case 27:
				GameCanvas.hero.setPart(1, 4, 0);
				break;
			case 24:
				GameCanvas.hero.setPart(1, 3, 0);
				break;
			case 21:
				GameCanvas.hero.setPart(1, 2, 0);
				break;
			case 18:
				GameCanvas.hero.setPart(1, 1, 0);
				break;
			case 15:
				GameCanvas.hero.setPart(1, 0, 0);
				break;
			default:
				break;
			}
		} else {
			GameCanvas.hero.setPart(1, 0, 0);
		}
	}

	/**
	 * Registry keys must be numeric strings, as the loaders store uid + "", because each key is
	 * parsed back into the uid passed to applyBonuses.
	 */
	public final void refreshItems() {
		Enumeration keys = ItemRegistry.entries.keys();
		while ( keys.hasMoreElements() ) {
			String uid = (String) keys.nextElement();
			Item item = (Item) ItemRegistry.entries.get(uid);
			if ( item.getSubType() != 0 ) {
				EquipmentManager.applyBonuses(this, Integer.parseInt(uid));
			}
		}
	}
}
