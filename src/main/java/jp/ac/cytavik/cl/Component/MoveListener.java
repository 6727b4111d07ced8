/*
 * Actions that MoveButtons calls, one per button, on a release inside it.
 */
package jp.ac.cytavik.cl.Component;

public interface MoveListener {
	public boolean record();
	public void restore();
	public void previous();
	public void next();
	public void findPrevious();
	public void findNext();
}
