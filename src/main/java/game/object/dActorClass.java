/*
 * Defines a flat table of short constants that name kinds of game actors and the slots of each
 * kind's parameters; it holds no methods and no changing state. Each kind gets a CLASS_ID and an
 * Animation_ID. Many kinds share one CLASS_ID, such as 1, 21, 52 or 71, so within a class the
 * Animation_ID is what tells kinds apart. The second half lists Index_Param values. Every kind
 * numbers its own slots upward from the same base, so an index means something only together with
 * the kind it was declared for.
 */
package game.object;

/**
 * Every field is a static final short set from a literal, which makes it a compile-time constant.
 * Java copies such values into each class that uses them, so a changed number here takes effect
 * elsewhere only after those classes are recompiled as well. Each literal must stay within the
 * short range of -32768 to 32767, or the declaration stops compiling without a cast. The largest
 * value used, 16430, is well inside that range.
 */
public class dActorClass{
	
	/**
	 * The hero is the only kind with class 0. It also owns animation 0, the start of the animation
	 * numbering, which climbs to 81 further down. Its parameter slots are declared in the HERO1
	 * block.
	 */
	public final static short CLASS_ID_HERO1		= 0;
	public final static short Animation_ID_HERO1	= 0;
	
	/**
	 * Animation -1 lies outside the range 0..81 that the other kinds use, so it never equals a
	 * real animation number in this table. Any code that turns an Animation_ID into an array index
	 * has to test for it first.
	 */
	public final static short CLASS_ID_SCRIPT		= 1;
	public final static short Animation_ID_SCRIPT	= -1;
	
	/**
	 * Classes 2 to 5 go to the four camera kinds, one class each, and all four use animation -1.
	 * The trailer camera has a single parameter slot, at the base index 16399.
	 */
	public final static short CLASS_ID_TRAILERCAMERA	= 2;
	public final static short Animation_ID_TRAILERCAMERA	= -1;
	
	/**
	 * The hint camera has the largest parameter block of the camera kinds: 21 slots, from 16399 to
	 * 16419.
	 */
	public final static short CLASS_ID_CAMERA_HINT			= 3;
	public final static short Animation_ID_CAMERA_HINT		= -1;
	//自动运行的镜头
	public final static short CLASS_ID_AUTO_CAMERA			= 4;
	public final static short Animation_ID_AUTO_CAMERA		= -1;
	
	public final static short CLASS_ID_CONTROL_CAMERA	= 5;
	public final static short Animation_ID_CONTROL_CAMERA	= -1;
	
	/**
	 * Pathpoint takes class 1, the class shared by SCRIPT and by most of the UI and effect kinds
	 * below. Its parameter slots run from 16399 to 16403.
	 */
	public final static short CLASS_ID_PATHPOINT		= 1;
	public final static short Animation_ID_PATHPOINT	= -1;
	
	/**
	 * Class 300 is used only by pets, and class 303 only by OBJ_ITEM. Both lie far from the small
	 * class numbers the other kinds take. Pets have animation -1 here, like the camera kinds.
	 */
	public final static short CLASS_ID_PETS				= 300;
	public final static short Animation_ID_PETS			= -1;
	
	/**
	 * Class 52 is shared by every enemy kind in this table. ENEMY_COMMON is the one with animation
	 * -1. Each named enemy keeps class 52 and adds its own animation number: HUANGJINZEI 1, LVBU
	 * 2, FASHI 3, EMENY_MAN 43, CIKE 44, NUBING 51, LIUBEIBING 52, BUBINGZHANG 57 and DONGZHUO 75.
	 * Every class-52 kind also gets an identical 32-slot parameter block below.
	 */
	public final static short CLASS_ID_ENEMY_COMMON		= 52;
	public final static short Animation_ID_ENEMY_COMMON	= -1;
	
	/**
	 * Animation 1 is used again by NPC_HUANGJINZEI further down, which pairs it with the NPC class
	 * 21 instead of 52. The two kinds therefore share an animation number but not a class number.
	 */
	public final static short CLASS_ID_ENEMY_HUANGJINZEI = 52;
	public final static short Animation_ID_ENEMY_HUANGJINZEI = 1;  

	public final static short CLASS_ID_ENEMY_LVBU		= 52;
	public final static short Animation_ID_ENEMY_LVBU	= 2;
	
	public final static short CLASS_ID_ENEMY_FASHI = 52;
	public final static short Animation_ID_ENEMY_FASHI = 3;
	
	/**
	 * Class 71 groups the BUILD kinds from here through HOUSE2, whose animation numbers run
	 * without a gap from 4 to 11. Later kinds also use 71: FUZHOU, PINGFENG, CG, SHANGUANG,
	 * SHICHANG, QIZHI, RENWU, SHENJIAN and CG_CHIXIAOJIAN.
	 */
	public final static short CLASS_ID_BUILD_TREEA		= 71;
	public final static short Animation_ID_BUILD_TREEA	= 4;
		
	public final static short CLASS_ID_BUILD_TREEB = 71;
	public final static short Animation_ID_BUILD_TREEB = 5;
	
	public final static short CLASS_ID_BUILD_WEAPON = 71;// 摆设
	public final static short Animation_ID_BUILD_WEAPON = 6;
	
	public final static short CLASS_ID_BUILD_GRASSA		= 71;// 摆设
	public final static short Animation_ID_BUILD_GRASSA		= 7;
	
	public final static short CLASS_ID_BUILD_GRASSB = 71;//摆设
	public final static short Animation_ID_BUILD_GRASSB			= 8;
	
	public final static short CLASS_ID_BUILD_TREE2		= 71;// 摆设 
	public final static short Animation_ID_BUILD_TREE2	= 9;
	
	public final static short CLASS_ID_BUILD_HOUSE1		= 71;// 摆设
	public final static short Animation_ID_BUILD_HOUSE1 = 10;
	
	public final static short CLASS_ID_BUILD_HOUSE2 	= 71; // 摆设  
	public final static short Animation_ID_BUILD_HOUSE2	= 11;
	
	/**
	 * From here on, class 1 returns for effect, icon and UI kinds. Because they all share that
	 * class, only the animation number (12 for this one) separates them from each other and from
	 * SCRIPT and PATHPOINT.
	 */
	public final static short CLASS_ID_EFFECT_BULLET 	= 1; 
	public final static short Animation_ID_EFFECT_BULLET = 12;
	
	public final static short CLASS_ID_EFFECT_ATTACK 	= 1;  
	public final static short Animation_ID_EFFECT_ATTACK = 13;
	
	public final static short CLASS_ID_ICON_FACE 	= 1;  
	public final static short Animation_ID_ICON_FACE = 14;
	
	/**
	 * The UI kinds that start here take the consecutive animation numbers 15 through 27. SORT2
	 * ends that run, and the NPC kinds begin at 28.
	 */
	public final static short CLASS_ID_UI_JIEMIAN 	= 1;  
	public final static short Animation_ID_UI_JIEMIAN = 15;
	
	public final static short CLASS_ID_UI_SHUXING 	= 1;   
	public final static short Animation_ID_UI_SHUXING = 16;
	
	public final static short CLASS_ID_UI_WUPIN = 1;  // 物品界面   
	public final static short Animation_ID_UI_WUPIN = 17;
	
	public final static short CLASS_ID_UI_JINENG 	= 1;  
	public final static short Animation_ID_UI_JINENG = 18;
	
	public final static short CLASS_ID_UI_XITONG 	= 1;  
	public final static short Animation_ID_UI_XITONG = 19;
	
	public final static short CLASS_ID_UI_DAZAO 	= 1;   
	public final static short Animation_ID_UI_DAZAO = 20;
	
	public final static short CLASS_ID_UI_QIANGHUA 	= 1;    
	public final static short Animation_ID_UI_QIANGHUA= 21;
	
	public final static short CLASS_ID_UI_RENWU 	= 1;    
	public final static short Animation_ID_UI_RENWU= 22;
	
	public final static short CLASS_ID_UI_CHONGWU 	= 1;    
	public final static short Animation_ID_UI_CHONGWU= 23;
	
	public final static short CLASS_ID_UI_SETUP 	= 1; // 设置界面    
	public final static short Animation_ID_UI_SETUP= 24;
	
	public final static short CLASS_ID_UI_TUBIAO 	= 1;    
	public final static short Animation_ID_UI_TUBIAO= 25;
	
