/*
 * Three constants naming how an asynchronous task ended.
 */
package com.torvevo.loudi.utils;

/**
 * 异步任务的执行结果
 */
public enum TaskResult {
	OK, FAILED, CANCEL
}
