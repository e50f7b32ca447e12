/*
 * An enemy that loads its stats and behaviour parameters once, then runs a state machine each
 * tick, driven by random rolls against those percentages. updateState first handles hits taken,
 * which lead to states 13, 4 or 5. It then finds the target, which falls back to the hero, and
 * advances the current state: 0 idle and 1 patrol roll to dodge, attack, turn or idle; 3 attacks;
 * 4 dies; 5, 11 and 12 recover from a hit; 13 and 14 retreat and counter; 15 dodges. setState
 * always pairs the base state change with applyState, which picks the animation from animTable.
 */
package game.actor;

import app.bullet.Bullets;
import app.bullet.MapDataReader;
import app.buff.BuffManager;
import app.font.DigitSprite;
import app.graphics.anim.Animation2;
import app.graphics.anim.EffectRenderer;
import game.GameCanvas;
import game.GameUtil;
import game.assets.Assets;

/// 敌人角色
public final class EnemyActor extends Actor
{
	// 技能攻击行动
	private short meleeChance;         // 物理攻击概率
	/**
	 * Read as param == 1; when true, a melee pick sets m_skillOn, so state 3 fires bullets instead
	 * of calling tryAttack.
	 */
	private boolean meleeReady;  
	private short rangedChance;        // 远程攻击概率
	/**
	 * Same role as meleeReady, copied into m_skillOn when pickAttack chooses the ranged attack.
	 */
	private boolean rangedReady;   
	private short specialChance;       // 特殊攻击概率
	/**
	 * Same role as meleeReady, copied into m_skillOn when pickAttack chooses the special attack.
	 */
	private boolean specialReady; 
	/**
	 * Gates tryBackstep: a roll below it makes the actor either face the target or turn randomly,
	 * then patrol.
	 */
	private short flankChance;         // 移动（靠近目标或随机转向）的概率
	private short dodgeChance;         // 闪避概率
	private short retreatChance;       // 撤退后反击的概率
	/**
	 * Rolled only in idle state 0, after dodge and attack have both failed.
	 */
	private short fleeChance;          // 待机时转向巡逻的概率
	private short escapeChance;        // 重新进入待机的概率
	// 状态决策间隔
	private short patrolDelay;         // 巡逻时的决策间隔
	/**
	 * Minimum stateTimer before state 15 may return to idle.
	 */
	private short chaseDelay;          // 闪避状态的持续时间
	private short alertDelay;          // 待机时的决策间隔
	// 判定距离
	private short backstepChance;      // 靠近目标时的判定距离
	private short meleeSkill;          // 物理攻击距离
	private short rangedSkill;         // 远程攻击距离
	private short specialSkill;        // 特殊攻击距离
	private short dodgeSkill;          // 闪避判定距离
	/**
	 * -1 means always target the hero; any other value indexes GameCanvas.activeSlot.
	 */
	private short targetId;            // 攻击目标的槽位编号
	// -------------------------------------------------------
	private boolean _enterSkipped;     // 死亡处理是否已完成

	/**
	 * Resolved again on each AI tick before the state switch, so it is the hero or the actor found
	 * through targetId.
	 */
	private Actor target;
	/**
	 * Also selects the animation: state 3 uses animTable[3][3 * m_attackKind + column].
	 */
	private byte m_attackKind; // 0=物理,1=远程,2=特殊
	/**
	 * Set by pickAttack from the matching *Ready flag and read only in state 3.
	 */
	private boolean m_skillOn; // 是否为发射子弹的攻击

	public Animation2 m_sprite;

	// 各状态、各朝向对应的动画编号
	private static final int[][] animTable = {
		{10, 11, 9},
		{13, 14, 12},
		{},
		{16, 17, 15, 19, 20, 18, 22, 23, 21},
		{34, 35, 33},
		{1, 2, 0, 4, 5, 3, 7, 8, 6},
		{42, 43, 44},
		{},{},{},{},
		{31, 32, 30},{37, 38, 36},{25, 26, 24},{28, 29, 27},{40, 41, 39}
	};

	public EnemyActor()
	{
	}

	/**
	 * Saves only the base data plus an empty second block; the behaviour fields come back through
	 * readParam in onReset or on the first update.
	 */
	public byte[][] getSavedAttributes()
	{
		return new byte[][]{baseData, new byte[0]};
	}

