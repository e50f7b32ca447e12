/*
 * Runs a fixed pool of 100 bullets, each a short[29] record laid out by the field table above
 * spawn, covering spawning, per-frame motion, collision and drawing. spawn fills free slots from
 * lists of 14-field templates, fireDelayed spawns template groups on timers read from
 * MapDataReader, updateBullets moves active bullets and tests walls, targets and the camera
 * bounds, and render draws them and advances their animations. The start delay in field 13 and the
 * animation clock both count down only in render, so update and render must both run each frame
 * for delayed bullets to wake and hit animations to finish. Angles are whole degrees
 * counter-clockwise from +x, with 90 pointing up the screen, computed with the 2^20 fixed-point
 * sin and tan tables. The static animator and the two box arrays are shared scratch state,
 * overwritten on every use.
 */
package app.bullet;

import app.graphics.anim.Animation;
import app.graphics.anim.Animation2;
import game.GameCanvas;
import game.GameDebug;
import game.GameUtil;
import game.actor.Actor;
import game.assets.Assets;
import game.view.Camera;

import javax.microedition.lcdui.Graphics;

public final class Bullets {
    /**
     * Single shared renderer: its data is pointed at the current bullet's Animation before each
     * frame-box query or draw, so it keeps no per-bullet state.
     */
    private static Animation2 animator = new Animation2();
    /**
     * Pool of 100 slots. A slot is free while field 23 is 0, and the static initializer leaves
     * every field 0, so all slots start free.
     */
    private static short[][] bullets;
    /**
     * Scratch rectangle {left, top, right, bottom} for the bullet, rewritten by computeBox before
     * each wall or hit test.
     */
    private static short[] bulletBox;
    /**
     * Scratch rectangle for the actor or hero being tested, also reused by isInside, so it is
     * valid only right after the call that fills it.
     */
    private static short[] targetBox;
    /**
     * Five groups of three angles, one per sprite offset for type 6 bullets: up, upper diagonals,
     * horizontal (0, 180 and 360), lower diagonals, down. A matching index divided by 3 gives the
     * offset.
     */
    private static short[] anglePresets;
    // sin 表：0~90 度，按 2^20 定点
    private static final int[] sinTable;
    // tan 表：0~90 度，按 2^20 定点，用于由斜率反查角度
    private static final int[] tanTable;

    static {
        new Animation2();
        bulletBox = new short[4];
        targetBox = new short[4];
        bullets = new short[100][29];
        anglePresets = new short[]{90, 90, 90, 45, 135, 135, 0, 180, 360, 225, 315, 315, 270, 270, 270};
        // Entry 90 is 2^20 (1.0), and cosLookup reads this table backwards, so it needs exactly 91
        // entries.
        sinTable = new int[]{0, 18300, 36594, 54878, 73144, 91389, 109606, 127789, 145933, 164033, 182083, 200077, 218011,
                235878, 253673, 271391, 289026, 306573, 324027, 341382, 358634, 375776, 392803, 409711, 426494, 443147,
                459665, 476043, 492276, 508359, 524287, 540056, 555660, 571095, 586356, 601438, 616337, 631048, 645567,
                659890, 674011, 687927, 701634, 715127, 728402, 741455, 754282, 766879, 779243, 791370, 803255, 814896,
                826289, 837430, 848315, 858943, 869308, 879409, 889242, 898805, 908093, 917105, 925837, 934288, 942453,
                950332, 957921, 965219, 972222, 978930, 985339, 991448, 997255, 1002758, 1007955, 1012846, 1017428,
                1021701, 1025662, 1029310, 1032645, 1035666, 1038371, 1040760, 1042831, 1044585, 1046021, 1047138,
                1047937, 1048416, 1048576};
        // Ascending and ending in Integer.MAX_VALUE, so every non-negative slope falls inside some
        // [k, k+1] pair that tanIndex scans for.
        tanTable = new int[]{0, 18302, 36617, 54953, 73323, 91738, 110209, 128748, 147367, 166078, 184892, 203822, 222881,
                242082, 261439, 280965, 300674, 320581, 340702, 361053, 381650, 402510, 423652, 445094, 466856, 488959,
                511424, 534276, 557537, 581235, 605395, 630048, 655223, 680953, 707273, 734220, 761835, 790158, 819237,
                849120, 879859, 911513, 944142, 977812, 1012598, 1048575, 1085832, 1124460, 1164561, 1206248, 1249644,
                1294883, 1342116, 1391507, 1443241, 1497521, 1554577, 1614665, 1678072, 1745123, 1816186, 1891681,
                1972084, 2057946, 2149899, 2248678, 2355140, 2470290, 2595316, 2731633, 2880938, 3045285, 3227185,
                3429737, 3656819, 3913338, 4205608, 4541881, 4933162, 5394455, 5946770, 6620448, 7461005, 8539966,
                9976534, 11985278, 14995335, 20008021, 30027287, 60072878, Integer.MAX_VALUE};
    }

    private Bullets() {
        // 统一静态逻辑入口，不作为单例实例使用。
    }

