/*
 * Holds one quest's type, completion code, name and description. The completion code selects two
 * things: a bracketed status suffix that getTaskName adds to the name, and a display color. Only
 * the codes 0, 1, 99 and 100 are recognised; any other code gives an empty suffix and color 0.
 */
package game.task;

public class Task {
	byte mTaskType;
	short mTaskCompletionType;// 完成情况
	String mTaskName;
	String mTaskDescription;

	public void setTaskType(byte pType) {
		mTaskType = pType;
	}

	public byte getTaskType() {
		return mTaskType;
	}

	public void setTaskCompletionType(short pType) {
		mTaskCompletionType = pType;
	}

	public short getTaskCompletionType() {
		return mTaskCompletionType;
	}

	/**
	 * Maps each recognised code to its status label: 0 is not accepted, 1 is unfinished, 99 is not
	 * submitted and 100 is completed.
	 */
	public String getTaskCompletionTypeInfo() {
		switch (mTaskCompletionType) {
		case 0:
			return "(未接任务)";
		case 1:
			return "(未完成)";
		case 99:
			return "(未提交)";
		case 100:
			return "(已完成)";
		}
		return "";
	}

	public void setTaskName(String pName) {
		mTaskName = pName;
	}

	/**
	 * The suffix is appended on every call, so the returned name changes whenever the completion
	 * code changes. Code that compares names must account for the suffix, and a null name is
	 * appended as "null".
	 */
	public String getTaskName() {
		return new StringBuffer().append(mTaskName).append(
				getTaskCompletionTypeInfo()).toString();
	}

	public void setTaskDescription(String pDescription) {
		mTaskDescription = pDescription;
	}

	public String getTaskDescription() {
		return mTaskDescription;
	}

	public Task() {
	}

	public Task(byte pType, short pCompletionType, String pName,
			String pDescription) {
		mTaskType = pType;
		mTaskCompletionType = pCompletionType;
		mTaskName = pName;
		mTaskDescription = pDescription;
	}



	public int getTaskColor() {
		switch (mTaskCompletionType) {
		case 0:
			return 0xffffff;
		case 1:
			return 0xaa1010;
		case 99:
			return 0x613416;
		case 100:
			return 0x615852;
		}
		return 0;
	}
}
