/*
 * Holds short constants naming menu forms and the controls inside them. Each Form_ value numbers
 * one screen from 0 to 19, and the B_ values after it number that screen's controls from 1 upward.
 * Control numbers restart in every group, so a B_ value identifies a control only together with
 * its form number. For example, 1 is B_attribute_ab_status in form 0 and B_items_ab_status in form
 * 1.
 */
package game.ui;

//界面ID常量
public class dFormID 
{
	
	//属性(人物属性的表现)
    public static final short Form_attribute = 0;
    
    /**
     * Form 0 controls run from 1 to 19 with no gaps and no repeats. Weapon, helmet, Armor, ring
     * and shoes take 14 through 18 in a row.
     */
    public static final short B_attribute_ab_status = 1;
    public static final short B_attribute_ab_attribute = 2;
    public static final short B_attribute_tb_lv = 3;
    public static final short B_attribute_tb_lucky = 4;
    public static final short B_attribute_tb_attack = 5;
    public static final short B_attribute_tb_defense = 6;;
    public static final short B_attribute_tb_dodge = 7;
    public static final short B_attribute_tb_crit = 8;
    public static final short B_attribute_ab_hp = 9;
    public static final short B_attribute_ab_sp = 10;
    public static final short B_attribute_ab_exp = 11;
    public static final short B_attribute_tb_hp = 12;
    public static final short B_attribute_tb_sp = 13;
    public static final short B_attribute_ab_weapon = 14;
    public static final short B_attribute_ab_helmet = 15;
    public static final short B_attribute_ab_Armor = 16;
    public static final short B_attribute_ab_ring = 17;
    public static final short B_attribute_ab_shoes = 18;
    public static final short B_attribute_ab_figure = 19;
    
    //物品(装备，武器，物品的表现)
    public static final short Form_items = 1;
    
    /**
     * Form 1 uses 1 to 25, the widest range here. Its helmet (10) is not next to weapon (3), so
     * its equipment IDs do not form one block the way they do in form 0.
     */
    public static final short B_items_ab_status = 1;
    public static final short B_items_ab_item = 2;
    public static final short B_items_ab_weapon = 3;
    public static final short B_items_ab_Armor = 4;
    public static final short B_items_ab_ring = 5;
    public static final short B_items_ab_shoes = 6;
    public static final short B_items_ab_suit = 7;
    public static final short B_items_ab_items = 8;
    public static final short B_items_tb_dge = 9;
    public static final short B_items_ab_helmet = 10;
    public static final short B_items_tb_money = 11;
    public static final short B_items_sb_items =12;
    public static final short B_items_ab_sort = 13;
    public static final short B_items_tb_atk = 14;
    public static final short B_items_tb_atkarithmetic = 15;
    public static final short B_items_tb_def = 16;
    public static final short B_items_tb_defarithmetic = 17;
    public static final short B_items_tb_hitarithmetic = 18;
    public static final short B_items_tb_criarithmetic = 19;
    public static final short B_items_tb_dgearithmetic = 20;
    public static final short B_items_tb_hit = 21;
    public static final short B_items_tb_cri = 22;
    public static final short B_items_ab_figure = 23;
    public static final short B_items_or13 = 24;
    public static final short B_items_tb_sell = 25;
    
     
    //技能(技能属性，帧动画的表现性)
    public static final short Form_skills = 2;
    
    /**
     * Form 2 runs from 1 to 24. The entries ending in 1jian, 3jian, 7jian and 9jian sit at 12, 13,
     * 14 and 15, so the digit in a name is not its offset.
     */
    public static final short B_skills_ab_skills = 1;
    public static final short B_skills_tb_point = 2;
    public static final short B_skills_ab_skillshow = 3;
    public static final short B_skills_ab_jq = 4;
    public static final short B_skills_ab_hj = 5;
    public static final short B_skills_ab_sd = 6;
    public static final short B_skills_ab_cs = 7;
    public static final short B_skills_ab_tz = 8;
    public static final short B_skills_ab_fy = 9;
    public static final short B_skills_ab_gj = 10;
    public static final short B_skills_ab_bj = 11;
    public static final short B_skills_ab_1jian = 12;
    public static final short B_skills_ab_3jian = 13;
    public static final short B_skills_ab_7jian = 14;
    public static final short B_skills_ab_9jian = 15;
    public static final short B_skills_ab_status = 16;
    /**
     * The tb_ entries from 17 to 24 reuse suffixes of the ab_ entries from 4 to 11, but in a
     * different order, so no fixed offset links them. For example, jq goes from 4 to 17, which is
     * +13, while hj goes from 5 to 19, which is +14.
     */
    public static final short B_skills_tb_jq = 17;
    public static final short B_skills_tb_tz = 18;
    public static final short B_skills_tb_hj = 19;
    public static final short B_skills_tb_fy = 20;
    public static final short B_skills_tb_sb = 21;
    public static final short B_skills_tb_gj = 22;
    public static final short B_skills_tb_cs = 23;
    public static final short B_skills_tb_bj = 24;
    
    //系统(读档，存档，人物设置，帧动画，音乐，）
    public static final short Form_system   =3;
    