    // 按第 0 组计时表推进计时，到时发射对应的子弹组。
    public static final void fireDelayed(int quadIndex, int targetX, int targetY, int hitEnemy, short hitHero) {
        // Each row of primaryTable[0] is read as {group index into secondaryTable, interval in
        // calls, a count decremented per shot, tick counter}, and every call ticks every row once.
        for (int index = 0; index < MapDataReader.primaryTable[0].length; index++) {
            ++MapDataReader.primaryTable[0][index][3];

            // A row fires when its counter reaches the interval. With interval 30 and the counter
            // starting at 0, the 30th call spawns and resets it, so it fires every 30 calls. A
            // counter that lands on 0 after the increment is skipped too.
            if (MapDataReader.primaryTable[0][index][3] == 0 || MapDataReader.primaryTable[0][index][3] < MapDataReader.primaryTable[0][index][1]) {
                continue;
            }

            // The group spawns at the given point with hitHero as each bullet's damage, flagged as
            // fired by the hero, so it hits actors rather than the hero.
            spawn(MapDataReader.secondaryTable[MapDataReader.primaryTable[0][index][0]], targetX, targetY, -1, hitHero, true);

            // Resetting to 0 after spawning restarts the interval without carrying any overshoot.
            MapDataReader.primaryTable[0][index][3] = 0;
            MapDataReader.primaryTable[0][index][2]--;
        }
    }

//0类型		1动画编号	2动画序列* 	3子弹伤害		4方向*         5速度*           6命中后动画序列  7加速度x    8加速度y    9坐标偏移量x  10坐标偏移量y
//11是否循环播放      12是否撞墙检测     13帧延时(等待多少帧再播放)     14位置x  15位置y    16速度x 17速度y
//18包围盒y偏移  19包围盒x偏移     20帧索引        21帧计时  22是否镜像    23是否激活
//24是否主角发出 25辅助字段(反弹次数/追踪目标等)    26初始动画序列    27追踪加速计数
    /**
     * Creates active bullets from a spawn list.
     *
     * @param spawnEntries source spawn definitions; the pool capacity limits how many are emitted.
     * @param originX      spawn origin x.
     * @param originY      spawn origin y.
     * @param hitHero      not used.
     * @param hitRoom      damage carried by each bullet.
     * @param hitActor     fired-by-hero flag controlling which targets can be hit.
     */
    public static final void spawn(short[][] spawnEntries, int originX, int originY, int hitHero, short hitRoom, boolean hitActor) {
        GameDebug.assertTrue(spawnEntries != null && spawnEntries.length > 0, "子弹组为null，或长度为0！！");
        short packetIndex = 0;

        // 遍历子弹库，取出未激活的子弹
        for (short fixIndex = 0; fixIndex < bullets.length && packetIndex < spawnEntries.length; fixIndex++) {
            // Only slots with field 23 equal to 0 are reused. A slot still playing a hit animation
            // stays active and is not taken.
            if ((bullets[fixIndex][23]) != 0) {
                continue;
            }

            // ================= 🌟 初始化子弹动能 =================
            short[] bullet = bullets[fixIndex];
            short[] original = spawnEntries[packetIndex];
            Actor hero = GameCanvas.hero;

            // Only fields 0 to 13 come from the template, so each template needs at least 14
            // entries. Fields 14 to 28 keep whatever the slot last held unless set below.
            System.arraycopy(original, 0, bullet, 0, 14);
            // Template fields 9 and 10 are offsets from the origin. The sum is cast to short, so
            // positions beyond -32768..32767 wrap.
            int bulletValue = originX + bullet[9];

            bullet[14] = (short) (bulletValue);
            bulletValue = originY + bullet[10];
            bullet[15] = (short) bulletValue;


            // The caller's damage always replaces the template's field 3.
            bullet[3] = hitRoom;

            int rotationAngle = 0;

            int[] vectorArr;
            // These types launch at the template angle in field 4, with the speed in field 5.
            if (bullet[0] == 0 || bullet[0] == 3 || bullet[0] == 4 || bullet[0] == 5 || bullet[0] == 7 || bullet[0] == 8 || bullet[0] == 9) {
                rotationAngle = bullet[4];
                vectorArr = projectVelocity(bullet[5], rotationAngle);
                bullet[16] = (short) vectorArr[0];
                bullet[17] = (short) vectorArr[1];
	        } else if (bullet[0] == 1 || bullet[0] == 2) {
	            // Types 1 and 2 aim at the hero. The hero's coordinates are stored 256 times
	            // larger than bullet coordinates, so >> 8 brings them into bullet units.
	            rotationAngle = angleBetween(bullet[14], bullet[15], hero.posX >> 8, hero.posY >> 8);

	            vectorArr = projectVelocity(bullet[5], rotationAngle);

	            bullet[16] = (short) vectorArr[0];
	            bullet[17] = (short) vectorArr[1];

	            // The base sequence is kept in field 26 because field 2 becomes a direction
	            // sprite, and type 2 re-derives that sprite from the base on every update.
	            bullet[26] = bullet[2]; //记录初始sz
	            bullet[2] = (short) bandOffset(rotationAngle, bullet[2]); //设置相应的sz
	        } else if (bullet[0] == 6) {
	            rotationAngle = bullet[4];
	            // For type 6, field 25 holds the tracked actor's index, and -1 means no target
	            // yet.
	            bullet[25] = -1;
	            vectorArr = projectVelocity(bullet[5], rotationAngle);

	            bullet[16] = (short) vectorArr[0];
	            bullet[17] = (short) vectorArr[1];

	            // The sprite is mirrored when the bullet is launched leftward.
	            if (bullet[16] < 0) {
	                bullet[22] = 1;
	            } else {
	                bullet[22] = 0;
	            }

	            // Type 6 uses base sequence 55, to which updateBullets adds a 0..4 offset from
	            // anglePresets. Field 27 counts the initial straight acceleration steps.
	            bullet[26] = 55;
	            bullet[27] = 0;
	        }


            // Types 4 and 5 remember their launch vertical speed in field 25. Type 4 uses it as
            // the swing limit, and type 5 compares signs with it.
            if (bullet[0] == 4 || bullet[0] == 5) {
	            bullet[25] = bullet[17];
	        } else if (bullet[0] == 6) {
                // 追踪弹保留上面设置的目标索引
	        } else {
                // Other types use field 25 as a counter from 0: re-aim steps for type 2, bounces
                // for type 3.
                bullet[25] = 0;
            }

            bullet[20] = 0;
	        bullet[21] = 0;
	        if (bullet[0] != 6) {
	            bullet[22] = 0;
	        }
	        bullet[23] = 1;
	        // Field 24 picks the side. A value of 1 hits actors, and 0 hits the hero.
	        bullet[24] = (short) (hitActor ? 1 : 0);

	        short frame = bullet[1];
            Animation s = Assets.animations[frame];
            animator.data = s;
            GameDebug.assertTrue(s != null, "子弹动画空");
            // Frame 0's box supplies the collision offsets: x into field 19 and y into field 18.
            // computeBox turns them into a box around the position.
            short[] box = animator.getFrameBox((byte)1, bullet[2], bullet[20]);
	        bullet[19] = box[0];
	        bullet[18] = box[1];

	        // A bullet spawned outside the camera bounds is freed at once with no hit animation,
	        // yet its template still counts as used.
	        if (!isInside(bullet)) {
	            deactivate(bullet, false);
	        }

	        // Collision is tested right away, so a bullet spawned overlapping a target hits before
	        // its first move. A slot freed just above returns at once.
	        checkHits(bullet);
            packetIndex++;
        }
    }
    /**
     * Picks one of eight direction sprites stored after the base sequence. The angle falls into
     * 45-degree bands centred on 90 (up, +0), 45 (+1), 0 or 360 (right, +2), 315 (+3), 270 (down,
     * +4), 225 (+5), 180 (left, +6) and 135 (+7). For example, 30 degrees lies in 23..68 and
     * returns frame + 1. An angle outside 0..360 returns frame unchanged.
     */
    private static int bandOffset(int rotationAngle, int frame) {

	    int band = -1;

	    if (rotationAngle >= 0 && rotationAngle < 23) {
	        band = 2;		// 右
	    } else if (rotationAngle >= 23 && rotationAngle <= 68){
	        band = 1;		// 右上
	    } else if (rotationAngle > 68 && rotationAngle <= 113) {
	        band = 0;		// 上
	    } else if (rotationAngle > 113 && rotationAngle <= 158) {
	        band = 7;		// 左上
	    } else if (rotationAngle > 158 && rotationAngle <= 203) {
	        band = 6;		// 左
	    } else if (rotationAngle > 203 && rotationAngle <= 248) {
	        band = 5;		// 左下
	    } else if (rotationAngle > 248 && rotationAngle <= 293) {
	        band = 4;		// 下
	    } else if (rotationAngle > 293 && rotationAngle <= 338) {
	        band = 3;		// 右下
	    } else if (rotationAngle > 338 && rotationAngle <= 360) {
	        band = 2;		// 右
	    }

	    switch(band) {
	        case 0: return frame;
	        case 1: return ++frame;
	        case 2: return frame+2;
	        case 3: return frame+3;
	        case 4: return frame+4;
	        case 5: return frame+5;
	        case 6: return frame+6;
	        case 7: return frame+7;
	        default: return frame;
	    }
	}

