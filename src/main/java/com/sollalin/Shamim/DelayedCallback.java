/*
 * Runnable that, when run, hands its TaskHost back to that host's own listener through
 * onTaskCallback.
 */
package com.sollalin.Shamim;

class DelayedCallback implements Runnable
{
	final TaskHost owner;
	DelayedCallback(TaskHost source){
		owner=source;
	}
	public void run()
	{
		owner.listener.onTaskCallback(owner);                
	}            
}
