/*
 * Holds byte constants only: four field indexes for a record linking a path group to a bullet
 * group, eight bullet direction action codes numbered 0 to 7, and an empty direction-to-action
 * table.
 */
package com.valvotia.PathEdit;

public class dBullet {
    //路径组和子弹组关系数据
	public static final byte BULLETGROUP_ID = 0;
	public static final byte BULLETGROUP_FRE = 1;
	public static final byte BULLETGROUP_NUMBER = 2;
	public static final byte BULLETGROUP_COUNTER = 3;

	//子弹方向动作
	public static final byte DIR_ACTION_R = 0;
	public static final byte DIR_ACTION_RD = 1;
	public static final byte DIR_ACTION_D = 2;
	public static final byte DIR_ACTION_RL = 3;
	public static final byte DIR_ACTION_L = 4;
	public static final byte DIR_ACTION_LU = 5;
	public static final byte DIR_ACTION_U = 6;
	public static final byte DIR_ACTIOR_RU = 7;
	
	public static final byte[] bulletActionByDir = new byte[0];
}