    // 每帧更新所有激活的子弹：撞墙检测、按类型移动、命中检测与出界回收。
	public static final void updateBullets() {
		// 逻辑大循环
        for (int i = 0; i < bullets.length; i++) {
            // 跳过未激活或仍在延时中的子弹
            if ((bullets[i][23]) == 0 || bullets[i][13] > 0) {
                // A delayed bullet neither moves nor collides. Its delay in field 13 is counted
                // down in render.
                continue;
            }

            short[] bullet = bullets[i];
            // The slot index is the claim id that type 6 writes into a target's ownerId.
            int fixIndex = i;
            Actor hero = GameCanvas.hero;

            // ================= 🌟 撞墙检测 (按 16 像素格子采样) =================
            if ((bullet[23]) != 0 && (bullet[0]) != -1) {
	            boolean hitWall = false;

	            if (bullet[23] == 1) {
	                // Wall tests run only for templates with field 12 set to 1, and deactivate
	                // clears it when a hit animation starts.
	                if (bullet[12] == 1) {
	                	if (bullet[12] != 0) {
	                	    short testVx = bullet[16];
	                    	short testVy = bullet[17];

	                    	short testCx16 = bullet[14];
	                    	short testCy16 = bullet[15];

	                    	// A mirrored bullet swaps which box edge leads horizontally.
	                    	boolean testFlipX = bullet[22] == 1;

	                    	computeBox(bullet, bulletBox);

	                    	// computeBox gives a zero-size box only when both offsets are
	                    	// non-negative, and such bullets skip wall tests entirely.
	                    	if (bulletBox[0] != bulletBox[2] || bulletBox[1] != bulletBox[3]) {
	                        	int absVx = Math.abs(bullet[16]);
	                        	int absVy = Math.abs(bullet[17]);

	                        	// 采样次数：每 16 像素一个采样点，取两轴中较多者
	                        	int sampleCount = (absVx / 16) + 1 >= (absVy / 16) + 1 ? (absVx / 16) + 1 : (absVy / 16) + 1;

	                        	// 采样点多于 1 个时，把速度按采样次数均分
	                        	short stepVx = bullet[16];
	                        	short stepVy = bullet[17];
	                        	// Sampling max(|vx|/16, |vy|/16) + 1 times keeps probes from
	                        	// skipping a 16-pixel tile. For example, vx = 40 and vy = -10 give
	                        	// 3 samples with steps (13, -3), probing 13, 26 and 39 pixels
	                        	// ahead on x.
	                        	if (sampleCount > 1) {
	                            	stepVx = (short) (bullet[16] / sampleCount);
	                            	stepVy = (short) (bullet[17] / sampleCount);
	                        	}

	                        	for (int s = 0; s < sampleCount; s++) {
		                            // ====== 水平探测墙 ======
		                            if (testVx != 0) {
		                                if (testVx > 0) {
		                                    // The probe is the leading box edge pushed ahead by
		                                    // the current step, tested first at the box's top row
		                                    // and then at its bottom row.
		                                    testCx16 = (short) (stepVx + (testFlipX ? bulletBox[0] : bulletBox[2]));
		                                } else if (testVx < 0) {
		                                    testCx16 = (short) (stepVx + (testFlipX ? bulletBox[2] : bulletBox[0]));
		                                }
		                                short wallY = bulletBox[1];
		                                short tx = (short) (testCx16 / 16);
		                                short ty = (short) (wallY / 16);

		                                // Tile values of 10 and above count as solid.
		                                if (GameCanvas.worldRenderer.map.getTile(tx, ty) >= 10) {
		                                    if (testVx > 0) {
		                                        // On a hit, the bullet position snaps to the tile's
		                                        // near side, not the box edge. tx << 4 is the tile's
		                                        // left edge and (tx + 1) << 4 its right edge, and
		                                        // break ends the sampling.
		                                        bullet[14] = (short) (tx << 4);
		                                    } else if (testVx < 0) {
		                                        bullet[14] = (short) ((tx + 1) << 4);
		                                    }
		                                    hitWall = true;
		                                    break;
		                                }

		                                wallY = bulletBox[3];
		                                ty = (short) (wallY / 16);
		                                if (GameCanvas.worldRenderer.map.getTile(tx, ty) >= 10) {
		                                    if (testVx > 0) {
		                                        bullet[14] = (short) (tx << 4);
		                                    } else if (testVx < 0) {
		                                        bullet[14] = (short) ((tx + 1) << 4);
		                                    }
	                                    	hitWall = true;
	                                    	break;
		                                }
		                            }

		                            // ====== 垂直探测墙 ======
		                            if (testVy != 0) {
		                                if (testVy > 0) {
		                                    // The vertical probe mirrors the horizontal one. It
		                                    // uses the bottom edge when falling and the top edge
		                                    // when rising, checked at the left and right box
		                                    // columns.
		                                    testCy16 = (short) (stepVy + bulletBox[3]);
		                                } else if (testVy < 0) {
		                                    testCy16 = (short) (stepVy + bulletBox[1]);
		                                }
		                                short wallX = bulletBox[0];
		                                short tx = (short) (wallX / 16);
		                                short ty = (short) (testCy16 / 16);
		                                if (GameCanvas.worldRenderer.map.getTile(tx, ty) >= 10) {
		                                    if (testVy > 0) {
		                                        // y snaps to the tile's top (ty << 4) when moving
		                                        // down, or to its bottom ((ty + 1) << 4) when moving
		                                        // up.
		                                        bullet[15] = (short) (ty << 4);
		                                    } else if (testVy < 0) {
		                                        bullet[15] = (short) ((ty + 1) << 4);
		                                    }
	                                    	hitWall = true;
	                                    	break;
		                                }
		                                wallX = bulletBox[2];
		                                tx = (short) (wallX / 16);
	                                	if (GameCanvas.worldRenderer.map.getTile(tx, ty) >= 10) {
	                                    	if (testVy > 0) {
	                                        	bullet[15] = (short) (ty << 4);
	                                    	} else if (testVy < 0) {
	                                        	bullet[15] = (short) ((ty + 1) << 4);
	                                    	}
	                                    	hitWall = true;
	                                    	break;
	                                	}
	                            	}

	                            	// 探测偏移每次前进一个步长
	                            	stepVx += bullet[16] / sampleCount;
	                            	stepVy += bullet[17] / sampleCount;
	                        	}
	                    	}
	                	}
	                }

        			// A wall hit either switches the bullet to its hit animation as type -1 or
        			// frees the slot.
        			if (hitWall) {
        			    deactivate(bullet, true);
        			}
                }

                // 撞墙后本帧不再移动，但仍做命中与出界检测
                if (!hitWall) {
                    // Fields 7 and 8 are per-update accelerations added after the move, so the
                    // changed velocity takes effect on the next update.
                    switch(bullet[0]) {
                        case 0 :
                        case 1 :
                        case 7 :
                        case 8 :
                        case 9 :
                            // Types 0, 1, 7, 8 and 9 fly ballistically. Type 1 was aimed once at
                            // spawn and then moves like type 0.
                            int bulletX = bullet[14] + bullet[16];
                            bullet[14] = (short) bulletX;

                            int bulletY = bullet[15] + bullet[17];
                            bullet[15] = (short) bulletY;

                            int bulletXAcc = bullet[16] + bullet[7];
                            bullet[16] = (short) bulletXAcc;

                            int bulletYAcc = bullet[17] + bullet[8];
                            bullet[17] = (short) bulletYAcc;
                            break;
                        case 2 :
                            // Type 2 re-aims at the hero at constant speed on every update and
                            // takes the matching direction sprite from the base in field 26.
                            int angle = angleBetween(bullet[14], bullet[15], GameCanvas.hero.posX >> 8, GameCanvas.hero.posY >> 8);

                            bullet[2] = (short) bandOffset(angle, bullet[26]);

                            int[] vector = projectVelocity(bullet[5], angle);

                            bullet[16] = (short) vector[0];
                            bullet[17] = (short) vector[1];

                            bullet[14] += bullet[16];
                            bullet[15] += bullet[17];

                            // The post-increment compares the old count, so the bullet tracks for
                            // 16 updates (counts 0 to 15). It then becomes type 0 and keeps its
                            // last velocity.
                            if (bullet[25]++ >= 15) {
                                bullet[0] = 0;
                            }
                            break;
                        case 3 :
                            // Type 3 bounces off the camera bounds. The crossing velocity
                            // component is negated and the position stepped back once, and the
                            // else-if reverses at most one axis per update.
                            bullet[14] += bullet[16];
                            bullet[15] += bullet[17];

                            bullet[16] += bullet[7];
                            bullet[17] += bullet[8];

                            if ((bullet[16] < 0 && bullet[14] <= Camera.bounds[0]) || (bullet[16] > 0 && bullet[14] >= Camera.bounds[2])) {
                                bullet[16] = (short) -bullet[16];
                                bullet[14] += bullet[16];

                                bullet[25]++;
                            } else if ((bullet[17] < 0 && bullet[15] <= Camera.bounds[1]) || (bullet[17] > 0 && bullet[15] >= Camera.bounds[3])) {
                                bullet[17] = (short) -bullet[17];
                                bullet[15] += bullet[17];

                                bullet[25]++;
                            }

                            // The slot is freed after the fourth bounce.
                            if (bullet[25] >= 4) {
                                deactivate(bullet, false);
                            }
                            break;
                        case 4 :
                            bullet[14] += bullet[16];
                            bullet[15] += bullet[17];

                            bullet[16] += bullet[7];
                            bullet[17] += bullet[8];

                            // When vertical speed and acceleration share a sign and the speed
                            // reaches the launch speed in field 25, the acceleration flips. With
                            // launch vy -4 and acceleration 1, vy climbs to 4, the acceleration
                            // becomes -1 and vy drops to 3. It then falls to -4 and flips again,
                            // tracing a wave.
                            if (((bullet[17] ^ bullet[8]) > 0) && (Math.abs(bullet[17]) >= Math.abs(bullet[25]))) {
                                bullet[8] = (short) -bullet[8];
                                bullet[17] += bullet[8];
                            }
                            break;
                        case 5 :
                            bullet[14] += bullet[16];
                            bullet[15] += bullet[17];

                            bullet[16] += bullet[7];
                            bullet[17] += bullet[8];
                            // 纵向速度与初始方向相反时停止纵向运动，改为按速度水平飞行。
                            if (((bullet[25] ^ bullet[17]) < 0)) {
                                // With launch vy -6 and acceleration 2, vy goes -4, -2, 0. At 0
                                // its XOR with -6 is negative, so the bullet levels off at full
                                // speed from field 5. A zero vx counts as leftward.
                                bullet[17] = bullet[8] = 0;
                                bullet[16] = (short) (bullet[16] > 0 ? bullet[5] : -bullet[5]);
                            }
                            break;
                        case 6:
                            // For its first 6 updates, type 6 only speeds up along its current
                            // heading by field 7 per update, with no steering.
                            if (bullet[27] < 6) {
                                bullet[27]++;

                                int faceAngle = angleOf(bullet[16], bullet[17]);
                                int[] dirXY = projectVelocity(bullet[7], faceAngle);
                                bullet[16] += dirXY[0];
                                bullet[17] += dirXY[1];
                            } else {
                                Actor target;
                                // A target is sought when none is held or another bullet has since
                                // claimed it, and the short-circuit keeps index -1 from being
                                // read. The bullet position is scaled by 256 into actor units.
                                if (bullet[25] < 0 || GameCanvas.actors[bullet[25]].ownerId != fixIndex) {
                                    target = hero.findNearest(200, bullet[14] << 8, bullet[15] << 8);
                                    if (target != null) {
                                        bullet[25] = (short) target.index;

                                        // Claiming writes this slot index into the actor. If two
                                        // bullets track one actor, the later claimer keeps it and
                                        // the earlier one searches again on its next update.
                                        target.ownerId = fixIndex;
                                    } else {
                                        bullet[25] = -1;
                                    }
                                } else {
                                    target = GameCanvas.actors[bullet[25]];
                                }

                                // Steering runs only while the target's stats[1] is above 0.
                                // Otherwise the bullet keeps its current velocity.
                                if (target != null && target.stats[1] > 0) {
                                    target.getBox(1, Actor.rectA);
                                    int targetAngle = angleBetween(bullet[14], bullet[15], (Actor.rectA[0]+Actor.rectA[2]) >> 1, (Actor.rectA[1]+Actor.rectA[3]) >> 1);
                                    int curAngle = angleOf(bullet[16], bullet[17]);

                                    // Turns are capped at 45 degrees per update and take the short
                                    // way round. Going from 10 toward 300, the difference 290
                                    // exceeds 180, so the heading becomes -35, which wraps to 325
                                    // below.
                                    if (Math.abs(targetAngle - curAngle) > 45 && Math.abs(targetAngle - curAngle) < 315) {
                                        if (Math.abs(targetAngle - curAngle) <= 180) {
                                            targetAngle = curAngle + (targetAngle > curAngle ? 45 : -45);
                                        } else {
                                            targetAngle = curAngle + (targetAngle > curAngle ? -45 : 45);
                                        }
                                    }

                                    // Keeps the angle within 0..360 for projectVelocity's table
                                    // lookups.
                                    if (targetAngle < 0) {
                                        targetAngle += 360;
                                    } else if (targetAngle > 360) {
                                        targetAngle -= 360;
                                    }

                                    int[] vec = projectVelocity(bullet[5], targetAngle);

                                    bullet[16] = (short) vec[0];
                                    bullet[17] = (short) vec[1];

                                    // Field 5 grows by field 7 on each steering update, so speed
                                    // keeps rising while a target is tracked.
                                    bullet[5] += bullet[7];

                                    int j = 0;
                                    // The first preset within 23 degrees decides the sprite
                                    // offset. For example, 200 degrees first matches 180 at index
                                    // 7, giving offset 2. No match leaves offset 0.
                                    for (int presetIndex = 0; presetIndex < anglePresets.length; presetIndex++) {
                                        if (Math.abs(targetAngle - anglePresets[presetIndex]) <= 23) {
                                            j = presetIndex / 3;
                                            break;
                                        }
                                    }

                                    bullet[2] = (short) (bullet[26] + j);

                                    if (bullet[16] < 0) {
                                        bullet[22] = 1;
                                    } else {
                                        bullet[22] = 0;
                                    }
                                }
                            }

                            // Every type 6 update ends with a move, whether or not it steered.
                            bullet[14] += bullet[16];
                            bullet[15] += bullet[17];
                            break;
                    }
                }
            }

            // 移动后按最新坐标检测命中。
            checkHits(bullets[i]);

            // ================= ♻️ 出界回收 =================
            if ((bullets[i][23]) == 1 && !isInside(bullets[i])) {
                // Only slots still marked 1 in field 23 are recycled, so a slot a hit already
                // freed this update is skipped. A bullet playing its hit animation off-screen is
                // freed here too.
                deactivate(bullets[i], false);
            }
        }
    }

