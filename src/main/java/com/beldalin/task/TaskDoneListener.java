/*
 * A single callback for a task's owner, with the finished task passed back.
 */
package com.beldalin.task;

/** Told when a task is done. */
public interface TaskDoneListener {
    void onTaskDone(BaseTask task);
}
