/*
 * A list of queue elements that is itself an executor: adding an element gives it this list as its
 * owner, and executing removes and starts the head.
 */
package com.caltavik.framework.task;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class QueueTask extends ArrayList<IQueueElement> implements IExecutor{

	private static final long serialVersionUID = -1566614914286523886L;

	@Override
	public void execute() {
		// On an empty queue, ArrayList.remove(0) throws IndexOutOfBoundsException.
		remove(0).execute();
	} 

	@Override
	public boolean add(IQueueElement object) {
		object.setOwerQueue(this);
		return super.add(object);
	}

	@Override
	public void executeOnExecutor(Executor exec) {
		remove(0).executeOnExecutor(exec);
	}

}