 // 回收子弹；撞击时若配置了命中动画序列，则改为播放命中动画
    private static void deactivate(short[] bullet, boolean hitWall) {
	    // With hitWall and a hit sequence in field 6, the slot stays active as type -1. It plays
	    // that sequence from frame 0 with no damage, no wall tests and no collisions, and render
	    // frees it when the sequence ends. Field 6 becomes -1, so a second call frees the slot
	    // instead.
	    if (hitWall) {
		if (bullet[6] >= 0) {
	    	bullet[2] = bullet[6];

        	bullet[20] = 0;
            bullet[21] = 0;

            bullet[3] = 0;
            bullet[6] = -1;
            bullet[0] = -1;

	        bullet[12] = 0;
	    } else {
	        bullet[23] = 0;
	    }
		} else {
	    bullet[23] = 0;
	}
	}

    private static void checkHits(short[] bullet) {
	    // Type -1 marks a bullet already playing its hit animation, and such a bullet can no
	    // longer hit anything.
	    if ((bullet[23]) == 0 || (bullet[0]) == -1) {
	        return;
	    }

    	if ((bullet[24]) == 1 && bullet[3] != 0) {
            // Actors are walked as a linked list from firstActor through nextIndex until -1.
            for (int i = GameCanvas.firstActor; i != -1; i = GameCanvas.nextIndex[i]) {
                Actor actor = GameCanvas.actors[i];
                // Only class-1 actors with stats[1] above 0, no invincibility ticks and a state
                // other than 4, 5 or 11 can be hit.
                if (!actor.isInClass(1) || (actor.stats[1]) <= 0 || (actor.invincibleTicks) > 0 || (actor.state) == 5 || (actor.state) == 11 || (actor.state) == 4) {
                    continue;
                }

                computeBox(bullet, bulletBox);
                actor.getBox(1, targetBox);

                // The first overlapping actor takes the hit and the loop stops, so one check
                // touches at most one actor.
                if (GameUtil.rectsOverlap(bulletBox, targetBox)) {
                    // The value passed to startAttack is the hero's stats[5], not the bullet's
                    // field 3.
                    int originSlot = GameCanvas.hero.stats[5];
                    if ((actor.invincibleTicks) <= 0) {
                    	bullet[3] = 0;
                	} else {
                		bullet[3] -=  actor.stats[1];
                	}
                    actor.hitInfo[0] = GameUtil.randomRange(0, 2);

                    actor.startAttack(originSlot);
                    GameCanvas.setTargetActor(actor);
                    // Once damage is spent, the bullet is freed outright if the actor's stats[1]
                    // has dropped to 0 or below. Otherwise it plays its hit animation.
                    if (bullet[3] <= 0) {
                        if ((actor.stats[1]) <= 0) {
                            deactivate(bullet, false);
                        } else {
                            deactivate(bullet, true);
                        }
                	}
                	break;
                }
            }
        } else if ((bullet[24]) == 0 && bullet[3] != 0) {
	        // Enemy bullets test only the hero's box and pass field 3 to startAttack.
	        computeBox(bullet, bulletBox);
            GameCanvas.hero.getBox(1, targetBox);

            if (!GameUtil.rectsOverlap(bulletBox, targetBox)) {
	            return;
	        }

	        GameCanvas.hero.startAttack(bullet[3]);
	        // Type 8 is not retired on contact, so it strikes the hero again on every update while
	        // they overlap.
	        if ((bullet[0]) != 8) {
	        	deactivate(bullet, true);
	        }
        }
	}

