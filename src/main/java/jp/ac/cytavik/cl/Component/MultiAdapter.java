/*
 * Gives empty defaults for the mouse-side MultiListener callbacks, leaving the key-driven
 * multiPressed and multiReleased for subclasses to implement.
 */
package jp.ac.cytavik.cl.Component;

public abstract class MultiAdapter implements MultiListener {
	public void multiEntered(MultiEvent evt) {}
	public void multiExited(MultiEvent evt) {}
	public abstract void multiPressed(MultiEvent evt);
	public abstract void multiReleased(MultiEvent evt);
	public void multiClicked(MultiEvent evt) {}
	public void multiDoubleClicked(MultiEvent evt) {}
	public void multiDragged(MultiEvent evt) {}
	public void multiTyped(MultiEvent evt) {}
}
