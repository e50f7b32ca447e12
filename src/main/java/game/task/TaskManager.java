/*
 * Builds the quest list from parallel script tables and keeps per-status tallies. init sizes
 * storage from the first -1 in Script.smType and creates one Task per entry. It then splits the
 * tasks into static main and sub arrays and counts each array's tasks by completion code. refresh
 * later re-reads only the completion codes and recounts, and sortTaskByType reorders a typed array
 * in place. init must have built the arrays before any other method is used.
 */
package game.task;

import com.valvotia.script.Script;

public class TaskManager {
	public static final byte TASK_TYPE_MAIN = 0;
	public static final byte TASK_TYPE_SUB = 1;

	/**
	 * Every task in script order. The field is static, so all instances share it, and the typed
	 * arrays below hold the same Task objects.
	 */
	private static Task mTaskStorge[];

	/**
	 * Each group of four counters tallies completion codes 0, 1, 99 and 100 in that order; tasks
	 * with any other code are counted in none of them.
	 */
	public int mTask_Main_Not_Receive_Count = 0;
	public int mTask_Main_RReceived_Not_Accomplished_Count = 0;
	public int mTask_Main_Accomplished_Not_Submited_Count = 0;
	public int mTask_Main_Submited_Count = 0;
	public static Task mTasks_Type_Main[];

	public int mTask_Sub_Not_Receive_Count = 0;
	public int mTask_Sub_RReceived_Not_Accomplished_Count = 0;
	public int mTask_Sub_Accomplished_Not_Submited_Count = 0;
	public int mTask_Sub_Submited_Count = 0;
	public static Task mTasks_Type_Sub[];

	
	public TaskManager() {
		init();
	}

	public void init() {
		// The storage size is the index of the first -1 in the type table. For example, types {0,
		// 1, 1, -1} give three tasks. If there is no -1, storage keeps its previous value, which
		// on the first run is null.
		byte[] vTaskType = Script.smType;
		for (int i = 0; i < vTaskType.length; i++) {
			if (vTaskType[i] == -1) {
				mTaskStorge = new Task[i];
				break;
			}
		}

		// With no storage, the typed arrays and counters are left untouched.
		if (mTaskStorge == null)
			return;

		short vMainTaskCount = 0;
		short vSubTaskCount = 0;
		for (int i = 0; i < mTaskStorge.length; i++) {
			// Task i takes its name from strSM[2i] and its description from strSM[2i+1]; for
			// example, task 3 uses entries 6 and 7.
			mTaskStorge[i] = new Task(Script.smType[i],
					Script.systemTasks[i], Script.strSM[i << 1],
					Script.strSM[(i << 1) + 1]);

			// This first pass only counts, so each typed array can be sized exactly. A task whose
			// type is neither 0 nor 1 goes into neither array.
			if (mTaskStorge[i].getTaskType() == TASK_TYPE_MAIN) {
				vMainTaskCount++;
			} else if (mTaskStorge[i].getTaskType() == TASK_TYPE_SUB) {
				vSubTaskCount++;
			}
		}

		mTasks_Type_Main = new Task[vMainTaskCount];
		mTasks_Type_Sub = new Task[vSubTaskCount];

		// The counts are reset so they can serve as write cursors in the second pass.
		vMainTaskCount = 0;
		vSubTaskCount = 0;

		mTask_Main_Not_Receive_Count = 0;
		mTask_Main_RReceived_Not_Accomplished_Count = 0;
		mTask_Main_Accomplished_Not_Submited_Count = 0;
		mTask_Main_Submited_Count = 0;

		mTask_Sub_Not_Receive_Count = 0;
		mTask_Sub_RReceived_Not_Accomplished_Count = 0;
		mTask_Sub_Accomplished_Not_Submited_Count = 0;
		mTask_Sub_Submited_Count = 0;

		for (int i = 0; i < mTaskStorge.length; i++) {
			if (mTaskStorge[i].getTaskType() == TASK_TYPE_MAIN) {
				mTasks_Type_Main[vMainTaskCount] = mTaskStorge[i];
				switch (mTasks_Type_Main[vMainTaskCount]
						.getTaskCompletionType()) {
				case 0:
					mTask_Main_Not_Receive_Count++;
					break;
				case 1:
					mTask_Main_RReceived_Not_Accomplished_Count++;
					break;
				case 99:
					mTask_Main_Accomplished_Not_Submited_Count++;
					break;
				case 100:
					mTask_Main_Submited_Count++;
					break;
				}
				vMainTaskCount++;
			} else if (mTaskStorge[i].getTaskType() == TASK_TYPE_SUB) {
				mTasks_Type_Sub[vSubTaskCount] = mTaskStorge[i];
				switch (mTasks_Type_Sub[vSubTaskCount].getTaskCompletionType()) {
				case 0:
					mTask_Sub_Not_Receive_Count++;
					break;
				case 1:
					mTask_Sub_RReceived_Not_Accomplished_Count++;
					break;
				case 99:
					mTask_Sub_Accomplished_Not_Submited_Count++;
					break;
				case 100:
					mTask_Sub_Submited_Count++;
					break;
				}
				vSubTaskCount++;
			}
		}
	}