    /**
     * Renders every active bullet whose start delay has run out and advances its animation;
     * bullets still waiting only count their delay down.
     */
    public static final void render(Graphics g) {
		// The clip covers the 240 by 320 area from the origin before any bullet is drawn.
		g.setClip(0, 0, 240, 320);
        for (int i = 0; i < bullets.length; i++) {
            if ((bullets[i][23]) == 0) {
            	continue;
        	}

            if (bullets[i][13] > 0) {
		        // Field 13 counts down once per render call, and updateBullets ignores the bullet
		        // until it reaches 0.
		        bullets[i][13] -= 1;
            } else {
                short[] bullet = bullets[i];
                Graphics graphics = g;
                short id = (short) bullet[1];
                Animation s = Assets.animations[id];

                animator.data = s;

                GameDebug.assertTrue(s != null, "子弹的动画为null！！");

                // World coordinates minus the camera position give screen coordinates.
                int y = (bullet[15] - Camera.cameraY);
                int x = (bullet[14] - Camera.cameraX);
                boolean bSis = bullet[22] == 1 ? true : false;

                animator.drawFrame(graphics, bullet[2], bullet[20], x, y, bSis, null);

                if (s != null) {
	            	Animation sPx = s;

				    short[] bPs = bullet;
	                // The frame clock in field 21 also ticks only here, so animation speed follows
	                // the render rate.
	                bPs[21]++;
	                short frameStart = sPx.frameStarts[bPs[2]];

				    // Each frame owns two entries from frameStarts[sequence]. Bits 10 to 14 of the
				    // first give its hold time in render calls, so 0x0C00 holds the frame for 3
				    // calls and a hold of 0 advances on every call.
				    int frameDuration = (sPx.frameTimings[frameStart + (bPs[20] << 1)] >> 10) & 0x1f;

	                if ((bPs[21] >= frameDuration)) {
				        bPs[21] = 0;
				        bPs[20]++;
				    } else {
				        // Without a frame change, the end-of-sequence check is skipped.
				        continue;
				    }

				    int frameCount = sPx.frameCounts[bPs[2]];

				    if ((bPs[20] >= frameCount)) {
				        // At the end of a sequence, ordinary bullets hold the last frame when
				        // field 11 is 0, or loop back to frame 0. Type 7 bullets and type -1 hit
				        // animations free their slot instead.
				        if ((bPs[0]) != -1 && (bPs[0]) != 7) {
				            int loop = ((bPs[11]));
	                        if (loop == 0) {
	                            bPs[20]--;
	                        } else {
	                            bPs[20] = 0;
	                        }
				        } else {
				            deactivate(bPs, false);
				        }
				    }
                }
        	}
        }
    }

