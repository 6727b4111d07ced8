/*
 * Calls listener.timer every interval milliseconds on its own thread until the listener returns
 * true or breakThread is called; object is held for the listener to read back.
 */
package jp.ac.cytavik.cl.util;

public class TimerThread extends Thread {

	private TimerThreadListener listener;
	private Object object;
	private long interval;
	private boolean interrupted;
  
	public TimerThread (TimerThreadListener listener, Object object, long interval) {
		this.listener = listener;
		this.object = object;
		this.interval = interval;
		interrupted = false;
	}
	
	public void run () {
		try {
			while (true) {
				Thread.sleep(interval);
				if (interrupted) return;
				if (listener.timer(this)) return;
			}
		} catch (InterruptedException e) {}
	}
	
	public void breakThread () {
		interrupted = true;
		interrupt();
	}

	/**
	 * Overrides Thread.isInterrupted, so it reports only the breakThread flag, not the thread's
	 * interrupt status.
	 */
	public boolean isInterrupted () {
		return interrupted;
	}
	
	public Object object () {
		return object;
	}
}
