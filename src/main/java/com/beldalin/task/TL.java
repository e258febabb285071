package com.beldalin.task;

/** Told when a task is done. */
public interface TL {
    void tcb(BT task);
}
