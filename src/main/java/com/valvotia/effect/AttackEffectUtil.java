/*
 * Tracks timed status effects on one game object: attack debuffs (bane, ice, faint, blood, fire)
 * and percentage stat buffs (attack, defence, critical, dodge), each held at most once in a
 * Hashtable keyed by a shared Byte. createInstance reads the effect and chance the object
 * inflicts, from the hero's weapon or from the mob table. beAttack rolls the attacker's chance and
 * adds a debuff through getDebuff, and addBuffEffect adds stat buffs. updateAttackEffect runs once
 * per tick to count down, deal fire damage, heal on blood and undo each effect as it ends, and
 * drawEffect draws animations and blinking icons.
 */
package com.valvotia.effect;

import com.valvotia.goods.Data;
import com.valvotia.goods.Goods;
import com.valvotia.goods.WeaponGoods;
import com.valvotia.mdl.ani.AniPlayer;

import game.CGame;
import game.CTools;
import game.object.CHero;
import game.object.CObject;
import game.res.ResLoader;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AttackEffectUtil {
	 /**
	  * Values 0 to 4 are attack debuffs and also index EFFECT_TIME; ATK_EFFECT_NULL means the
	  * object inflicts nothing, and values 5 to 8 are stat buffs accepted only by addBuffEffect.
	  */
	 public  static final byte ATK_EFFECT_NULL  = -1;
	 public  static final byte ATK_EFFECT_BANE  =  0;
	 public  static final byte ATK_EFFECT_ICE   =  1;
	 public  static final byte ATK_EFFECT_FAINT =  2;
	 public  static final byte ATK_EFFECT_BLOOD =  3;
	 public  static final byte ATK_EFFECT_FIRE  =  4;
	 public  static final byte EFFECT_ATK =  5; 
	 public  static final byte EFFECT_DEF =  6; 
	 public  static final byte EFFECT_CRI =  7; 
	 public  static final byte EFFECT_DODGE = 8;
	 /**
	  * Shared by every instance and filled by the first constructor call, which cuts the buff
	  * strip into BUFF_IMG_LENGTH equal-width columns.
	  */
	 private static Image[] buffImg;
	 private static final int BUFF_IMG_LENGTH     = 7;
	 private static final int BUFF_IMG_INDEX_ATT  = 0;
	 private static final int BUFF_IMG_INDEX_DEF  = 1;
	 private static final int BUFF_IMG_INDEX_CRI  = 2;
	 private static final int BUFF_IMG_INDEX_DODGE= 3;
	 private static final int BUFF_IMG_INDEX_FIRE = 4;
	 private static final int BUFF_IMG_INDEX_ICE  = 5;
	 private static final int BUFF_IMG_INDEX_FAINT= 6;
	 private static Byte bane  = new Byte(ATK_EFFECT_BANE);
	 private static Byte ice   = new Byte(ATK_EFFECT_ICE);
	 private static Byte faint = new Byte(ATK_EFFECT_FAINT);
	 private static Byte blood = new Byte(ATK_EFFECT_BLOOD);
	 private static Byte fire  = new Byte(ATK_EFFECT_FIRE);
	 private static Byte atk   = new Byte(EFFECT_ATK);
	 private static Byte def   = new Byte(EFFECT_DEF);
	 private static Byte cri   = new Byte(EFFECT_CRI);
	 private static Byte dodge = new Byte(EFFECT_DODGE);

	 /**
	  * Effect this object inflicts on targets, with its percent chance in atkEffectPro; beAttack
	  * reads both from the attacker's tracker.
	  */
	 private byte atkEffect;
	 private int atkEffectPro;
	 private Hashtable atkEffectMap;
	 /**
	  * Duration in update ticks, indexed by ATK_EFFECT_BANE to ATK_EFFECT_FIRE: faint lasts 50
	  * ticks, the others 150.
	  */
	 private static short[] EFFECT_TIME = new short[]{150,150,50,150,150};
	 private CObject obj;
	 
	 private AttackEffectUtil(CObject obje)
	 {
		 obj = obje;
		 initAttackEffect();
		 if(buffImg == null)
		 {
			 buffImg = new Image[BUFF_IMG_LENGTH];
			 Image img = CTools.loadImage("buff");
			 int width = img.getWidth()/BUFF_IMG_LENGTH;
			 int height = img.getHeight();
			 for(int i=0; i<BUFF_IMG_LENGTH; i++)
			 {
				 buffImg[i] = Image.createImage(img,i*width,0,width,height, 0);
			 }
		 }
	 
	 }
	 
	 public static AttackEffectUtil createInstance(CObject obj)
	 {
		 AttackEffectUtil instance = new AttackEffectUtil(obj);
		 return instance;
	 }
	 
	 private void initAttackEffect()
	 {
		 atkEffectMap = new Hashtable(8);
		 // Mobs with class flag 1 take their chance from MOB_INFO column 3 and their effect from
		 // column 4; any other object, or a mob with dataID -1, keeps both fields at 0.
		 if(obj == CGame.m_hero)
		 {
			 CHero hero = (CHero) obj;
			 atkEffect = (byte)hero.GetCurWeaponAtkProperty();
			 atkEffectPro = hero.GetCurWeaponAtkPropertyPercent();
		 }
		 else if(obj.testClasssFlag(1))
		 {
			 int dataID = obj.m_dataID;
			 if(dataID != -1)
			 {
				 atkEffectPro = Data.MOB_INFO[dataID][3];
				 atkEffect = (byte)Data.MOB_INFO[dataID][4];
			 }
		 }
	 }
	 
	 public void updateWeapon()
	 {
		 if(obj instanceof CHero)
		 {
			 CHero hero = (CHero) obj;
			 atkEffect = (byte)hero.GetCurWeaponAtkProperty();
			 atkEffectPro = hero.GetCurWeaponAtkPropertyPercent();
		 }
	 }
	 
	 /**
	  * 加buff
	  */
	 public void addBuffEffect(byte type,short time,int pro)
	 {
		 // This local shadows the obj field; any type other than the four stat buffs leaves it
		 // null and returns with no change.
		 Byte obj = null;
		 switch(type)
		 {
			case EFFECT_ATK:
				 obj = atk;
				 break;
			case EFFECT_DEF:
				 obj = def;
				 break;
			case EFFECT_CRI:
				 obj = cri;
				 break;
			case EFFECT_DODGE:
				 obj = dodge;
				 break;			 			 			 
		 }
		 if(obj == null)
		 {
			 return ;
		 }
		 // The first application adds pro percent of the hero's base stat to property 5, 6, 10 or
		 // 9; for example base 200 with pro 15 adds 30, and updateAttackEffect subtracts the same
		 // amount from obj when the entry expires.
		 Debuff d = (Debuff) atkEffectMap.get(obj);
		 if(d == null)
		 {
			 d = new Debuff();
			 d. value = pro;
			 d.debuffTime = time;
			 atkEffectMap.put(obj, d);
			 CHero hero = CGame.m_hero;
			 switch(type)
			 {
				case EFFECT_ATK:
					 hero.m_actorProperty[5] += CGame.m_hero.getBasePropertyData(CGame.m_hero.m_actorProperty[19],
							                                   5)*pro/100;
					 break;
				case EFFECT_DEF:
					 hero.m_actorProperty[6] += CGame.m_hero.getBasePropertyData(CGame.m_hero.m_actorProperty[19],
							                                 6)*pro/100;
					 break;
				case EFFECT_CRI:
					 hero.m_actorProperty[10] += CGame.m_hero.getBasePropertyData(CGame.m_hero.m_actorProperty[19],
					                                              10)*pro/100;
					 break;
				case EFFECT_DODGE:
					 hero.m_actorProperty[9] += CGame.m_hero.getBasePropertyData(CGame.m_hero.m_actorProperty[19],
							                                          9)*pro/100;
					 break;			 			 			 
			 }
		 }
		 else
		 {
			 // A repeat only adds time; the stored percent and the stat bonus stay as first
			 // applied.
			 d.debuffTime += time;
		 }
	 }
	 
	 /**
	  * 当被攻击时
	  */
	 public void beAttack(CObject obj)
	 {
		 // The parameter is the attacker and shadows the obj field, so the roll uses the
		 // attacker's chance and effect; for example a chance of 30 triggers on a roll below 30.
		 if(obj == null)
		 {
			 return ;
		 }		 
		 if(obj.m_currentState == 16)
		 {
			 return ;
		 }
		 int random = CTools.random(0, 100);		 
		 if(random < obj.atkEff.atkEffectPro)
		 {
			 // Blood is placed on the attacker's own tracker, where updateAttackEffect later heals
			 // the attacker; every other effect lands on this tracker, the victim's.
			 if(obj.atkEff.atkEffect == ATK_EFFECT_BLOOD)
			 {
				 obj.atkEff.getDebuff(obj.atkEff.atkEffect, EFFECT_TIME[obj.atkEff.atkEffect]);
			 }
			 else if(obj.atkEff.atkEffect != ATK_EFFECT_NULL)
			 {
				 getDebuff(obj.atkEff.atkEffect, EFFECT_TIME[obj.atkEff.atkEffect]);
			 }
			 
		 }
		 
	 }
	 
	 /**
	  * Adds a debuff with its own animation player from animation set 13, or resets an existing
	  * one's remaining time to time rather than adding to it.
	  */
	 private void getDebuff(byte debuff, short time)
	 {
		 Byte debuffObj = null;
		 switch(debuff)
		 {
		    case ATK_EFFECT_BANE  : 
		    	 debuffObj = bane;
		    	 break;
		    case ATK_EFFECT_ICE   : 
		    	 debuffObj = ice;
		    	 break;
		    case ATK_EFFECT_FAINT : 
		    	 debuffObj = faint;
		    	 break;
		    case ATK_EFFECT_BLOOD : 
		    	 debuffObj = blood;
		    	 break;
		    case ATK_EFFECT_FIRE  : 
		    	 debuffObj = fire;
		    	 break;
		    	 
		    // Values outside 0 to 4 leave debuffObj null, and Hashtable.get then throws
		    // NullPointerException.
		    default:
		    	 break;
		 }
		 Debuff d = (Debuff) atkEffectMap.get(debuffObj);
		 if(d == null)
		 {
			 Debuff db = new Debuff();
			 db.debuffTime = time;
			 db.debuffPlayer = new AniPlayer(ResLoader.animations[13]);
			 switch(debuff)
			 {

			    case ATK_EFFECT_ICE   : 
			    	 db.debuffPlayer.setAnimAction(2);
			    	 break;
			    case ATK_EFFECT_FAINT : 
			    	 db.debuffPlayer.setAnimAction(0);
			    	 break;
			    case ATK_EFFECT_BLOOD : 
			    	 db.debuffPlayer.setAnimAction(4);
			    	 break;
			    case ATK_EFFECT_FIRE  : 
			    	 db.debuffPlayer.setAnimAction(1);
			    	 break;
			    	 
			    default:
			    	 break;
			 }
			 atkEffectMap.put(debuffObj, db);
			 // Slow motion or the faint flag is applied only on first entry, so a refresh does not
			 // apply it again.
			 setObjFlag(debuff);
		 }
		 else
		 {
			 d.debuffTime = time;
		 }
				
	 }

	 /**
	  * 更新debuff的计时
	  */
	 public void updateAttackEffect()
	 {
		 Byte d;
		 Debuff db;
		 Enumeration e = atkEffectMap.keys();
		 while(e.hasMoreElements())
		 {
			 d = (Byte) e.nextElement();
			 db = (Debuff) atkEffectMap.get(d);
			 // An entry ends when its time reaches 0 or the owner enters state 4, and ending
			 // undoes it; a stat buff subtracts the percentage of the current base stat, which
			 // matches what was added only while that base is unchanged.
			 if(db.debuffTime <= 0 || obj.m_currentState == 4)
			 {
				 atkEffectMap.remove(d);
				 switch(d.byteValue())
				 {
				    case ATK_EFFECT_BANE  : 
				    case ATK_EFFECT_FAINT : 
				    case ATK_EFFECT_BLOOD : 
				    	obj.aniPlayer.clearAniPlayFlag(1);
				    	break;
				    case ATK_EFFECT_ICE   : 
				    	obj.clearSlowMotion();
				    	break;
				    case EFFECT_ATK:
				    	 obj.m_actorProperty[5] -= obj.getBasePropertyData(obj.m_actorProperty[19],
				    			                                  5)*db.value/100;
						 break;
					case EFFECT_DEF:
						obj.m_actorProperty[6] -= obj.getBasePropertyData(obj.m_actorProperty[19],
				                6)*db.value/100;
						 break;
					case EFFECT_CRI:
						obj.m_actorProperty[10] -= obj.getBasePropertyData(obj.m_actorProperty[19],
				         10)*db.value/100;
						 break;
					case EFFECT_DODGE:
						obj.m_actorProperty[9] -= obj.getBasePropertyData(obj.m_actorProperty[19],
				         9)*db.value/100;
						 break;			 
				    	
					default:
						 break;
				 }
				 
			 }
			 else
			 {
				 db.debuffTime--;
				 if(db.debuffPlayer != null)
				 {
					 db.debuffPlayer.updateAnimation();
				 }
				 if(d.byteValue() == ATK_EFFECT_FIRE)
				 {
					 // Fire hits whenever the decremented time is a multiple of 8: a 150-tick burn
					 // hits 19 times, at 144, 136 and so on down to 0, each for 20 plus the
					 // owner's property 6.
					 if(db.debuffTime%8 == 0)
					 {
						obj.changeHp(-20-obj.m_actorProperty[6]);
					 }
				 }else if(d.byteValue() == ATK_EFFECT_BLOOD)
				 {
					 // Heals once, when the animation raises flag 4: the item found by property 20
					 // gives a suffix id, whose EQUIP_AFFECTED_PROPERTY percent of base property 5
					 // is added to property 1, then adjustHP runs and the entry is removed without
					 // the undo step.
					 if(db.debuffPlayer.testAniPlayFlag(4))
					 {
						 Goods equip = (Goods) WeaponGoods.hsEquipList.get(String.valueOf(obj.m_actorProperty[20]));
						 int id = equip.getSuffixID();
						 int pro = Data.EQUIP_AFFECTED_PROPERTY[id][0];
						 int hp = obj.getBasePropertyData(obj.m_actorProperty[19],5)*pro/100;
						 obj.m_actorProperty[1] += hp;
						 obj.adjustHP();
						 atkEffectMap.remove(d);
					 }
				 }

			 }
			 
		 }
	 }
	 
	 public void drawEffect(Graphics g)
	 {
	     if(obj.m_currentState == 4 || obj.m_currentState == 124)
	     {
	    	 return;
	     }
		 // A non-hero is drawn only while it is CGame.beAttackEnemy and enemyIconIndex is above 14
		 // or odd; for example index 10 hides it, while 11 or 20 shows it.
		 if(obj != CGame.beAttackEnemy || (CGame.enemyIconIndex <= 14 && CGame.enemyIconIndex%2 == 0))
		 {
			 if(obj != CGame.m_hero)
			 {
				 return ;
			 }
		 }
		 g.setClip(0, 0, 640, 360);
		 obj.getActorBoxInfo(1, CObject.s_colBox1);
		 Byte b;
		 Debuff db;
		 Enumeration e = atkEffectMap.keys();
		 if(e.hasMoreElements())
		 {
			int x =0;
			int y =0;
			// The icon row starts at (300, 16) for mobs, at (140, 290) for the hero and at (0, 0)
			// otherwise.
			if(obj.testClasssFlag(1))
			{
				 x = 300;
				 y = 16;
			}else if(obj instanceof CHero)
			{
				x = 140;
				y = 290;
			}
			while(e.hasMoreElements())
			{
				b = (Byte) e.nextElement();
				db = (Debuff) atkEffectMap.get(b);
				switch(b.byteValue())
				{
				   case ATK_EFFECT_ICE   : 				   
				   case ATK_EFFECT_FAINT : 
				   case ATK_EFFECT_FIRE  : 
					    // Placed at the midpoint of box entries 0 and 2, 10 pixels above entry 1;
					    // blood sits at the box centre and bane has no animation drawn.
					    db.debuffPlayer.setSpritePos((CObject.s_colBox1[0] + CObject.s_colBox1[2])>>1, CObject.s_colBox1[1] - 10);
				    	db.debuffPlayer.drawFrame(g, null);
				    	break;
				   case ATK_EFFECT_BLOOD : 
						db.debuffPlayer.setSpritePos((CObject.s_colBox1[0] + CObject.s_colBox1[2])>>1, (CObject.s_colBox1[1] + CObject.s_colBox1[3])>>1);
						db.debuffPlayer.drawFrame(g, null);
				    	break;
				   	    	 
				   default:
					   break;
				}
				// Icons blink during the last 20 ticks, shown only on even remaining times; the
				// slot still advances when hidden, so positions stay fixed.
				if(db.debuffTime > 20 || db.debuffTime%2 ==0)
				{
					drawBuffImg(g, b.byteValue(), x, y);
				}
				x += buffImg[0].getWidth()+1;
			}
		 }
	 }
	 
	 /**
	  * Bane and blood have no icon, so nothing is drawn for them.
	  */
	 private void drawBuffImg(Graphics g, byte buffID, int x,int y)
	 {
		 switch(buffID)
		 {
		    case ATK_EFFECT_ICE   : 
		    	 g.drawImage(buffImg[BUFF_IMG_INDEX_ICE], x, y, Graphics.TOP|Graphics.LEFT);
		    	 break;
		    case ATK_EFFECT_FIRE  : 
		    	 g.drawImage(buffImg[BUFF_IMG_INDEX_FIRE], x, y, Graphics.TOP|Graphics.LEFT);
		    	 break;
		    case ATK_EFFECT_FAINT : 
		    	 g.drawImage(buffImg[BUFF_IMG_INDEX_FAINT], x, y, Graphics.TOP|Graphics.LEFT);
		    	 break;
		    	 
		    case EFFECT_ATK:
		    	 g.drawImage(buffImg[BUFF_IMG_INDEX_ATT], x, y, Graphics.TOP|Graphics.LEFT);
				 break;
			case EFFECT_DEF:
				 g.drawImage(buffImg[BUFF_IMG_INDEX_DEF], x, y, Graphics.TOP|Graphics.LEFT);
				 break;
			case EFFECT_CRI:
				 g.drawImage(buffImg[BUFF_IMG_INDEX_CRI], x, y, Graphics.TOP|Graphics.LEFT);
				 break;
			case EFFECT_DODGE:
				g.drawImage(buffImg[BUFF_IMG_INDEX_DODGE], x, y, Graphics.TOP|Graphics.LEFT);
				 break;			    	 
		 }
		 
	 }
	 
	 public void clearIceFlag()
	 {
		 if(atkEffectMap.get(ice) == null)
		 {
			 return ;
		 }		 
		 // Removing ice also restores normal speed; clearFireFlag and clearFaintFlag only drop
		 // their entries.
		 obj.clearSlowMotion();
		 atkEffectMap.remove(ice);
	 }
	 
	 public void clearFireFlag()
	 {
		 if(atkEffectMap.get(fire) == null)
		 {
			 return ;
		 }		 		 
		 atkEffectMap.remove(fire);
	 }
	 
	 public void clearFaintFlag()
	 {
		 if(atkEffectMap.get(faint) == null)
		 {
			 return ;
		 }		 		 
		 atkEffectMap.remove(faint);
	 }	 
	 
	 private void setObjFlag(byte debuff)
	 {
		 switch(debuff)
		 {
		    case ATK_EFFECT_ICE   : 
		    	obj.setSlowMotion((byte)2);
		    	break;
		    case ATK_EFFECT_FAINT : 		    	
		    	obj.aniPlayer.setAniPlayFlag(1);
		    	break;
		    case ATK_EFFECT_BANE  :
		    case ATK_EFFECT_BLOOD : 
		    case ATK_EFFECT_FIRE  : 
		    	 break;

		} 
		 
	 }
	 
	 public boolean isFaint()
	 {
		 return atkEffectMap.get(faint) != null;
	 }
	 
	 public boolean isBlood()
	 {
		 return atkEffectMap.get(blood) != null;
	 }
	 
	 /**
	  * Requires an active blood entry; without one the lookup returns null and this throws
	  * NullPointerException.
	  */
	 public void setBloodHp(int h)
	 {
		 ((Debuff)atkEffectMap.get(blood)).value = h;
	 }
	 
     /**
      * Non-static inner class; value is the buff percent, debuffTime the remaining ticks, and
      * debuffPlayer stays null for stat buffs.
      */
     class Debuff
     {
    	 public int value;
    	 public short debuffTime;
    	 public AniPlayer debuffPlayer;
     }
}