    /**
     * Form 3 runs from 1 to 18. Yes and open are 7 below their option IDs (4 to 11 and 5 to 12),
     * while no and close are 6 below (7 to 13 and 8 to 14).
     */
    public static final short B_system_ab_system = 1;
    public static final short B_system_ab_word = 2;
    public static final short B_system_ab_status = 3;
    public static final short B_system_ab_yes = 4;
    public static final short B_system_ab_open = 5;
    public static final short B_system_ab_load = 6;
    public static final short B_system_ab_no = 7;
    public static final short B_system_ab_close = 8;
    public static final short B_system_ab_help = 9;
    public static final short B_system_ab_return = 10;
    public static final short B_system_ab_yesoption = 11;
    public static final short B_system_ab_openoption = 12;
    public static final short B_system_ab_nooption = 13;
    public static final short B_system_ab_closeoption = 14;
    public static final short B_system_tb_help = 15;
    public static final short B_system_ab_jiantou = 16;
    public static final short B_system_tb_yeshu = 17;
    public static final short B_system_or16 = 18;
    
    //强化(消耗，成功率，镶嵌，装备强化，)
    public static final short Form_strengthen = 4;
    
    /**
     * Form 4 runs from 1 to 13. ab_strengthen (2) and ab_strengthen2 (12) are separate controls
     * with separate IDs.
     */
    public static final short B_strengthen_ab_status = 1;
    public static final short B_strengthen_ab_strengthen = 2;
    public static final short B_strengthen_sb_items = 3;
    public static final short B_strengthen_tb_consume = 4;
    public static final short B_strengthen_tb_success = 5;
    public static final short B_strengthen_ab_money = 6;
    public static final short B_strengthen_lb_items = 7;
    public static final short B_strengthen_ab_items = 8;
    public static final short B_strengthen_ab_equipment = 9;
    public static final short B_strengthen_ab_gem = 10;
    public static final short B_strengthen_ab_shan = 11;
    public static final short B_strengthen_ab_strengthen2 = 12;
    public static final short B_strengthen_ab_sort = 13;
    
    //制造(特殊操作，成品，材料)
    public static final short Form_make = 5;
    
    /**
     * Form 5 runs from 1 to 14. The four material IDs are consecutive, so material n is 8 + n: 9
     * for material1 and 12 for material4.
     */
    public static final short B_make_ab_status = 1;
    public static final short B_make_ab_make = 2;
    public static final short B_make_tb_money = 3;
    public static final short B_make_tb_presentation = 4;
    public static final short B_make_sb_items = 5;
    public static final short B_make_tb_success = 6;
    public static final short B_make_lb_formula = 7;
    public static final short B_make_ab_formula = 8;
    public static final short B_make_ab_material1 = 9;
    public static final short B_make_ab_material2 = 10;
    public static final short B_make_ab_material3 = 11;
    public static final short B_make_ab_material4 = 12;
    public static final short B_make_ab_result = 13;
    public static final short B_make_ab_flow = 14;
    
    //任务(寻物，任务细则，怪谱)
    public static final short Form_task = 6;
    
    /**
     * Form 6 has only four controls, numbered 1 to 4.
     */
    public static final short B_task_ab_task = 1;
    public static final short B_task_sb_cardinalline = 2;
    public static final short B_task_tb_cardinalline = 3;
    public static final short B_task_ab_sort = 4;
    
    //缺乏
    public static final short Form_lack = 7;
    
    /**
     * Form 7 defines a single control, numbered 1.
     */
    public static final short B_lack_ab_lack = 1;
    
    //商人(购买，出售)
    public static final short Form_business = 8;
    
    /**
     * Form 8 runs from 1 to 8 with no gaps.
     */
    public static final short B_business_ab_business = 1;
    public static final short B_business_tb_money = 2;
    public static final short B_business_ab_items = 3;
    public static final short B_business_sb_items = 4;
    public static final short B_business_tb_introduce = 5;
    public static final short B_business_ab_buy = 6;
    public static final short B_business_tb_number = 7;
    public static final short B_business_tb_price = 8;
    
    //购买(无，不够钱)
    public static final short Form_buy = 9;
    
    /**
     * Form 9 has three controls, numbered 1 to 3. B_buy_tb_number shares the value 2 with
     * B_business_tb_money in form 8.
     */
    public static final short B_buy_ab_buy = 1;
    public static final short B_buy_tb_number = 2;
    public static final short B_buy_tb2 = 3;
    
    //文件(读档，存档，名称，覆盖)
    public static final short Form_file = 10;
    
    /**
     * Form 10 runs from 1 to 17. The pairs head/head2, lv/lv2, time/time2 and record1/record2 each
     * take adjacent values, so the second of each pair is the first plus 1.
     */
    public static final short B_file_ab_file = 1;
    public static final short B_file_ab_head = 2;
    public static final short B_file_ab_head2 = 3;
    public static final short B_file_tb_lv = 4;
    public static final short B_file_tb_lv2 = 5;
    public static final short B_file_tb_time = 6;
    public static final short B_file_tb_time2 = 7;
    public static final short B_file_ab_cover = 8;
    public static final short B_file_ab_null = 9;
    public static final short B_file_rect_record1 = 10;
    public static final short B_file_rect_record2 = 11;
    public static final short B_file_ab_read = 12;
    /**
     * The rect_ controls ok, cancel, yes, no and return take 13 through 17 in that order.
     */
    public static final short B_file_rect_ok = 13;
    public static final short B_file_rect_cancel = 14;
    public static final short B_file_rect_yes = 15;
    public static final short B_file_rect_no = 16;
    public static final short B_file_rect_return = 17;
    
