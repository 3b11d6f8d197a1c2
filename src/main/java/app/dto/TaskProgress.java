/*
 * Extends BaseResponse with one task's progress: its code and name, how many times it was finished
 * out of a total, and coin counts. All of these are plain fields with no derived values.
 */
package app.dto;

public class TaskProgress extends BaseResponse {
    private String taskCode;
    /**
     * The int counts default to 0 and nothing bounds them, so taskFinishTimes may exceed
     * taskTotalTimes; a caller computing a ratio must guard against a zero total.
     */
    private int    taskFinishTimes;
    private int    taskGoldCount;
    private String taskName;
    private int    taskTotalTimes;
    private int    totayGold;

    public String getTaskCode() {
        return taskCode;
    }

    public int getTaskFinishTimes() {
        return taskFinishTimes;
    }

    public int getTaskGoldCount() {
        return taskGoldCount;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskTotalTimes() {
        return taskTotalTimes;
    }

    public int getTotayGold() {
        return totayGold;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskFinishTimes(int taskFinishTimes) {
        this.taskFinishTimes = taskFinishTimes;
    }

    public void setTaskGoldCount(int taskGoldCount) {
        this.taskGoldCount = taskGoldCount;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskTotalTimes(int taskTotalTimes) {
        this.taskTotalTimes = taskTotalTimes;
    }
    public void setTotayGold(int totayGold) {
        this.totayGold = totayGold;
    }
}