	public final static short CLASS_ID_UI_SORT 	= 1;     
	public final static short Animation_ID_UI_SORT= 26;
	
	public final static short CLASS_ID_UI_SORT2 	= 1;   
	public final static short Animation_ID_UI_SORT2= 27;
	
	
	/**
	 * Class 21 marks the NPC kinds, and this first run uses animations 28 to 33. Every class-21
	 * kind in the table has a matching four-slot block below, holding PATHLINK, TASK, VARVALUE and
	 * SHOWNAME.
	 */
	public final static short CLASS_ID_NPC_LIUBEI 	= 21;   // NPC                   
	public final static short Animation_ID_NPC_LIUBEI= 28;
	
	public final static short CLASS_ID_NPC_GUANYU 	= 21;   
	public final static short Animation_ID_NPC_GUANYU= 29;
	
	public final static short CLASS_ID_NPC_ZHANGFEI 	= 21; 
	public final static short Animation_ID_NPC_ZHANGFEI= 30;
	
	public final static short CLASS_ID_NPC_MM 	= 21;      
	public final static short Animation_ID_NPC_MM= 31;
	
	public final static short CLASS_ID_NPC_MM2 	= 21;  
	public final static short Animation_ID_NPC_MM2= 32;
	
	public final static short CLASS_ID_NPC_MM3 	= 21;  
	public final static short Animation_ID_NPC_MM3= 33;
	
	/**
	 * Animations 34 to 38 go to more class-1 kinds: HEAD, SHAN, BUILD_SHITAI, UI_INTERIOR and
	 * EFFECT_WEAPON. BUILD_SHITAI uses class 1, unlike most BUILD kinds, which use 71.
	 */
	public final static short CLASS_ID_HEAD 	= 1;  
	public final static short Animation_ID_HEAD= 34;
	
	public final static short CLASS_ID_SHAN 	= 1;   
	public final static short Animation_ID_SHAN= 35;
	
	public final static short CLASS_ID_BUILD_SHITAI 	= 1;   
	public final static short Animation_ID_BUILD_SHITAI= 36;
	
	public final static short CLASS_ID_UI_INTERIOR 	= 1;   
	public final static short Animation_ID_UI_INTERIOR= 37;
	
	public final static short CLASS_ID_EFFECT_WEAPON 	= 1;   
	public final static short Animation_ID_EFFECT_WEAPON= 38;
	
	/**
	 * OBJ_ITEM is the only kind with class 303, and its animation number is 39.
	 */
	public final static short CLASS_ID_OBJ_ITEM 	= 303;//道具   
	public final static short Animation_ID_OBJ_ITEM= 39;
	
	/**
	 * Animations 40 and 41 continue the class-1 kinds, with BORDER_FLOW and then UI_BUSINESSMAN.
	 */
	public final static short CLASS_ID_BORDER_FLOW 	= 1;  
	public final static short Animation_ID_BORDER_FLOW= 40;
	
	public final static short CLASS_ID_UI_BUSINESSMAN 	= 1; // 商人界面    
	public final static short Animation_ID_UI_BUSINESSMAN= 41;
	
	/**
	 * FUZHOU rejoins the class-71 group with animation 42. It is the only class-71 kind given a
	 * parameter block: a single PATHLINK slot at 16399.
	 */
	public final static short CLASS_ID_BUILD_FUZHOU 	= 71; // 摆设    
	public final static short Animation_ID_BUILD_FUZHOU= 42;
	
	/**
	 * These two class-52 kinds, with animations 43 and 44, use the same 32-slot enemy layout as
	 * ENEMY_COMMON. Each of their Index_Param values equals the ENEMY_COMMON value with the same
	 * suffix.
	 */
	public final static short CLASS_ID_EMENY_MAN 	= 52;  
	public final static short Animation_ID_EMENY_MAN= 43;
	
	public final static short CLASS_ID_EMENY_CIKE 	= 52;   
	public final static short Animation_ID_EMENY_CIKE= 44;
	
	/**
	 * Animation 45 sits between the enemy pair above and the NPC run from 46 to 50 that follows.
	 */
	public final static short CLASS_ID_BUILD_PINGFENG 	= 71;  
	public final static short Animation_ID_BUILD_PINGFENG = 45;
	
	/**
	 * This NPC run takes animations 46 to 50, all in class 21. Each kind has its own four-slot
	 * block, with the same values as NPC_LIUBEI's.
	 */
	public final static short CLASS_ID_NPC_CAOCAO 	= 21;   
	public final static short Animation_ID_NPC_CAOCAO= 46;
	
	public final static short CLASS_ID_NPC_JIAOTOU 	= 21;   
	public final static short Animation_ID_NPC_JIAOTOU= 47;
	
	public final static short CLASS_ID_NPC_MINNV = 21;   
	public final static short Animation_ID_NPC_MINNV= 48;
	
	public final static short CLASS_ID_NPC_LAOREN 	= 21;  
	public final static short Animation_ID_NPC_LAOREN= 49;
	
	public final static short CLASS_ID_NPC_TIEJIANG 	= 21;     
	public final static short Animation_ID_NPC_TIEJIANG= 50;
	
	/**
	 * NUBING (51) and LIUBEIBING (52) close this enemy run. LIUBEIBING's animation 52 is
	 * numerically equal to the enemy class 52. Animation numbers and class numbers are separate
	 * sets, however, so the match means nothing by itself.
	 */
	public final static short CLASS_ID_EMENY_NUBING 	= 52;   
	public final static short Animation_ID_EMENY_NUBING= 51;
	
	public final static short CLASS_ID_EMENY_LIUBEIBING 	= 52;    
	public final static short Animation_ID_EMENY_LIUBEIBING= 52;
	
	/**
	 * The NPC kinds SHANGREN, QINGNIAN, WENREN and GUANYUAN take animations 53 to 56 in class 21,
	 * each with a standard four-slot NPC block.
	 */
	public final static short CLASS_ID_NPC_SHANGREN 	= 21;    
	public final static short Animation_ID_NPC_SHANGREN= 53;
	
	public final static short CLASS_ID_NPC_QINGNIAN 	= 21;     
	public final static short Animation_ID_NPC_QINGNIAN= 54;
	
	public final static short CLASS_ID_NPC_WENREN 	= 21;
	public final static short Animation_ID_NPC_WENREN= 55;
	
	public final static short CLASS_ID_NPC_GUANYUAN 	= 21;  //官员   
	public final static short Animation_ID_NPC_GUANYUAN= 56;
	
	/**
	 * BUBINGZHANG brings class 52 back with animation 57 and has the full 32-slot enemy block.
	 */
	public final static short CLASS_ID_ENEMY_BUBINGZHANG 	= 52;  
	public final static short Animation_ID_ENEMY_BUBINGZHANG= 57;
	
	/**
	 * CG is in class 71 with animation 58, between the enemy above and CHARACTER below.
	 */
	public final static short CLASS_ID_CG 	= 71;
	public final static short Animation_ID_CG= 58;
	
	/**
	 * CHARACTER is the only kind with class 30.
	 */
	public final static short CLASS_ID_CHARACTER 	= 30;
	public final static short Animation_ID_CHARACTER= 59;
	
	/**
	 * BAOXIANG is a class-1 kind with animation 60. It has one parameter slot, PATHLINK at 16399,
	 * the same number every PATHLINK uses.
	 */
	public final static short CLASS_ID_BAOXIANG 	= 1;      
	public final static short Animation_ID_BAOXIANG= 60;
	
	/**
	 * SHANGUANG (class 71, animation 61) is followed by HERO_HALO and JIANDONGHUA, class-1 kinds
	 * with animations 62 and 63.
	 */
	public final static short CLASS_ID_SHANGUANG 	= 71;
	public final static short Animation_ID_SHANGUANG= 61;
	
	public final static short CLASS_ID_HERO_HALO 	= 1;    
	public final static short Animation_ID_HERO_HALO= 62;
	
	public final static short CLASS_ID_JIANDONGHUA 	= 1;     
	public final static short Animation_ID_JIANDONGHUA= 63;
	
	/**
	 * SAVE, LEVEL_NAME, BUILD_SHADOW and BUILD_JIANTOU are the only kinds with classes in the
	 * 100s. SAVE takes 101, LEVEL_NAME takes 100, and the last two share 102.
	 */
	public final static short CLASS_ID_SAVE 	= 101;     
	public final static short Animation_ID_SAVE= 64;
	