	/**
	 * Storage index i is matched to systemTasks[i]. The typed arrays share the same Task objects,
	 * so they see the new codes without being rebuilt, and the counters are then recomputed from
	 * zero.
	 */
	public void refresh() {
		if (mTaskStorge != null) {
			for (int i = 0; i < mTaskStorge.length; i++) {
				mTaskStorge[i].setTaskCompletionType(Script.systemTasks[i]);
			}

			mTask_Main_Not_Receive_Count = 0;
			mTask_Main_RReceived_Not_Accomplished_Count = 0;
			mTask_Main_Accomplished_Not_Submited_Count = 0;
			mTask_Main_Submited_Count = 0;

			mTask_Sub_Not_Receive_Count = 0;
			mTask_Sub_RReceived_Not_Accomplished_Count = 0;
			mTask_Sub_Accomplished_Not_Submited_Count = 0;
			mTask_Sub_Submited_Count = 0;

			for (int i = 0; i < mTasks_Type_Main.length; i++) {
				switch (mTasks_Type_Main[i].getTaskCompletionType()) {
				case 0:
					mTask_Main_Not_Receive_Count++;
					break;
				case 1:
					mTask_Main_RReceived_Not_Accomplished_Count++;
					break;
				case 99:
					mTask_Main_Accomplished_Not_Submited_Count++;
					break;
				case 100:
					mTask_Main_Submited_Count++;
					break;
				}
			}

			for (int i = 0; i < mTasks_Type_Sub.length; i++) {
				switch (mTasks_Type_Sub[i].getTaskCompletionType()) {
				case 0:
					mTask_Sub_Not_Receive_Count++;
					break;
				case 1:
					mTask_Sub_RReceived_Not_Accomplished_Count++;
					break;
				case 99:
					mTask_Sub_Accomplished_Not_Submited_Count++;
					break;
				case 100:
					mTask_Sub_Submited_Count++;
					break;
				}
			}
		}
	}

	/**
	 * An exchange sort, ascending by completion code, done in place on the shared static array, so
	 * callers of getTasksByType see the new order. For example, codes 100, 0, 99 become 0, 99,
	 * 100. Tasks with equal codes may change their relative order, and an unknown type does
	 * nothing.
	 */
	public void sortTaskByType(int Type) {
		Task[] destTasks = null;
		switch (Type) {
		case TASK_TYPE_MAIN:
			destTasks = mTasks_Type_Main;
			break;
		case TASK_TYPE_SUB:
			destTasks = mTasks_Type_Sub;
			break;
		}

		if (destTasks == null)
			return;

		for (int i = 0; i < destTasks.length; i++) {
			for (int j = i + 1; j < destTasks.length; j++) {
				if (destTasks[i].getTaskCompletionType() > destTasks[j]
						.getTaskCompletionType()) {
					Task vTempTask = destTasks[j];
					destTasks[j] = destTasks[i];
					destTasks[i] = vTempTask;
				}
			}
		}
	}

	/**
	 * Counts accepted tasks as the sum of the 1, 99 and 100 counters, so the result is only as
	 * current as the last init or refresh.
	 */
	public int getTaskCountExceptNotReceived(int type) {
		switch (type) {
		case TASK_TYPE_MAIN:
			return mTask_Main_RReceived_Not_Accomplished_Count
					+ mTask_Main_Accomplished_Not_Submited_Count
					+ mTask_Main_Submited_Count;
		case TASK_TYPE_SUB:
			return mTask_Sub_RReceived_Not_Accomplished_Count
					+ mTask_Sub_Accomplished_Not_Submited_Count
					+ mTask_Sub_Submited_Count;
		}
		return 0;
	}

	public Task[] getTasksByType(int type) {
		switch (type) {
		case TASK_TYPE_MAIN:
			return mTasks_Type_Main;
		case TASK_TYPE_SUB:
			return mTasks_Type_Sub;
		}
		return null;
	}

	public String getTaskShowInfo(Task vTask) {
		String vResult = "";
		// The switch has only a default branch, so every task yields the same header followed by
		// its description.
		switch (vTask.getTaskCompletionType()) {
		default:
			vResult = new StringBuffer().append("#Equip_Common#任务信息:|")
					.append(vTask.getTaskDescription()).toString();
			break;
		}
		return vResult;
	}

	/**
	 * Compares against getTaskName, which includes the status suffix, so vName must carry the
	 * suffix for the task's current code. Returns the first match, or an empty string if none
	 * matches.
	 */
	public String getTaskShowInfoNyTaskName(String vName) {
		for (int i = 0; i < mTaskStorge.length; i++) {
			if (mTaskStorge[i].getTaskName().equals(vName)) {
				return getTaskShowInfo(mTaskStorge[i]);
			}
		}
		return "";
	}
}