	public void init()
	{
		// Actors that pass the class test on 0x0008 get motion and collision reset and extra draw
		// and state bits set, before the base init runs.
		if (isInClass(0x0008))
		{
			resetMotion();
			resetCollision();
			drawFlags |= 0x0002;
			stateFlags |= 0x00010000;
		}
		super.init();
	}

	public boolean updateState()
	{
		// A false result from the base stops all enemy logic for this tick and is returned to the
		// caller.
		if (!super.updateState()) return false;
		// Movement stops once the death sequence has finished. After this, displayHp drops by
		// hpStep per tick toward stats[1]: from 100 toward 40 with step 25 it reads 75, 50, then
		// snaps to 40.
		if (!_enterSkipped) updateMovement();
		// 显示血量逐渐追上实际血量
		if (displayHp > stats[1] + hpStep) displayHp -= hpStep;
		else displayHp = stats[1];
		// 行为
		switch(Assets.actorKinds[kind])
		{
		// Only kinds that map to 52 get this AI; the other kinds keep the base behaviour.
		case 52:
			{
				// 受击处理
				if (state != 4
					&& state != 13
					&& state < 100)
				{
					// Reached only outside states 4, 13 and 100 and up. A pending retreat outranks
					// new damage: the actor faces its attacker, or the hero if there is none, and
					// enters 13.
					if (retreatPending)
					{
						if (attacker != null) chooseAttack(attacker);
						else chooseAttack(GameCanvas.hero);
						setState(13, direction);
					}
					else
					{
						// 受到伤害
						if (hasFlag(1074790400))
						{
							// Cleared at once so the same hit is handled only once.
							clearFlag(1074790400);
							buffs.applyHitBuff(attacker);
							if (attacker == GameCanvas.hero) GameCanvas.triggerCombo();
							// HP at or below zero starts death state 4; clearing _enterSkipped
							// lets the death sequence in case 4 run from its start.
							if (stats[1] <= 0)
							{
								_enterSkipped = false;
								if (attacker != null) chooseAttack(attacker);
								else chooseAttack(GameCanvas.hero);
								setState(4, direction);
							}
							else
							{
								if (attacker != null) chooseAttack(attacker);
								else chooseAttack(GameCanvas.hero);
								setState(5, direction);
							}
							// The effect sits at the centre of box 1: left 10 and right 30 give x
							// = (10 + 30) >> 1 = 20.
							if (criticalHit)
							{
								// 暴击特效
								Animation2 effect = EffectRenderer.obtain(13);
								effect.setAction(3);
								getBox(1, rectA);
								effect.setPosition((rectA[0] + rectA[2]) >> 1, (rectA[1] + rectA[3]) >> 1);
							}
							else
							{
								// 普通命中特效
								Animation2 effect = EffectRenderer.obtain(0);
								effect.setAction(66);
								getBox(1, rectA);
								effect.setPosition((rectA[0] + rectA[2]) >> 1, (rectA[1] + rectA[3]) >> 1);
							}
						}
						// Reset on every tick that reaches this branch, so a critical flag only
						// affects the hit handled on that tick.
						criticalHit = false;
					}
				}
				// 攻击对象处理
				if (targetId != -1)
				{
					// A negative slot or an empty actor entry falls back to the hero, so target is
					// never left unresolved.
					if (GameCanvas.activeSlot[targetId] < 0) target = GameCanvas.hero;
					else
					{
						target = GameCanvas.actors[GameCanvas.activeSlot[targetId]];
						if (target == null) target = GameCanvas.hero;
					}
				}
				else target = GameCanvas.hero;
				// 状态
				switch(state)
				{
				case 0:
					{
						// Decisions wait until the actor is not frozen, its animation has finished
						// and stateTimer reaches alertDelay. The first success among dodge,
						// attack, turn, backstep and escape wins, and each uses its own roll. If
						// all fail, the actor stays idle and tries again next tick.
						stateTimer += getTickDelta();
						if (!buffs.isFrozen() && isAnimDone() && stateTimer >= alertDelay)
						{
							// 尝试闪避
							if (shouldDodge())
							{
								chooseAttack(target);
								setState(15, direction);
							}
							else if (pickAttack()) // 尝试攻击
							{
								chooseAttack(target);
								setState(3, direction);
							}
							else if (GameUtil.randomRange(0, 100) < fleeChance)
							{
								setDirection(directionOf(direction));
								setState(1, direction);
							}
							else if (tryBackstep())
							{
								setState(1, direction);
							}
							else if (rollEscape())
							{
								setState(0, direction);
							}
						}
					}
					break;
				case 1:
					{
						stateTimer += getTickDelta();
						// 如果撞到墙则随机转方向
						boolean blocked = false;
						// Direction 0 checks blockedUp, 1 checks blockedDown, and 2 and 3 share
						// blockedSide.
						switch(direction)
						{
						case 0: blocked = blockedUp; break;
						case 1: blocked = blockedDown; break;
						case 2:
						case 3: blocked = blockedSide; break;
						}
						if (blocked)
						{
							// randomRange(0, 3) yields one of the four directions.
							direction = GameUtil.randomRange(0, 3);
							// The break skips the area check and the decisions for this tick,
							// right after the random turn.
							applyState(state, direction);
							break;
						}
						// 走出活动区域则掉头
						getArea(objectId, rectA);
						switch (direction)
						{
						case 0:
							if (posY >> 8 < rectA[1])
							{
								direction = 1;
								applyState(state, direction);
							}
							break;
						case 1:
							if (posY >> 8 > rectA[3])
							{
								direction = 0;
								applyState(state, direction);
							}
							break;
						case 2:
							if (posX >> 8 > rectA[2])
							{
								direction = 3;
								applyState(state, direction);
							}
							break;
						case 3:
							if (posX >> 8 < rectA[0])
							{
								direction = 2;
								applyState(state, direction);
							}
							break;
						}
						// Same order as idle but without the turn roll; it is gated by patrolDelay
						// and does not check for freezing.
						if (isAnimDone() && stateTimer >= patrolDelay)
						{
							// 尝试闪避
							if (shouldDodge())
							{
								chooseAttack(target);
								setState(15, direction);
							}
							else if (pickAttack()) // 尝试攻击
							{
								chooseAttack(target);
								setState(3, direction);
							}
							else if (tryBackstep())
							{
								setState(1, direction);
							}
							else if (rollEscape())
							{
								setState(0, direction);
							}
						}
					}
					break;
				case 3:
					// 攻击动画结束后回到待机
					if (isAnimDone())
					{
						// The kind is reset so the next attack animation starts from row offset 0
						// unless pickAttack sets it again.
						m_attackKind = 0;
						setState(0, direction);
						break;
					}
					// 发射子弹的攻击
					if (m_skillOn)
					{
						Actor victim = target;
						// Sprite 51 always fires secondaryTable[2]. Sprite 3 picks 3 + direction,
						// so facing 2 uses entry 5. Both deal stats[5] and call victim.takeHit
						// directly, and only on frames isAttackFrame reports. For other sprites
						// with m_skillOn set, state 3 does nothing until the animation ends.
						if (spriteId == 51 && isAttackFrame())
						{
							getBox(2, rectA);
							Bullets.spawn(
								MapDataReader.secondaryTable[2],
								rectA[0], rectA[1],
								direction,
								(short) stats[5],
								false);
							victim.takeHit(this);
							break;
						}
						if (spriteId == 3 && isAttackFrame())
						{
							getBox(2, rectA);
							Bullets.spawn(
								MapDataReader.secondaryTable[3 + direction],
								rectA[0], rectA[1],
								direction,
								(short) stats[5],
								false);
							victim.takeHit(this);
						}
						break;
					}
					// 普通攻击
					tryAttack(target);
					break;
				// The first pass waits for the death animation, then sets the flags, calls die,
				// clears a flag and raises the hero's rage. Since _enterSkipped is then true, the
				// next tick deactivates the actor and drops m_sprite.
				case 4: // 死亡
					if (!_enterSkipped)
					{
						if (isAnimDone())
						{
							setFlag(1075838976);
							_enterSkipped = true;
							die();
							clearFlag(-2147483640);
							GameCanvas.hero.increaseRage();
						}
						break;
					}
					setActive(false);
					m_sprite = null;
					break;
				case 5:
					// 动作结束后切换状态
					if (isAnimDone())
					{
						// Hit sub-states 6, 7 and 8 go through 11 and then 12 before idle; any
						// other hit returns to idle at once.
						if (state == 5 && (subState == 8 || subState == 6 || subState == 7))
						{
							setState(11, direction);
						}
						else
						{
							setState(0, direction);
						}
					}
					break;
				case 11:
					if (isAnimDone())
					{
						setState(12, direction);
					}
					break;
				case 12:
					// Setting invincibleTicks to 2 on every tick keeps the check
					// victim.invincibleTicks <= 0 in attackers' tryAttack false while the actor
					// recovers, even as it can still hit its own target.
					invincibleTicks = 2;
					if (isAnimDone())
					{
						setState(0, direction);
					}
					tryAttack(target);
					break;
				case 13:
					invincibleTicks = 2;
					if (isAnimDone())
					{
						// 判断是反击还是回到待机
						if (GameUtil.randomRange(0, 100) < retreatChance)
						{
							chooseAttack(target);
							setState(14, direction);
						}
						else
						{
							setState(0, direction);
						}
						retreatPending = false;
					}
					break;
				case 14:
					tryAttack(target);
					if (isAnimDone())
					{
						setState(0, direction);
					}
					break;
				case 15:
					// The dodge ends early if the actor leaves its area, otherwise once the
					// animation is done and chaseDelay has passed.
					stateTimer += getTickDelta();
					// 判断是否离开活动区域
					if (isOutOfView())
					{
						setState(0, direction);
						break;
					}
					if (isAnimDone() && stateTimer >= chaseDelay)
					{
						setState(0, direction);
					}
					break;
				default: break;
				}
			}
			break;
		default: break;
		}
		return true;
	}