	/**
	 * LEVEL_NAME has animation -1, and its only parameter, LEVELNAME, sits at 16399. Because it
	 * takes no animation number, SHICHANG below continues the count at 65, right after SAVE's 64.
	 */
	public final static short CLASS_ID_LEVEL_NAME = 100;
	public final static short Animation_ID_LEVEL_NAME= -1; 

	public final static short CLASS_ID_BUILD_SHICHANG 	= 71;     
	public final static short Animation_ID_BUILD_SHICHANG= 65;
	
	/**
	 * Class 53 is used only by the three EFLOWER kinds, with animations 66, 67 and 70. Numbers 68
	 * and 69 go to SHADOW and LVUP, which are declared between them.
	 */
	public final static short CLASS_ID_BUILD_EFLOWER 	= 53;    
	public final static short Animation_ID_BUILD_EFLOWER= 66;
	
	public final static short CLASS_ID_BUILD_EFLOWER0 	= 53;      
	public final static short Animation_ID_BUILD_EFLOWER0= 67;
	
	public final static short CLASS_ID_BUILD_SHADOW 	= 102;     
	public final static short Animation_ID_BUILD_SHADOW= 68;
	
	public final static short CLASS_ID_LVUP 	= 1; // 特效，升级     
	public final static short Animation_ID_LVUP= 69;
	
	public final static short CLASS_ID_BUILD_EFLOWER1 	= 53;      
	public final static short Animation_ID_BUILD_EFLOWER1= 70;
	
	/**
	 * QIZHI's animation 71 is numerically equal to its class 71. As with LIUBEIBING, the two
	 * numbers belong to different sets.
	 */
	public final static short CLASS_ID_QIZHI 	= 71;//旗帜     
	public final static short Animation_ID_QIZHI= 71;
	
	public final static short CLASS_ID_UI_DUANDAI 	= 1;   
	public final static short Animation_ID_UI_DUANDAI= 72;
	
	public final static short CLASS_ID_HUABAN 	= 1;     
	public final static short Animation_ID_HUABAN= 73;
	
	/**
	 * NPC_LIUBEIBING uses animation 52, the same as EMENY_LIUBEIBING, but takes the NPC class 21.
	 * The pair (21, 52) therefore differs from (52, 52) only in its class. NPC_HUANGJINZEI below
	 * does the same with animation 1.
	 */
	public final static short CLASS_ID_NPC_LIUBEIBING 	= 21;     
	public final static short Animation_ID_NPC_LIUBEIBING= 52;
	
	public final static short CLASS_ID_NPC_HUANGJINZEI 	= 21;     
	public final static short Animation_ID_NPC_HUANGJINZEI= 1;  
		
	/**
	 * The remaining kinds continue the count at 74 and stop at 81, the highest animation number in
	 * the table. The next unused animation number is 82.
	 */
	public final static short CLASS_ID_BUILD_RENWU 	= 71;
	public final static short Animation_ID_BUILD_RENWU= 74;
	
	public final static short CLASS_ID_ENEMY_DONGZHUO 	= 52;      
	public final static short Animation_ID_ENEMY_DONGZHUO= 75;
	
	public final static short CLASS_ID_NPC_LAOBAO 	= 21;   
	public final static short Animation_ID_NPC_LAOBAO= 76;
	
	public final static short CLASS_ID_BUILD_SHENJIAN 	= 71;    
	public final static short Animation_ID_BUILD_SHENJIAN= 77;
	
	public final static short CLASS_ID_BUILD_JIANTOU 	= 102;      
	public final static short Animation_ID_BUILD_JIANTOU= 78;
	
	public final static short CLASS_ID_ZHUJIAOCY 	= 1;    
	public final static short Animation_ID_ZHUJIAOCY= 79;
	
	public final static short CLASS_ID_DIANSHI 	= 1;
	public final static short Animation_ID_DIANSHI= 80;
	
