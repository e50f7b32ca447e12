/*
 * Holds integer index constants only: the same four path-group-to-bullet-group indexes as dBullet,
 * three indexes for a path data record and five for a path record kept in a list.
 */
package com.valvotia.PathEdit;

public class dPath {
    //路径组和子弹组关系数据
	public static final byte BULLETGROUP_ID = 0;
	public static final byte BULLETGROUP_FRE = 1;
	public static final byte BULLETGROUP_NUMBER = 2;
	public static final byte BULLETGROUP_COUNTER = 3;
	
	/**
	 * The two layouts differ: state is index 2 here but PATH_STATE is index 4 in the list layout,
	 * so one record cannot be read with the other's indexes.
	 */
	public static final int DATA_PATH_ID = 0;
	public static final int DATA_PATH_LOOP = 1;
	public static final int DATA_PATH_STATE = 2;
	
	//*******************************路径放链表里时所用的数据********************************//
	public static final int PATH_ID = 0;
	public static final int PATH_LOOP = 1;
	public static final int PATH_FLOOP = 2;
	public static final int PATH_INDEX = 3;
	public static final int PATH_STATE = 4;
}