    private static final boolean isInside(short[] bullet) {
	    // With both offsets zero the bullet is a point, inside when it lies within Camera.bounds
	    // inclusive. Otherwise its box must overlap the bounds. This overwrites targetBox.
	    if ((bullet[19]) == 0 && (bullet[18]) == 0) {
	        if ((bullet[14]) < Camera.bounds[0] || (bullet[14]) > Camera.bounds[2] || (bullet[15]) < Camera.bounds[1] || (bullet[15]) > Camera.bounds[3]) {
	            return false;
	        }
	        return true;
	    }

	    computeBox(bullet, targetBox);

	    return GameUtil.rectsOverlap(Camera.bounds, targetBox);
	}

    private static final void computeBox(short[] bullet, short[] box) {
		// The near side adds the signed offset and the far side its absolute value, so a negative
		// offset centres the box on the position. For example, x 100 with offset -8 spans 92 to
		// 108, while a non-negative offset collapses that axis to one coordinate.
		box[0] = (short) (bullet[19] + bullet[14]);

		box[1] = (short) (bullet[18] + bullet[15]);

		box[2] = (short) (Math.abs(bullet[19]) + bullet[14]);

		box[3] = (short) (Math.abs(bullet[18]) + bullet[15]);
	}

    private static int angleBetween(int x1, int y1, int x2, int y2) {
	    int angle = 0;

	    // Screen y grows downward, so a point straight below gives 270 and one straight above
	    // gives 90.
	    int diffY = y2 - y1;
	    int diffX = x2 - x1;

	    if (diffX == 0 || diffY == 0) {
	        if (diffX == 0) {
        		angle = diffY > 0 ? 270 : 90;
    		} else {
    		    if (diffY == 0) {
        			angle = diffX > 0 ? 0 : 180;
    	}
    		}
    	} else {
    		// The slope is in 2^20 fixed point, and the shift fits an int only while |diffY| is
    		// under 2048. tanIndex turns |slope| into a reference angle in 0..90. For example, dx
    		// = 10 and dy = -10 give slope 2^20, which maps to 45 and stays 45 for up-right.
    		int tan = Math.abs(angle = ((diffY << 20) / diffX));

    		angle = tanIndex(tan);

    		// Up-left gives 180 - a, down-left 180 + a and down-right 360 - a, while up-right
    		// keeps a.
    		if (diffX < 0 && diffY < 0) {
            	angle = 180 - angle;
        	} else if (diffX < 0 && diffY > 0) {
            	angle += 180;
        	} else if (diffX > 0 && diffY > 0) {
            	angle = 360 - angle;
        	}
    	}

    	return angle;
	}