    //帮助
    public static final short Form_help = 11;
    
    /**
     * Forms 11 and 12 share one layout: each suffix holds the same value from 1 to 8 in both, with
     * ok and cancel at 5 and 6 and larrow and rarrow at 7 and 8.
     */
    public static final short B_help_ab_help = 1;
    public static final short B_help_tb_help = 2;
    public static final short B_help_ab_jiantou = 3;
    public static final short B_help_tb_yema = 4;
    public static final short B_help_rect_ok = 5;
    public static final short B_help_rect_cancel = 6;
    public static final short B_help_rect_larrow = 7;
    public static final short B_help_rect_rarrow = 8;
    
    //关于(介绍)
    public static final short Form_guanyu = 12;
    
    public static final short B_guanyu_ab_guanyu = 1;
    public static final short B_guanyu_tb_guanyu = 2;
    public static final short B_guanyu_ab_jiantou = 3;
    public static final short B_guanyu_tb_yema = 4;
    public static final short B_guanyu_rect_ok = 5;
    public static final short B_guanyu_rect_cancel = 6;
    public static final short B_guanyu_rect_larrow = 7;
    public static final short B_guanyu_rect_rarrow = 8;
    
    //主菜单
    public static final short Form_zhucaidan = 13;
    
    /**
     * Form 13 runs from 1 to 4. Its rect_ok is 4, not 5 as in forms 11 and 12, so an ok ID cannot
     * be assumed to be the same across forms.
     */
    public static final short B_zhucaidan_ab_jian = 1;
    public static final short B_zhucaidan_ab_jiantou = 2;
    public static final short B_zhucaidan_ab_zi = 3;
    public static final short B_zhucaidan_rect_ok = 4;
    
    //设置(帧动画，音乐，键盘)
    public static final short Form_shezhi = 14;
    
    /**
     * Form 14 runs from 1 to 7, with rect_ok at 6 and rect_cancel at 7.
     */
    public static final short B_shezhi_ab_shezhi = 1;
    public static final short B_shezhi_ab_open = 2;
    public static final short B_shezhi_ab_close = 3;
    public static final short B_shezhi_ab_yes = 4;
    public static final short B_shezhi_ab_no = 5;
    public static final short B_shezhi_rect_ok = 6;
    public static final short B_shezhi_rect_cancel = 7;
    
    //退出(确定，取消)
    public static final short Form_tuichu = 15;
    
    /**
     * Form 15 has three controls, with ok and cancel at 2 and 3.
     */
    public static final short B_tuichu_or1 = 1;
    public static final short B_tuichu_rect_ok = 2;
    public static final short B_tuichu_rect_cancel = 3;
    
    //商城(商城，选项)
    public static final short Form_shangcheng = 16;
    
    /**
     * Form 16 runs from 1 to 3.
     */
    public static final short B_shangcheng_ab_shangcheng = 1;
    public static final short B_shangcheng_ab_xuanxiang = 2;
    public static final short B_shangcheng_or3 = 3;
    
    //商店(确认，道具细则，道具)
    public static final short Form_shangdian = 17;
    
    /**
     * Form 17 runs from 1 to 9. Its entry ending in ab_shangcheng is 1, as are the entries with
     * that suffix in forms 16, 18 and 19.
     */
    public static final short B_shangdian_ab_shangcheng = 1;
    public static final short B_shangdian_ab_shangdian = 2;
    public static final short B_shangdian_ab_sort = 3;
    public static final short B_shangdian_ab_que = 4;
    public static final short B_shangdian_tb_mon = 5;
    public static final short B_shangdian_ab_shuliang = 6;
    public static final short B_shangdian_tb_num = 7;
    public static final short B_shangdian_tb_jiage = 8;
    public static final short B_shangdian_ab_items = 9;
    
    //花钱(商城，说明)
    public static final short Form_huaqian = 18;
    
    /**
     * Form 18 runs from 1 to 6 with no gaps.
     */
    public static final short B_huaqian_ab_shangcheng = 1;
    public static final short B_huaqian_ab_que = 2;
    public static final short B_huaqian_ab_libao = 3;
    public static final short B_huaqian_tb_zi = 4;
    public static final short B_huaqian_tb_buy = 5;
    public static final short B_huaqian_ab_goumai = 6;
    
    //套装(商城，表现)
    public static final short Form_taozhuang = 19;
    
    /**
     * Form 19 defines only two controls, numbered 1 and 2.
     */
    public static final short B_taozhuang_ab_shangcheng = 1;
    public static final short B_taozhuang_ab_taozhuang = 2;
    
}
