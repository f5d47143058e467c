/*
 * Something that can be started, either in its default way or on a given Executor.
 */
package com.caltavik.framework.task;

import java.util.concurrent.Executor;

public interface IExecutor {

	void execute();

	void executeOnExecutor(Executor exec);
}
