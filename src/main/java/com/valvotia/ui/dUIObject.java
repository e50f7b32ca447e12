package com.valvotia.ui;

/**
 * Type codes for the kinds of UI control, starting at 0 for the base interface.
 */
public abstract interface dUIObject
{
	public static final int UI_OBJECT=0;				//控件基接口
	public static final int UI_ANIBOX=1;				//动画框
	public static final int UI_BUTTON=2;				//按钮
	public static final int UI_STRIPCONTROL=3;			//彩带多选一控件
	public static final int UI_GOODSBOX=4;				//固定格子物品框
	public static final int UI_TABCONTROL=5;			//tab 界面
	public static final int UI_TEXTBOXEX=6;				//扩展文本框
	public static final int UI_PICNUMBOX=7;				//图片绘制数字
	
	
}