	public boolean update()
	{
		if (super.update())
		{
			// This one-time setup on the first update matches onReset step for step; buffs are
			// created before updateState below uses them.
			if(hasFlag(1074266112))
			{
				clearFlag(1074266112);
				if (dataId != -1)
				{
					// stats[2] and stats[1] both get the HP value, so the actor starts at full
					// health.
					stats[2] = stats[1] = DigitSprite.getHp(dataId);
					stats[5] = DigitSprite.getAttack(dataId);
					stats[6] = DigitSprite.getDefense(dataId);
					stats[8] =  DigitSprite.getHit(dataId);
					stats[9] = DigitSprite.getDodge(dataId);
					stats[10] = DigitSprite.getCrit(dataId);
					stats[7] = DigitSprite.getDropExp(dataId);
				}
				else System.out.println("对应怪物DATAID=-1, m_actorID=" + objectId);
				direction = readParam(16402);
				meleeChance = readParam(16418);
				meleeReady = (readParam(16408) == 1);
				rangedChance = readParam(16419);
				rangedReady = (readParam(16410) == 1);
				specialChance = readParam(16420);
				specialReady = (readParam(16412) == 1);
				flankChance = readParam(16415);
				dodgeChance = readParam(16414);
				readParam(16429);
				stats[11] = readParam(16416);
				retreatChance = readParam(16417);
				readParam(16421);
				fleeChance = readParam(16428);
				escapeChance = readParam(16423);
				readParam(16422);
				patrolDelay = readParam(16425);
				chaseDelay = readParam(16426);
				alertDelay = readParam(16427);
				backstepChance = readParam(16406);
				meleeSkill = readParam(16409);
				rangedSkill = readParam(16411);
				specialSkill = readParam(16413);
				dodgeSkill = readParam(16407);
				readParam(16405);
				readParam(16404);
				readParam(16403);
				readParam(16424);
				targetId = readParam(16430);
				// displayHp starts equal to the real HP so the health bar does not animate at
				// spawn.
				displayHp = stats[1];
				setState(0, direction);
				setLayer(2);
				m_sprite = new Animation2(Assets.animations[spriteId]);
				m_sprite.setAction(42);

				buffs = BuffManager.create(this);
			}
			updateState();
			return true;
		}
		return false;
	}

