package com.sina.sinaraider.usergift;

/**
 * Runnable task for click of <i>Receive</i> Button.
 *
 */
class ReceiveClickRunnable implements Runnable {
	
	/**
	 * Gives access to the helper through the listener's package-visible field.
	 */
	private final ReceiveClickListener listener;

	/**
	 * Constructor
	 * 
	 * @param listener {@link ReceiveClickListener}
	 */
	ReceiveClickRunnable(ReceiveClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Runs whenever CardReceiveDialog invokes this task.
		listener.helper.initPopups();
	}
	
}
