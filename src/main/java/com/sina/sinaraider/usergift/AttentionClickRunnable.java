package com.sina.sinaraider.usergift;

/**
 * Task for <i>Attention</i> action
 *
 */
class AttentionClickRunnable implements Runnable {
	
	/**
	 * Gives access to the helper through the listener's package-visible field.
	 */
	private final AttentionClickListener listener;

	/**
	 * Constructor
	 * 
	 * @param listener {@link AttentionClickListener}
	 */
	AttentionClickRunnable(AttentionClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Runs whenever CardReceiveDialog invokes this task.
		listener.helper.onAttentionClick();
	}
	
}