	// 按物理、远程、特殊的顺序判定攻击方式
	private boolean pickAttack()
	{
		// Nothing is chosen without line of sight. Melee, ranged and special are then tried in
		// order, each with a fresh roll: a roll of 25 against meleeChance 30, with the target
		// inside meleeSkill, picks melee.
		int rand = GameUtil.randomRange(0, 100);
		if (!GameUtil.isLineOfSight(posX, posY, target.posX,
			target.posY)) return false;
		if (isInRange(target, meleeSkill) && rand < meleeChance)
		{
			m_attackKind = 0;
			m_skillOn = meleeReady;
			return true;
		}
		rand = GameUtil.randomRange(0, 100);
		if (isInRange(target, rangedSkill) && rand < rangedChance)
		{
			m_attackKind = 1;
			m_skillOn = rangedReady;
			return true;
		}
		rand = GameUtil.randomRange(0, 100);
		if (isInRange(target, specialSkill) && rand < specialChance)
		{
			m_attackKind = 2;
			m_skillOn = specialReady;
			return true;
		}
		return false;
	}

	private boolean tryBackstep()
	{
		// Returns true whenever the roll is below flankChance, so the caller always enters patrol
		// state 1. Half of those cases face the target if it is within backstepChance and in
		// sight; otherwise the actor takes a random direction.
		int rand = GameUtil.randomRange(0, 100);
		if (rand < flankChance)
		{
			rand = GameUtil.randomRange(0, 100);
			if (rand < 50 && isInRange(target,
				backstepChance) && GameUtil.isLineOfSight(posX,
					posY, target.posX, target.posY))
			{
				chooseAttack(target);
			}
			else setDirection(GameUtil.randomRange(0, 3));
			return true;
		}
		return false;
	}

