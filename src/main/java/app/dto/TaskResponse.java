/*
 * Extends BaseResponse with tasks grouped under string keys. Each key maps to a list of TaskItem
 * entries, and each entry describes one task: its code, name, type, picture, action URL,
 * description, fixed points, and finish and limit counts. The map and the lists are stored and
 * returned by reference.
 */
package app.dto;

import java.util.List;
import java.util.Map;

public class TaskResponse  extends BaseResponse {
    /**
     * Null until set, and a key may map to an empty or null list, so a lookup with get needs a
     * null check before iterating.
     */
    private Map<String, List<TaskItem>> tasks;

    public Map<String, List<TaskItem>> getTasks() {
        return tasks;
    }

    public void setTasks(Map<String, List<TaskItem>> tasks) {
        this.tasks = tasks;
    }


    /**
     * Static nested class, so it can be created on its own without a TaskResponse instance.
     */
    public static class TaskItem {

        private String actionUrl;
        private String   description;
        private String   taskCode;
        /**
         * The counts are int and default to 0. Nothing ties taskFinishTimes to taskLimitTimes, so
         * remaining runs computed as limit minus finished can go negative.
         */
        private int   taskFinishTimes;
        private int    taskFixPoint;
        private int    taskLimitTimes;
        private String taskName;
        private String  taskPic;
        private String   taskType;

        public String getActionUrl() {
            return actionUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getTaskCode() {
            return taskCode;
        }

        public int getTaskFinishTimes() {
            return taskFinishTimes;
        }

        public int getTaskFixPoint() {
            return taskFixPoint;
        }

        public int getTaskLimitTimes() {
            return taskLimitTimes;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskPic() {
            return taskPic;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTaskCode(String taskCode) {
            this.taskCode = taskCode;
        }

        public void setTaskFinishTimes(int taskFinishTimes) {
            this.taskFinishTimes = taskFinishTimes;
        }

        public void setTaskFixPoint(int taskFixPoint) {
            this.taskFixPoint = taskFixPoint;
        }

        public void setTaskLimitTimes(int taskLimitTimes) {
            this.taskLimitTimes = taskLimitTimes;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTaskPic(String taskPic) {
            this.taskPic = taskPic;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }
    }


}