	public final static short CLASS_ID_CG_CHIXIAOJIAN 	= 71;
	public final static short Animation_ID_CG_CHIXIAOJIAN= 81;
	//各类参数索引均从16399开始依次递增
	//HERO1参数
	public final static short Index_Param_HERO1_PATHID		= 16399;
	/**
	 * HERO1's block has four slots, 16399 to 16402, so subtracting the base gives offsets 0 to 3.
	 * DIR is offset 1 here, PETS_DIR is offset 2, and ENEMY_COMMON_DIR and PATHPOINT_DIR are
	 * offset 3. A DIR constant from one kind therefore cannot stand in for another kind's.
	 */
	public final static short Index_Param_HERO1_DIR			= 16400;
	public final static short Index_Param_HERO1_PETID		= 16401;
	public final static short Index_Param_HERO1_LINKITEM	= 16402;
	//TRAILERCAMERA参数
	public final static short Index_Param_TRAILERCAMERA_TYPE = 16399;
	//CAMERA_HINT参数
	public final static short Index_Param_CAMERA_HINT_LOCK_X = 16399;
	/**
	 * The camera-hint slots run from 16399 to 16419, offsets 0 to 20. LOCK_X/LOCK_Y and
	 * HERO_X/HERO_Y are adjacent X-then-Y pairs, so in both pairs the Y index is the X index plus
	 * one.
	 */
	public final static short Index_Param_CAMERA_HINT_LOCK_Y = 16400;
	public final static short Index_Param_CAMERA_HINT_HERO_X = 16401;
	public final static short Index_Param_CAMERA_HINT_HERO_Y = 16402;
	public final static short Index_Param_CAMERA_HINT_LOCKINAREA = 16403;
	public final static short Index_Param_CAMERA_HINT_LOCKWIDTH = 16404;
	public final static short Index_Param_CAMERA_HINT_LOCKHEIGHT = 16405;
	public final static short Index_Param_CAMERA_HINT_ENEMY_UNLOCK = 16406;
	/**
	 * LOCKLEFT, LOCKRIGHT, LOCKTOP and LOCKBOTTOM fill four consecutive slots, 16407 to 16410, in
	 * that order. They follow ENEMY_UNLOCK at 16406.
	 */
	public final static short Index_Param_CAMERA_HINT_LOCKLEFT = 16407;
	public final static short Index_Param_CAMERA_HINT_LOCKRIGHT = 16408;
	public final static short Index_Param_CAMERA_HINT_LOCKTOP = 16409;
	public final static short Index_Param_CAMERA_HINT_LOCKBOTTOM = 16410;
	public final static short Index_Param_CAMERA_HINT_SMOOTHCHANGE = 16411;
	/**
	 * Each linked enemy is followed by its time. Counting A as 1, B as 2 and C as 3, the link for
	 * letter k sits at 16410 + 2k and its time one slot later, so C uses 16416 and 16417. MAXENEMY
	 * and BOSS then end the block at 16418 and 16419.
	 */
	public final static short Index_Param_CAMERA_HINT_LINKENEMYA = 16412;
	public final static short Index_Param_CAMERA_HINT_TIME_A = 16413;
	public final static short Index_Param_CAMERA_HINT_LINKENEMYB = 16414;
	public final static short Index_Param_CAMERA_HINT_TIME_B = 16415;
	public final static short Index_Param_CAMERA_HINT_LINKENEMYC = 16416;
	public final static short Index_Param_CAMERA_HINT_TIME_C = 16417;
	public final static short Index_Param_CAMERA_HINT_MAXENEMY = 16418;
	public final static short Index_Param_CAMERA_HINT_BOSS = 16419;
	//AUTO_CAM参数
	public final static short Index_Param_AUTO_CAMERA_TYPE = 16399;
	/**
	 * The auto camera's four slots are TYPE, VX, VY and LINK, at 16399 to 16402. VX and VY are
	 * adjacent, so VY is always VX plus one.
	 */
	public final static short Index_Param_AUTO_CAMERA_VX = 16400;
	public final static short Index_Param_AUTO_CAMERA_VY = 16401;
	public final static short Index_Param_AUTO_CAMERA_LINK = 16402;
	//CONTROL_CAM参数
	public final static short Index_Param_CONTROL_CAMERA_LINKCAM = 16399;
	/**
	 * The two CONTROL_CAMERA slots have the same numbers as AUTO_CAMERA's TYPE and VX. Only the
	 * kind of actor decides which meaning 16399 or 16400 carries.
	 */
	public final static short Index_Param_CONTROL_CAMERA_CAMEHINTCONTROL = 16400;
	//PATHPOINT参数
	public final static short Index_Param_PATHPOINT_PATHCOUNT = 16399;
	/**
	 * PATHPOINT uses five slots, 16399 to 16403, with PATHCOUNT first and NEXTPATH last. NEXTPATH
	 * at 16403 is also the number of ENEMY_COMMON_APPEATTYPE, so here too the kind decides the
	 * meaning.
	 */
	public final static short Index_Param_PATHPOINT_ACTIONID = 16400;
	public final static short Index_Param_PATHPOINT_TIME = 16401;
	public final static short Index_Param_PATHPOINT_DIR = 16402;
	public final static short Index_Param_PATHPOINT_NEXTPATH = 16403;
	//PETS参数
	public final static short Index_Param_PETS_HP = 16399;
	/**
	 * PETS uses eight slots, 16399 to 16406, with HP first. The enemy blocks instead put PATHLINK
	 * first and HP second at 16400, which is the number PETS uses for ATTACK.
	 */
	public final static short Index_Param_PETS_ATTACK = 16400;
	public final static short Index_Param_PETS_DIR = 16401;
	public final static short Index_Param_PETS_SIGHT_DIS = 16402;
	public final static short Index_Param_PETS_ATT_DIS = 16403;
	public final static short Index_Param_PETS_ATT_INTERVAL = 16404;
	public final static short Index_Param_PETS_BACK_DIS = 16405;
	public final static short Index_Param_PETS_BOMBLINK = 16406;
	//ENEMY_COMMON参数
	public final static short Index_Param_ENEMY_COMMON_PATHLINK = 16399;
	/**
	 * Every enemy block is 32 slots long, from 16399 to 16430, offsets 0 to 31. The slot order
	 * below is repeated exactly in every class-52 kind. Index minus 16399 therefore gives the same
	 * offset for a given suffix in all of them: HP is offset 1 and LINKTARGET is offset 31.
	 */
	public final static short Index_Param_ENEMY_COMMON_HP = 16400;
	public final static short Index_Param_ENEMY_COMMON_ATTACK = 16401;
	public final static short Index_Param_ENEMY_COMMON_DIR = 16402;
	public final static short Index_Param_ENEMY_COMMON_APPEATTYPE = 16403;
	public final static short Index_Param_ENEMY_COMMON_LINKENEMYID = 16404;
	public final static short Index_Param_ENEMY_COMMON_CON_EXIT = 16405;
	public final static short Index_Param_ENEMY_COMMON_SIGHT_DIS = 16406;
	public final static short Index_Param_ENEMY_COMMON_BACK_DIS = 16407;
	/**
	 * The three attacks alternate an ISATTn_REMOTE slot with an ATTn_DIS slot. For attack n the
	 * flag is at 16406 + 2n and the distance directly after it, so attack 2 uses 16410 and 16411
	 * and attack 3 uses 16412 and 16413.
	 */
	public final static short Index_Param_ENEMY_COMMON_ISATT1_REMOTE = 16408;
	public final static short Index_Param_ENEMY_COMMON_ATT1_DIS = 16409;
	public final static short Index_Param_ENEMY_COMMON_ISATT2_REMOTE = 16410;
	public final static short Index_Param_ENEMY_COMMON_ATT2_DIS = 16411;
	public final static short Index_Param_ENEMY_COMMON_ISATT3_REMOTE = 16412;
	public final static short Index_Param_ENEMY_COMMON_ATT3_DIS = 16413;
	/**
	 * WALKBACK, WALK, DEFEND and COUNTERATT _PRO take slots 16414 to 16417. After them, ATTn_PRO
	 * sits at 16417 + n, so ATT3_PRO is 16420.
	 */
	public final static short Index_Param_ENEMY_COMMON_WALKBACK_PRO = 16414;
	public final static short Index_Param_ENEMY_COMMON_WALK_PRO = 16415;
	public final static short Index_Param_ENEMY_COMMON_DEFEND_PRO = 16416;
	public final static short Index_Param_ENEMY_COMMON_COUNTERATT_PRO = 16417;
	public final static short Index_Param_ENEMY_COMMON_ATT1_PRO = 16418;
	public final static short Index_Param_ENEMY_COMMON_ATT2_PRO = 16419;
	public final static short Index_Param_ENEMY_COMMON_ATT3_PRO = 16420;
	/**
	 * ESCAPE_PRO and ESCAPE_HP are adjacent at 16421 and 16422, and STOP_PRO follows at 16423,
	 * away from the other movement _PRO slots.
	 */
	public final static short Index_Param_ENEMY_COMMON_ESCAPE_PRO = 16421;
	public final static short Index_Param_ENEMY_COMMON_ESCAPE_HP = 16422;
	public final static short Index_Param_ENEMY_COMMON_STOP_PRO = 16423;
	public final static short Index_Param_ENEMY_COMMON_BOMBLINK = 16424;
	/**
	 * The three _FRAME slots, 16425 to 16427, come in the order WALK, WALKBACK, STOP. The matching
	 * _PRO slots are in a different order (WALKBACK 16414, WALK 16415, STOP 16423), so the two
	 * groups cannot be matched by position.
	 */
	public final static short Index_Param_ENEMY_COMMON_WALK_FRAME = 16425;
	public final static short Index_Param_ENEMY_COMMON_WALKBACK_FRAME = 16426;
	public final static short Index_Param_ENEMY_COMMON_STOP_FRAME = 16427;
	/**
	 * TURN_PRO and JUMP_PRO come after the frame slots rather than with the other _PRO values.
	 * LINKTARGET closes the block at offset 31.
	 */
	public final static short Index_Param_ENEMY_COMMON_TURN_PRO = 16428;
	public final static short Index_Param_ENEMY_COMMON_JUMP_PRO = 16429;
	public final static short Index_Param_ENEMY_COMMON_LINKTARGET = 16430;
	//ENEMY_HUANGJINZEI参数
	public final static short Index_Param_ENEMY_HUANGJINZEI_PATHLINK = 16399;
	/**
	 * This block has the same 32-slot layout as ENEMY_COMMON, value for value. An edit to one
	 * enemy block that is not copied to the others would make the same suffix name different slots
	 * for different kinds.
	 */
	public final static short Index_Param_ENEMY_HUANGJINZEI_HP = 16400;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ATTACK = 16401;
	public final static short Index_Param_ENEMY_HUANGJINZEI_DIR = 16402;
	public final static short Index_Param_ENEMY_HUANGJINZEI_APPEATTYPE = 16403;
	public final static short Index_Param_ENEMY_HUANGJINZEI_LINKENEMYID = 16404;
	public final static short Index_Param_ENEMY_HUANGJINZEI_CON_EXIT = 16405;
	public final static short Index_Param_ENEMY_HUANGJINZEI_SIGHT_DIS = 16406;
	public final static short Index_Param_ENEMY_HUANGJINZEI_BACK_DIS = 16407;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ISATT1_REMOTE = 16408;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ATT1_DIS = 16409;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ISATT2_REMOTE = 16410;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ATT2_DIS = 16411;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ISATT3_REMOTE = 16412;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ATT3_DIS = 16413;
	public final static short Index_Param_ENEMY_HUANGJINZEI_WALKBACK_PRO = 16414;
	public final static short Index_Param_ENEMY_HUANGJINZEI_WALK_PRO = 16415;
	public final static short Index_Param_ENEMY_HUANGJINZEI_DEFEND_PRO = 16416;
	public final static short Index_Param_ENEMY_HUANGJINZEI_COUNTERATT_PRO = 16417;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ATT1_PRO = 16418;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ATT2_PRO = 16419;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ATT3_PRO = 16420;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ESCAPE_PRO = 16421;
	public final static short Index_Param_ENEMY_HUANGJINZEI_ESCAPE_HP = 16422;
	public final static short Index_Param_ENEMY_HUANGJINZEI_STOP_PRO = 16423;
	public final static short Index_Param_ENEMY_HUANGJINZEI_BOMBLINK = 16424;
	public final static short Index_Param_ENEMY_HUANGJINZEI_WALK_FRAME = 16425;
	public final static short Index_Param_ENEMY_HUANGJINZEI_WALKBACK_FRAME = 16426;
	public final static short Index_Param_ENEMY_HUANGJINZEI_STOP_FRAME = 16427;
	public final static short Index_Param_ENEMY_HUANGJINZEI_TURN_PRO = 16428;
	public final static short Index_Param_ENEMY_HUANGJINZEI_JUMP_PRO = 16429;
	public final static short Index_Param_ENEMY_HUANGJINZEI_LINKTARGET = 16430;
	//ENEMY_LVBU参数
	public final static short Index_Param_ENEMY_LVBU_PATHLINK = 16399;
	/**
	 * LVBU's block repeats the enemy layout exactly, from PATHLINK at 16399 through LINKTARGET at
	 * 16430.
	 */
	public final static short Index_Param_ENEMY_LVBU_HP = 16400;
	public final static short Index_Param_ENEMY_LVBU_ATTACK = 16401;
	public final static short Index_Param_ENEMY_LVBU_DIR = 16402;
	public final static short Index_Param_ENEMY_LVBU_APPEATTYPE = 16403;
	public final static short Index_Param_ENEMY_LVBU_LINKENEMYID = 16404;
	public final static short Index_Param_ENEMY_LVBU_CON_EXIT = 16405;
	public final static short Index_Param_ENEMY_LVBU_SIGHT_DIS = 16406;
	public final static short Index_Param_ENEMY_LVBU_BACK_DIS = 16407;
	public final static short Index_Param_ENEMY_LVBU_ISATT1_REMOTE = 16408;
	public final static short Index_Param_ENEMY_LVBU_ATT1_DIS = 16409;
	public final static short Index_Param_ENEMY_LVBU_ISATT2_REMOTE = 16410;
	public final static short Index_Param_ENEMY_LVBU_ATT2_DIS = 16411;
	public final static short Index_Param_ENEMY_LVBU_ISATT3_REMOTE = 16412;
	public final static short Index_Param_ENEMY_LVBU_ATT3_DIS = 16413;
	public final static short Index_Param_ENEMY_LVBU_WALKBACK_PRO = 16414;
	public final static short Index_Param_ENEMY_LVBU_WALK_PRO = 16415;
	public final static short Index_Param_ENEMY_LVBU_DEFEND_PRO = 16416;
	public final static short Index_Param_ENEMY_LVBU_COUNTERATT_PRO = 16417;
	public final static short Index_Param_ENEMY_LVBU_ATT1_PRO = 16418;
	public final static short Index_Param_ENEMY_LVBU_ATT2_PRO = 16419;
	public final static short Index_Param_ENEMY_LVBU_ATT3_PRO = 16420;
	public final static short Index_Param_ENEMY_LVBU_ESCAPE_PRO = 16421;
	public final static short Index_Param_ENEMY_LVBU_ESCAPE_HP = 16422;
	public final static short Index_Param_ENEMY_LVBU_STOP_PRO = 16423;
	public final static short Index_Param_ENEMY_LVBU_BOMBLINK = 16424;
	public final static short Index_Param_ENEMY_LVBU_WALK_FRAME = 16425;
	public final static short Index_Param_ENEMY_LVBU_WALKBACK_FRAME = 16426;
	public final static short Index_Param_ENEMY_LVBU_STOP_FRAME = 16427;
	public final static short Index_Param_ENEMY_LVBU_TURN_PRO = 16428;
	public final static short Index_Param_ENEMY_LVBU_JUMP_PRO = 16429;
	public final static short Index_Param_ENEMY_LVBU_LINKTARGET = 16430;
	//ENEMY_FASHI参数
	public final static short Index_Param_ENEMY_FASHI_PATHLINK = 16399;
	/**
	 * FASHI also follows the shared enemy layout, so for example its ATT2_DIS is 16411, as in
	 * every other class-52 kind.
	 */
	public final static short Index_Param_ENEMY_FASHI_HP = 16400;
	public final static short Index_Param_ENEMY_FASHI_ATTACK = 16401;
	public final static short Index_Param_ENEMY_FASHI_DIR = 16402;
	public final static short Index_Param_ENEMY_FASHI_APPEATTYPE = 16403;
	public final static short Index_Param_ENEMY_FASHI_LINKENEMYID = 16404;
	public final static short Index_Param_ENEMY_FASHI_CON_EXIT = 16405;
	public final static short Index_Param_ENEMY_FASHI_SIGHT_DIS = 16406;
	public final static short Index_Param_ENEMY_FASHI_BACK_DIS = 16407;
	public final static short Index_Param_ENEMY_FASHI_ISATT1_REMOTE = 16408;
	public final static short Index_Param_ENEMY_FASHI_ATT1_DIS = 16409;
	public final static short Index_Param_ENEMY_FASHI_ISATT2_REMOTE = 16410;
	public final static short Index_Param_ENEMY_FASHI_ATT2_DIS = 16411;
	public final static short Index_Param_ENEMY_FASHI_ISATT3_REMOTE = 16412;
	public final static short Index_Param_ENEMY_FASHI_ATT3_DIS = 16413;
	public final static short Index_Param_ENEMY_FASHI_WALKBACK_PRO = 16414;
	public final static short Index_Param_ENEMY_FASHI_WALK_PRO = 16415;
	public final static short Index_Param_ENEMY_FASHI_DEFEND_PRO = 16416;
	public final static short Index_Param_ENEMY_FASHI_COUNTERATT_PRO = 16417;
	public final static short Index_Param_ENEMY_FASHI_ATT1_PRO = 16418;
	public final static short Index_Param_ENEMY_FASHI_ATT2_PRO = 16419;
	public final static short Index_Param_ENEMY_FASHI_ATT3_PRO = 16420;
	public final static short Index_Param_ENEMY_FASHI_ESCAPE_PRO = 16421;
	public final static short Index_Param_ENEMY_FASHI_ESCAPE_HP = 16422;
	public final static short Index_Param_ENEMY_FASHI_STOP_PRO = 16423;
	public final static short Index_Param_ENEMY_FASHI_BOMBLINK = 16424;
	public final static short Index_Param_ENEMY_FASHI_WALK_FRAME = 16425;
	public final static short Index_Param_ENEMY_FASHI_WALKBACK_FRAME = 16426;
	public final static short Index_Param_ENEMY_FASHI_STOP_FRAME = 16427;
	public final static short Index_Param_ENEMY_FASHI_TURN_PRO = 16428;
	public final static short Index_Param_ENEMY_FASHI_JUMP_PRO = 16429;
	public final static short Index_Param_ENEMY_FASHI_LINKTARGET = 16430;
	//NPC_LIUBEI参数
	public final static short Index_Param_NPC_LIUBEI_PATHLINK = 16399;
	/**
	 * NPC blocks have four slots, offsets 0 to 3: PATHLINK, TASK, VARVALUE and SHOWNAME. PATHLINK
	 * is 16399 here, the same number as the PATHLINK of the enemy blocks, FUZHOU and BAOXIANG.
	 */
	public final static short Index_Param_NPC_LIUBEI_TASK = 16400;
	public final static short Index_Param_NPC_LIUBEI_VARVALUE = 16401;
	public final static short Index_Param_NPC_LIUBEI_SHOWNAME = 16402;
	//NPC_GUANYU参数
	public final static short Index_Param_NPC_GUANYU_PATHLINK = 16399;
	/**
	 * GUANYU's four values are the same as LIUBEI's, as in every NPC block below.
	 */
	public final static short Index_Param_NPC_GUANYU_TASK = 16400;
	public final static short Index_Param_NPC_GUANYU_VARVALUE = 16401;
	public final static short Index_Param_NPC_GUANYU_SHOWNAME = 16402;
	//NPC_ZHANGFEI参数
	public final static short Index_Param_NPC_ZHANGFEI_PATHLINK = 16399;
	public final static short Index_Param_NPC_ZHANGFEI_TASK = 16400;
	public final static short Index_Param_NPC_ZHANGFEI_VARVALUE = 16401;
	public final static short Index_Param_NPC_ZHANGFEI_SHOWNAME = 16402;
	//NPC_MM参数
	public final static short Index_Param_NPC_MM_PATHLINK = 16399;
	/**
	 * The three MM blocks are identical to each other and to the other NPC blocks. Only the kind
	 * they belong to tells them apart.
	 */
	public final static short Index_Param_NPC_MM_TASK = 16400;
	public final static short Index_Param_NPC_MM_VARVALUE = 16401;
	public final static short Index_Param_NPC_MM_SHOWNAME = 16402;
	//NPC_MM2参数
	public final static short Index_Param_NPC_MM2_PATHLINK = 16399;
	public final static short Index_Param_NPC_MM2_TASK = 16400;
	public final static short Index_Param_NPC_MM2_VARVALUE = 16401;
	public final static short Index_Param_NPC_MM2_SHOWNAME = 16402;
	//NPC_MM3参数
	public final static short Index_Param_NPC_MM3_PATHLINK = 16399;
	public final static short Index_Param_NPC_MM3_TASK = 16400;
	public final static short Index_Param_NPC_MM3_VARVALUE = 16401;
	public final static short Index_Param_NPC_MM3_SHOWNAME = 16402;
	//BUILD_FUZHOU参数
	public final static short Index_Param_BUILD_FUZHOU_PATHLINK = 16399;
	//EMENY_MAN参数
	public final static short Index_Param_EMENY_MAN_PATHLINK = 16399;
	/**
	 * EMENY_MAN uses the shared 32-slot enemy layout. Its HP at 16400 is offset 1, as in
	 * ENEMY_COMMON.
	 */
	public final static short Index_Param_EMENY_MAN_HP = 16400;
	public final static short Index_Param_EMENY_MAN_ATTACK = 16401;
	public final static short Index_Param_EMENY_MAN_DIR = 16402;
	public final static short Index_Param_EMENY_MAN_APPEATTYPE = 16403;
	public final static short Index_Param_EMENY_MAN_LINKENEMYID = 16404;
	public final static short Index_Param_EMENY_MAN_CON_EXIT = 16405;
	public final static short Index_Param_EMENY_MAN_SIGHT_DIS = 16406;
	public final static short Index_Param_EMENY_MAN_BACK_DIS = 16407;
	public final static short Index_Param_EMENY_MAN_ISATT1_REMOTE = 16408;
	public final static short Index_Param_EMENY_MAN_ATT1_DIS = 16409;
	public final static short Index_Param_EMENY_MAN_ISATT2_REMOTE = 16410;
	public final static short Index_Param_EMENY_MAN_ATT2_DIS = 16411;
	public final static short Index_Param_EMENY_MAN_ISATT3_REMOTE = 16412;
	public final static short Index_Param_EMENY_MAN_ATT3_DIS = 16413;
	public final static short Index_Param_EMENY_MAN_WALKBACK_PRO = 16414;
	public final static short Index_Param_EMENY_MAN_WALK_PRO = 16415;
	public final static short Index_Param_EMENY_MAN_DEFEND_PRO = 16416;
	public final static short Index_Param_EMENY_MAN_COUNTERATT_PRO = 16417;
	public final static short Index_Param_EMENY_MAN_ATT1_PRO = 16418;
	public final static short Index_Param_EMENY_MAN_ATT2_PRO = 16419;
	public final static short Index_Param_EMENY_MAN_ATT3_PRO = 16420;
	public final static short Index_Param_EMENY_MAN_ESCAPE_PRO = 16421;
	public final static short Index_Param_EMENY_MAN_ESCAPE_HP = 16422;
	public final static short Index_Param_EMENY_MAN_STOP_PRO = 16423;
	public final static short Index_Param_EMENY_MAN_BOMBLINK = 16424;
	public final static short Index_Param_EMENY_MAN_WALK_FRAME = 16425;
	public final static short Index_Param_EMENY_MAN_WALKBACK_FRAME = 16426;
	public final static short Index_Param_EMENY_MAN_STOP_FRAME = 16427;
	public final static short Index_Param_EMENY_MAN_TURN_PRO = 16428;
	public final static short Index_Param_EMENY_MAN_JUMP_PRO = 16429;
	public final static short Index_Param_EMENY_MAN_LINKTARGET = 16430;
	//EMENY_CIKE参数
	public final static short Index_Param_EMENY_CIKE_PATHLINK = 16399;
	/**
	 * CIKE's block matches the enemy layout, including the pair pattern, with ISATT1_REMOTE at
	 * 16408 and ATT1_DIS at 16409.
	 */
	public final static short Index_Param_EMENY_CIKE_HP = 16400;
	public final static short Index_Param_EMENY_CIKE_ATTACK = 16401;
	public final static short Index_Param_EMENY_CIKE_DIR = 16402;
	public final static short Index_Param_EMENY_CIKE_APPEATTYPE = 16403;
	public final static short Index_Param_EMENY_CIKE_LINKENEMYID = 16404;
	public final static short Index_Param_EMENY_CIKE_CON_EXIT = 16405;
	public final static short Index_Param_EMENY_CIKE_SIGHT_DIS = 16406;
	public final static short Index_Param_EMENY_CIKE_BACK_DIS = 16407;
	public final static short Index_Param_EMENY_CIKE_ISATT1_REMOTE = 16408;
	public final static short Index_Param_EMENY_CIKE_ATT1_DIS = 16409;
	public final static short Index_Param_EMENY_CIKE_ISATT2_REMOTE = 16410;
	public final static short Index_Param_EMENY_CIKE_ATT2_DIS = 16411;
	public final static short Index_Param_EMENY_CIKE_ISATT3_REMOTE = 16412;
	public final static short Index_Param_EMENY_CIKE_ATT3_DIS = 16413;
	public final static short Index_Param_EMENY_CIKE_WALKBACK_PRO = 16414;
	public final static short Index_Param_EMENY_CIKE_WALK_PRO = 16415;
	public final static short Index_Param_EMENY_CIKE_DEFEND_PRO = 16416;
	public final static short Index_Param_EMENY_CIKE_COUNTERATT_PRO = 16417;
	public final static short Index_Param_EMENY_CIKE_ATT1_PRO = 16418;
	public final static short Index_Param_EMENY_CIKE_ATT2_PRO = 16419;
	public final static short Index_Param_EMENY_CIKE_ATT3_PRO = 16420;
	public final static short Index_Param_EMENY_CIKE_ESCAPE_PRO = 16421;
	public final static short Index_Param_EMENY_CIKE_ESCAPE_HP = 16422;
	public final static short Index_Param_EMENY_CIKE_STOP_PRO = 16423;
	public final static short Index_Param_EMENY_CIKE_BOMBLINK = 16424;
	public final static short Index_Param_EMENY_CIKE_WALK_FRAME = 16425;
	public final static short Index_Param_EMENY_CIKE_WALKBACK_FRAME = 16426;
	public final static short Index_Param_EMENY_CIKE_STOP_FRAME = 16427;
	public final static short Index_Param_EMENY_CIKE_TURN_PRO = 16428;
	public final static short Index_Param_EMENY_CIKE_JUMP_PRO = 16429;
	public final static short Index_Param_EMENY_CIKE_LINKTARGET = 16430;
	//NPC_CAOCAO参数
	public final static short Index_Param_NPC_CAOCAO_PATHLINK = 16399;
	/**
	 * CAOCAO's block uses the NPC layout: TASK at 16400 and SHOWNAME at 16402.
	 */
	public final static short Index_Param_NPC_CAOCAO_TASK = 16400;
	public final static short Index_Param_NPC_CAOCAO_VARVALUE = 16401;
	public final static short Index_Param_NPC_CAOCAO_SHOWNAME = 16402;
	//NPC_JIAOTOU参数
	public final static short Index_Param_NPC_JIAOTOU_PATHLINK = 16399;
	public final static short Index_Param_NPC_JIAOTOU_TASK = 16400;
	public final static short Index_Param_NPC_JIAOTOU_VARVALUE = 16401;
	public final static short Index_Param_NPC_JIAOTOU_SHOWNAME = 16402;
	//NPC_MINNV参数
	public final static short Index_Param_NPC_MINNV_PATHLINK = 16399;
	public final static short Index_Param_NPC_MINNV_TASK = 16400;
	public final static short Index_Param_NPC_MINNV_VARVALUE = 16401;
	public final static short Index_Param_NPC_MINNV_SHOWNAME = 16402;
	//NPC_LAOREN参数
	public final static short Index_Param_NPC_LAOREN_PATHLINK = 16399;
	public final static short Index_Param_NPC_LAOREN_TASK = 16400;
	public final static short Index_Param_NPC_LAOREN_VARVALUE = 16401;
	public final static short Index_Param_NPC_LAOREN_SHOWNAME = 16402;
	//NPC_TIEJIANG参数
	public final static short Index_Param_NPC_TIEJIANG_PATHLINK = 16399;
	public final static short Index_Param_NPC_TIEJIANG_TASK = 16400;
	public final static short Index_Param_NPC_TIEJIANG_VARVALUE = 16401;
	public final static short Index_Param_NPC_TIEJIANG_SHOWNAME = 16402;
	//EMENY_NUBING参数
	public final static short Index_Param_EMENY_NUBING_PATHLINK = 16399;
	/**
	 * NUBING follows the enemy layout. Its ESCAPE_HP at 16422 is offset 23.
	 */
	public final static short Index_Param_EMENY_NUBING_HP = 16400;
	public final static short Index_Param_EMENY_NUBING_ATTACK = 16401;
	public final static short Index_Param_EMENY_NUBING_DIR = 16402;
	public final static short Index_Param_EMENY_NUBING_APPEATTYPE = 16403;
	public final static short Index_Param_EMENY_NUBING_LINKENEMYID = 16404;
	public final static short Index_Param_EMENY_NUBING_CON_EXIT = 16405;
	public final static short Index_Param_EMENY_NUBING_SIGHT_DIS = 16406;
	public final static short Index_Param_EMENY_NUBING_BACK_DIS = 16407;
	public final static short Index_Param_EMENY_NUBING_ISATT1_REMOTE = 16408;
	public final static short Index_Param_EMENY_NUBING_ATT1_DIS = 16409;
	public final static short Index_Param_EMENY_NUBING_ISATT2_REMOTE = 16410;
	public final static short Index_Param_EMENY_NUBING_ATT2_DIS = 16411;
	public final static short Index_Param_EMENY_NUBING_ISATT3_REMOTE = 16412;
	public final static short Index_Param_EMENY_NUBING_ATT3_DIS = 16413;
	public final static short Index_Param_EMENY_NUBING_WALKBACK_PRO = 16414;
	public final static short Index_Param_EMENY_NUBING_WALK_PRO = 16415;
	public final static short Index_Param_EMENY_NUBING_DEFEND_PRO = 16416;
	public final static short Index_Param_EMENY_NUBING_COUNTERATT_PRO = 16417;
	public final static short Index_Param_EMENY_NUBING_ATT1_PRO = 16418;
	public final static short Index_Param_EMENY_NUBING_ATT2_PRO = 16419;
	public final static short Index_Param_EMENY_NUBING_ATT3_PRO = 16420;
	public final static short Index_Param_EMENY_NUBING_ESCAPE_PRO = 16421;
	public final static short Index_Param_EMENY_NUBING_ESCAPE_HP = 16422;
	public final static short Index_Param_EMENY_NUBING_STOP_PRO = 16423;
	public final static short Index_Param_EMENY_NUBING_BOMBLINK = 16424;
	public final static short Index_Param_EMENY_NUBING_WALK_FRAME = 16425;
	public final static short Index_Param_EMENY_NUBING_WALKBACK_FRAME = 16426;
	public final static short Index_Param_EMENY_NUBING_STOP_FRAME = 16427;
	public final static short Index_Param_EMENY_NUBING_TURN_PRO = 16428;
	public final static short Index_Param_EMENY_NUBING_JUMP_PRO = 16429;
	public final static short Index_Param_EMENY_NUBING_LINKTARGET = 16430;
	//EMENY_LIUBEIBING参数
	public final static short Index_Param_EMENY_LIUBEIBING_PATHLINK = 16399;
	/**
	 * LIUBEIBING repeats the enemy layout, even though its animation is shared with the class-21
	 * NPC_LIUBEIBING, whose block below has only four slots.
	 */
	public final static short Index_Param_EMENY_LIUBEIBING_HP = 16400;
	public final static short Index_Param_EMENY_LIUBEIBING_ATTACK = 16401;
	public final static short Index_Param_EMENY_LIUBEIBING_DIR = 16402;
	public final static short Index_Param_EMENY_LIUBEIBING_APPEATTYPE = 16403;
	public final static short Index_Param_EMENY_LIUBEIBING_LINKENEMYID = 16404;
	public final static short Index_Param_EMENY_LIUBEIBING_CON_EXIT = 16405;
	public final static short Index_Param_EMENY_LIUBEIBING_SIGHT_DIS = 16406;
	public final static short Index_Param_EMENY_LIUBEIBING_BACK_DIS = 16407;
	public final static short Index_Param_EMENY_LIUBEIBING_ISATT1_REMOTE = 16408;
	public final static short Index_Param_EMENY_LIUBEIBING_ATT1_DIS = 16409;
	public final static short Index_Param_EMENY_LIUBEIBING_ISATT2_REMOTE = 16410;
	public final static short Index_Param_EMENY_LIUBEIBING_ATT2_DIS = 16411;
	public final static short Index_Param_EMENY_LIUBEIBING_ISATT3_REMOTE = 16412;
	public final static short Index_Param_EMENY_LIUBEIBING_ATT3_DIS = 16413;
	public final static short Index_Param_EMENY_LIUBEIBING_WALKBACK_PRO = 16414;
	public final static short Index_Param_EMENY_LIUBEIBING_WALK_PRO = 16415;
	public final static short Index_Param_EMENY_LIUBEIBING_DEFEND_PRO = 16416;
	public final static short Index_Param_EMENY_LIUBEIBING_COUNTERATT_PRO = 16417;
	public final static short Index_Param_EMENY_LIUBEIBING_ATT1_PRO = 16418;
	public final static short Index_Param_EMENY_LIUBEIBING_ATT2_PRO = 16419;
	public final static short Index_Param_EMENY_LIUBEIBING_ATT3_PRO = 16420;
	public final static short Index_Param_EMENY_LIUBEIBING_ESCAPE_PRO = 16421;
	public final static short Index_Param_EMENY_LIUBEIBING_ESCAPE_HP = 16422;
	public final static short Index_Param_EMENY_LIUBEIBING_STOP_PRO = 16423;
	public final static short Index_Param_EMENY_LIUBEIBING_BOMBLINK = 16424;
	public final static short Index_Param_EMENY_LIUBEIBING_WALK_FRAME = 16425;
	public final static short Index_Param_EMENY_LIUBEIBING_WALKBACK_FRAME = 16426;
	public final static short Index_Param_EMENY_LIUBEIBING_STOP_FRAME = 16427;
	public final static short Index_Param_EMENY_LIUBEIBING_TURN_PRO = 16428;
	public final static short Index_Param_EMENY_LIUBEIBING_JUMP_PRO = 16429;
	public final static short Index_Param_EMENY_LIUBEIBING_LINKTARGET = 16430;
	//NPC_SHANGREN参数
	public final static short Index_Param_NPC_SHANGREN_PATHLINK = 16399;
	/**
	 * SHANGREN uses the standard NPC layout, with values 16399 to 16402.
	 */
	public final static short Index_Param_NPC_SHANGREN_TASK = 16400;
	public final static short Index_Param_NPC_SHANGREN_VARVALUE = 16401;
	public final static short Index_Param_NPC_SHANGREN_SHOWNAME = 16402;
	//NPC_QINGNIAN参数
	public final static short Index_Param_NPC_QINGNIAN_PATHLINK = 16399;
	public final static short Index_Param_NPC_QINGNIAN_TASK = 16400;
	public final static short Index_Param_NPC_QINGNIAN_VARVALUE = 16401;
	public final static short Index_Param_NPC_QINGNIAN_SHOWNAME = 16402;
	//NPC_WENREN参数
	public final static short Index_Param_NPC_WENREN_PATHLINK = 16399;
	public final static short Index_Param_NPC_WENREN_TASK = 16400;
	public final static short Index_Param_NPC_WENREN_VARVALUE = 16401;
	public final static short Index_Param_NPC_WENREN_SHOWNAME = 16402;
	//NPC_GUANYUAN参数
	public final static short Index_Param_NPC_GUANYUAN_PATHLINK = 16399;
	/**
	 * GUANYUAN ends this NPC group with the same four values.
	 */
	public final static short Index_Param_NPC_GUANYUAN_TASK = 16400;
	public final static short Index_Param_NPC_GUANYUAN_VARVALUE = 16401;
	public final static short Index_Param_NPC_GUANYUAN_SHOWNAME = 16402;
	//ENEMY_BUBINGZHANG参数
	public final static short Index_Param_ENEMY_BUBINGZHANG_PATHLINK = 16399;
	/**
	 * BUBINGZHANG's block is another copy of the 32-slot enemy layout. Its BOMBLINK at 16424 is
	 * offset 25.
	 */
	public final static short Index_Param_ENEMY_BUBINGZHANG_HP = 16400;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ATTACK = 16401;
	public final static short Index_Param_ENEMY_BUBINGZHANG_DIR = 16402;
	public final static short Index_Param_ENEMY_BUBINGZHANG_APPEATTYPE = 16403;
	public final static short Index_Param_ENEMY_BUBINGZHANG_LINKENEMYID = 16404;
	public final static short Index_Param_ENEMY_BUBINGZHANG_CON_EXIT = 16405;
	public final static short Index_Param_ENEMY_BUBINGZHANG_SIGHT_DIS = 16406;
	public final static short Index_Param_ENEMY_BUBINGZHANG_BACK_DIS = 16407;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ISATT1_REMOTE = 16408;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ATT1_DIS = 16409;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ISATT2_REMOTE = 16410;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ATT2_DIS = 16411;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ISATT3_REMOTE = 16412;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ATT3_DIS = 16413;
	public final static short Index_Param_ENEMY_BUBINGZHANG_WALKBACK_PRO = 16414;
	public final static short Index_Param_ENEMY_BUBINGZHANG_WALK_PRO = 16415;
	public final static short Index_Param_ENEMY_BUBINGZHANG_DEFEND_PRO = 16416;
	public final static short Index_Param_ENEMY_BUBINGZHANG_COUNTERATT_PRO = 16417;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ATT1_PRO = 16418;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ATT2_PRO = 16419;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ATT3_PRO = 16420;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ESCAPE_PRO = 16421;
	public final static short Index_Param_ENEMY_BUBINGZHANG_ESCAPE_HP = 16422;
	public final static short Index_Param_ENEMY_BUBINGZHANG_STOP_PRO = 16423;
	public final static short Index_Param_ENEMY_BUBINGZHANG_BOMBLINK = 16424;
	public final static short Index_Param_ENEMY_BUBINGZHANG_WALK_FRAME = 16425;
	public final static short Index_Param_ENEMY_BUBINGZHANG_WALKBACK_FRAME = 16426;
	public final static short Index_Param_ENEMY_BUBINGZHANG_STOP_FRAME = 16427;
	public final static short Index_Param_ENEMY_BUBINGZHANG_TURN_PRO = 16428;
	public final static short Index_Param_ENEMY_BUBINGZHANG_JUMP_PRO = 16429;
	public final static short Index_Param_ENEMY_BUBINGZHANG_LINKTARGET = 16430;
	//BAOXIANG参数
	public final static short Index_Param_BAOXIANG_PATHLINK = 16399;	
	//LEVEL_NAME 参数
	public final static short Index_Param_LEVEL_NAME_LEVELNAME  = 16399;	
	//NPC_LIUBEIBING 参数
	public final static short Index_Param_NPC_LIUBEIBING_PATHLINK = 16399;	
	/**
	 * NPC_LIUBEIBING uses the four-slot NPC layout, not the enemy layout of the kind it shares
	 * animation 52 with. Its TASK therefore sits at 16400, the number enemies use for HP.
	 */
	public final static short Index_Param_NPC_LIUBEIBING_TASK  = 16400;	
	public final static short Index_Param_NPC_LIUBEIBING_VARVALUE  = 16401;	
	public final static short Index_Param_NPC_LIUBEIBING_SHOWNAME  = 16402;	
	//NPC_HUANGJINZEI 参数
	public final static short Index_Param_NPC_HUANGJINZEI_PATHLINK = 16399;	
	/**
	 * NPC_HUANGJINZEI, like NPC_LIUBEIBING, uses the NPC layout. Its VARVALUE at 16401 has the
	 * same number as ENEMY_HUANGJINZEI_ATTACK.
	 */
	public final static short Index_Param_NPC_HUANGJINZEI_TASK  = 16400;	
	public final static short Index_Param_NPC_HUANGJINZEI_VARVALUE  = 16401;	
	public final static short Index_Param_NPC_HUANGJINZEI_SHOWNAME  = 16402;	
	//ENEMY_DONGZHUO参数
	public final static short Index_Param_ENEMY_DONGZHUO_PATHLINK = 16399;	
	/**
	 * DONGZHUO, the last enemy kind, again copies the 32-slot enemy layout from PATHLINK at 16399
	 * onward.
	 */
	public final static short Index_Param_ENEMY_DONGZHUO_HP = 16400;	
	public final static short Index_Param_ENEMY_DONGZHUO_ATTACK = 16401;	
	public final static short Index_Param_ENEMY_DONGZHUO_DIR = 16402;	
	public final static short Index_Param_ENEMY_DONGZHUO_APPEATTYPE = 16403;	
	public final static short Index_Param_ENEMY_DONGZHUO_LINKENEMYID = 16404;	
	public final static short Index_Param_ENEMY_DONGZHUO_CON_EXIT = 16405;	
	public final static short Index_Param_ENEMY_DONGZHUO_SIGHT_DIS = 16406;	
	public final static short Index_Param_ENEMY_DONGZHUO_BACK_DIS = 16407;	
	public final static short Index_Param_ENEMY_DONGZHUO_ISATT1_REMOTE = 16408;	
	public final static short Index_Param_ENEMY_DONGZHUO_ATT1_DIS = 16409;	
	public final static short Index_Param_ENEMY_DONGZHUO_ISATT2_REMOTE = 16410;	
	public final static short Index_Param_ENEMY_DONGZHUO_ATT2_DIS = 16411;	
	public final static short Index_Param_ENEMY_DONGZHUO_ISATT3_REMOTE = 16412;	
	public final static short Index_Param_ENEMY_DONGZHUO_ATT3_DIS = 16413;	
	public final static short Index_Param_ENEMY_DONGZHUO_WALKBACK_PRO = 16414;	
	public final static short Index_Param_ENEMY_DONGZHUO_WALK_PRO = 16415;	
	public final static short Index_Param_ENEMY_DONGZHUO_DEFEND_PRO = 16416;	
	public final static short Index_Param_ENEMY_DONGZHUO_COUNTERATT_PRO = 16417;	
	public final static short Index_Param_ENEMY_DONGZHUO_ATT1_PRO = 16418;	
	public final static short Index_Param_ENEMY_DONGZHUO_ATT2_PRO = 16419;	
	public final static short Index_Param_ENEMY_DONGZHUO_ATT3_PRO = 16420;	
	public final static short Index_Param_ENEMY_DONGZHUO_ESCAPE_PRO = 16421;	
	public final static short Index_Param_ENEMY_DONGZHUO_ESCAPE_HP = 16422;	
	public final static short Index_Param_ENEMY_DONGZHUO_STOP_PRO = 16423;	
	public final static short Index_Param_ENEMY_DONGZHUO_BOMBLINK = 16424;	
	public final static short Index_Param_ENEMY_DONGZHUO_WALK_FRAME = 16425;	
	public final static short Index_Param_ENEMY_DONGZHUO_WALKBACK_FRAME = 16426;	
	public final static short Index_Param_ENEMY_DONGZHUO_STOP_FRAME = 16427;	
	public final static short Index_Param_ENEMY_DONGZHUO_TURN_PRO = 16428;	
	/**
	 * JUMP_PRO and LINKTARGET end DONGZHUO's block at 16429 and 16430, as they do for every other
	 * enemy kind.
	 */
	public final static short Index_Param_ENEMY_DONGZHUO_JUMP_PRO = 16429;  
	public final static short Index_Param_ENEMY_DONGZHUO_LINKTARGET = 16430;  
	//NPC_LAOBAO参数
	public final static short Index_Param_NPC_LAOBAO_PATHLINK = 16399;	
	/**
	 * LAOBAO ends the table with the standard four-slot NPC layout. Like every block here, it
	 * starts again at 16399 instead of continuing from the block before it.
	 */
	public final static short Index_Param_NPC_LAOBAO_TASK  = 16400;	
	public final static short Index_Param_NPC_LAOBAO_VARVALUE  = 16401;	
	public final static short Index_Param_NPC_LAOBAO_SHOWNAME  = 16402;	
	 
}