	private boolean shouldDodge()
	{
		// The actor never dodges while outside its own area.
		if (isOutOfView()) return false;
		int rand = GameUtil.randomRange(0, 100);
		if (isInRange(target, dodgeSkill) && rand < dodgeChance) return true;
		return false;
	}

	// 是否已离开活动区域
	private boolean isOutOfView()
	{
		// The position is shifted right by 8 and tested against the area rectangle from getArea.
		getArea(objectId, rectA);
		if (GameUtil.rectContainsPoint(rectA, posX >> 8,
			posY >> 8)) return false;
		return true;
	}

	private boolean rollEscape()
	{
		int rand = GameUtil.randomRange(0, 100);
		if (rand < escapeChance) return true;
		return false;
	}

	/**
	 * Restores the same stats, parameters, idle state, sprite and buffs as the first update.
	 */
	public void onReset()
	{
		if (dataId != -1)
		{
			stats[2] = stats[1] = DigitSprite.getHp(dataId);
			stats[5] = DigitSprite.getAttack(dataId);
			stats[6] = DigitSprite.getDefense(dataId);
			stats[8] =  DigitSprite.getHit(dataId);
			stats[9] = DigitSprite.getDodge(dataId);
			stats[10] = DigitSprite.getCrit(dataId);
			stats[7] = DigitSprite.getDropExp(dataId);
		}
		else System.out.println("对应怪物DATAID=-1, m_actorID=" + objectId);
		direction = readParam(16402);
		meleeChance = readParam(16418);
		meleeReady = (readParam(16408) == 1);
		rangedChance = readParam(16419);
		rangedReady = (readParam(16410) == 1);
		specialChance = readParam(16420);
		specialReady = (readParam(16412) == 1);
		flankChance = readParam(16415);
		dodgeChance = readParam(16414);
		readParam(16429);
		stats[11] = readParam(16416);
		retreatChance = readParam(16417);
		readParam(16421);
		fleeChance = readParam(16428);
		escapeChance = readParam(16423);
		readParam(16422);
		patrolDelay = readParam(16425);
		chaseDelay = readParam(16426);
		alertDelay = readParam(16427);
		backstepChance = readParam(16406);
		meleeSkill = readParam(16409);
		rangedSkill = readParam(16411);
		specialSkill = readParam(16413);
		dodgeSkill = readParam(16407);
		readParam(16405);
		readParam(16404);
		readParam(16403);
		readParam(16424);
		targetId = readParam(16430);
		displayHp = stats[1];
		setState(0, direction);
		setLayer(2);
		m_sprite = new Animation2(Assets.animations[spriteId]);
		m_sprite.setAction(42);

		buffs = BuffManager.create(this);
	}

