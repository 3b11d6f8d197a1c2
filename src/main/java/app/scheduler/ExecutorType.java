/*
 * MAIN runs tasks on the main-thread Handler; IO on the shared background pool.
 */
package app.scheduler;

public enum ExecutorType {
    MAIN,
    IO
}