    /**
     * Same mapping as angleBetween but applied to a velocity, so vx = 0, vy = -5 reports 90.
     */
    private static int angleOf(int dx, int dy) {
	    int angle = 0;

	    if (dx == 0 || dy == 0) {
	        if (dx == 0) {
        		angle = dy > 0 ? 270 : 90;
    		} else {
    		    if (dy == 0) {
        			angle = dx > 0 ? 0 : 180;
    	}
    		}
    	} else {
    		int tan = Math.abs(angle = ((dy << 20) / dx));

    		angle = tanIndex(tan);

    		if (dx < 0 && dy < 0) {
            	angle = 180 - angle;
        	} else if (dx < 0 && dy > 0) {
            	angle += 180;
        	} else if (dx > 0 && dy > 0) {
            	angle = 360 - angle;
        	}
    	}

    	return angle;
	}


	// 按角度把速度分解为 x、y 分量；y 轴向下为正，所以 0~180 度时 y 取负。
	private static int[] projectVelocity(int magnitude, int angle) {
		int x = 0, y = 0;

    	// Only one wrap is applied, so callers must pass angles within -360..360, since larger
    	// values produce a negative table index.
    	if (angle < 0) {
    		angle += 360;
    	}

    	int sin = 0, cos = 0;

    	if (angle == 180 || angle == 0) {
        	sin = sinTable[0];
        	cos = cosLookup(0);
		} else {
	        if (angle == 270 || angle == 90) {
	        	sin = sinTable[90];
	        	cos = cosLookup(90);
	        } else {
	        	// Each quadrant is folded onto 0..90 and the signs are restored afterwards. 360
	        	// lands in the last branch and reads as 0.
	        	if (angle > 0 && angle < 90) {
	        		sin = sinTable[angle];
	        		cos = cosLookup(angle);
	        	} else if (angle > 90 && angle < 180) {
	        		sin = sinTable[180 - angle];
	        		cos = cosLookup(180 - angle);
	        	} else if (angle > 180 && angle < 270) {
	        		sin = sinTable[angle - 180];
	        		cos = cosLookup(angle - 180);
	        	} else {
	        		sin = sinTable[360-angle];
	        		cos = cosLookup(360-angle);
	        	}
	        }
		}

	    // For example, magnitude 8 at 90 degrees gives x = 8 * 0 >> 20 = 0 and y = 8 * 2^20 >> 20
	    // = 8. y is then negated to -8, pointing straight up.
	    x = ((magnitude * cos) >> 20);
        y = ((magnitude * sin) >> 20);

        //保证负方向为负数方向
        if (angle > 0 && angle < 180) {
            y = -y;
        }

        if (angle > 90 && angle < 270) {
            x = -x;
        }

    return new int[]{x, y};
	}

  private static final int cosLookup(int wrappedAngle) {
	    // cos a equals sin(90 - a), and with 91 entries, length - 1 - a is 90 - a, so cosLookup(0)
	    // reads sinTable[90], which is 2^20.
	    return sinTable[sinTable.length - 1 - wrappedAngle];
	}

  // 由 2^20 定点的斜率反查 0~90 度的角度，查不到时返回 90。
  private static final int tanIndex(int tan) {
	    // Scanning down from the top returns the largest k whose entry does not exceed tan, so a
	    // slope between two entries rounds down to the lower angle.
	    for (int k = tanTable.length - 2; k >= 0; k--) {
	        if (tanTable[k] <= tan && tan <= tanTable[k + 1]) {
	            return k;
	        }
	    }
	    return 90;
	}

}
