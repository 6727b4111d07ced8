/*
 * Receives MultiLine's wrapped events in registration order; consuming one stops later listeners
 * and the default response.
 */
package jp.ac.cytavik.cl.Component;

public interface MultiListener {
	void multiEntered(MultiEvent evt);
	void multiExited(MultiEvent evt);
	void multiClicked(MultiEvent evt);
	void multiDoubleClicked(MultiEvent evt);
	void multiDragged(MultiEvent evt);
	void multiPressed(MultiEvent evt);
	void multiReleased(MultiEvent evt);
}