	private void tryAttack(Actor victim)
	{
		// Victims in state 98 or higher cannot be hit unless their kind maps to 21; victims that
		// are dying or invincible are skipped.
		if (victim.state >= 98
			&& Assets.actorKinds[victim.kind] != 21) return;
		if (victim.state != 4
			&& victim.invincibleTicks <= 0)
		{
			// 检测命中目标
			if (!isAttackFrame()) return;
			getBox(2, rectA);
			// A box 2 with zero width or height means the current frame has no active hitbox.
			if (rectA[0] == rectA[2] || rectA[1] == rectA[3]) return;
			victim.getBox(1, rectB);
			if (GameUtil.rectsOverlap(rectA, rectB))
			{
				// Once this actor's box 2 overlaps the victim's box 1, rollHit decides between hit
				// handling and a floating miss text.
				if (rollHit(victim)) // 命中
				{
					victim.setFlag(1082130432);
					victim.takeHit(this);
					return;
				}
				else // 未命中
				{
					victim.addFloatingText(-1, "闪避", (byte) 2);
					return;
				}
			}
		}
	}

	// 转向目标所在的方向
	private void chooseAttack(Actor hero)
	{
		int halfPixelX = (posX - hero.posX) >> 8;
		int halfPixelY = (posY - hero.posY) >> 8;
		int chooseNewStand = (halfPixelX < 0 ? -halfPixelX : halfPixelX) > (halfPixelY < 0 ? -halfPixelY : halfPixelY) ? halfPixelX : halfPixelY;
		if (chooseNewStand == halfPixelX)
		{
			if (chooseNewStand < 0)
			{
				if (direction == 2) return;
				setDirection(2);
			}
			else
			{
				if (direction == 3) return;
				setDirection(3);
			}
		}
		else
		{
			if (halfPixelY < 0)
			{
				if (direction == 1) return;
				setDirection(1);
			}
			else
			{
				if (direction == 0) return;
				setDirection(0);
			}
		}
		applyState(state, direction);
	}
	
	private void applyState(int state, int direction)
	{
		// State 99 uses the idle rows.
		if (state == 99)
		{
			state = 0;
		}
		// Directions 0 and 1 use their own column. Directions 2 and 3 share column 2; 3 sets the
		// mirror flag and shifts the animation by -1, while 2 clears the flag and shifts by +1.
		// For example, attack kind 1 facing 2 uses animTable[3][5], which is 18.
		switch (direction)
		{
		case 0:
		case 1:
			switch(state)
			{
			case 3: // 按攻击方式选择动画
				setAnim(animTable[state][3 * m_attackKind + direction]);
				break;
			case 5: // 受击动画
				// Hit rows are chosen by hitInfo[0], with the same 3 * row + column layout as
				// attacks.
				int attackFrame = hitInfo[0];
				setAnim(animTable[state][3 * attackFrame + direction]);
				break;
			default:
				setAnim(animTable[state][direction]);
				break;
			}
			break;
		case 2:
			if (animation != null) animation.shift(1);
			clearFlag(-2147483647);
			switch(state)
			{
			case 3: // 按攻击方式选择动画
				setAnim(animTable[state][3 * m_attackKind + 2]);
				break;
			case 5: // 受击动画
				int attackFrame = hitInfo[0];
				setAnim(animTable[state][3 * attackFrame + 2]);
				break;
			default:
				setAnim(animTable[state][2]);
				break;
			}
			break;
		case 3:
			if (animation != null) animation.shift(-1);
			setFlag(-2147483647);
			switch(state)
			{
			case 3: // 按攻击方式选择动画
				setAnim(animTable[state][3 * m_attackKind + 2]);
				break;
			case 5: // 受击动画
				int attackFrame = hitInfo[0];
				setAnim(animTable[state][3 * attackFrame + 2]);
				break;
			default:
				setAnim(animTable[state][2]);
				break;
			}
			updateMirror();
			break;
		default: break;
		}
	}
	
	public void setState(int state, int direction)
	{
		// Must stay paired with applyState so the animation always matches the new state.
		super.setState(state);
		applyState(state, direction);
	}

	public void onRestore()
	{
		// Only on map 1, attack and defense are replaced with the data for id 31 when the story
		// flag is on, and id 20 otherwise.
		if (GameCanvas.mapId == 1)
		{
			System.out.println(objectId);
			if (!GameCanvas.isActiveStoryOn())
			{
				System.out.println("没激活");
				stats[5] = DigitSprite.getAttack(20);
				stats[6] = DigitSprite.getDefense(20);
			}
			else
			{
				System.out.println("激活了");
				stats[5] = DigitSprite.getAttack(31);
				stats[6] = DigitSprite.getDefense(31);
			}
		}
	}
}
