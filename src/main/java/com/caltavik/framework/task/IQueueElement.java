/*
 * An executor that is told which queue owns it and can hand out the next element of that queue.
 */
package com.caltavik.framework.task;

import java.util.ArrayList;

public interface IQueueElement extends IExecutor{

	IExecutor next();

	void setOwerQueue(ArrayList<IQueueElement> taskQueue);

}
