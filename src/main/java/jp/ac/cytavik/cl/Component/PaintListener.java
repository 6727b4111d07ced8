/*
 * Lets code draw on a PaintPanel after its normal painting, using the same Graphics.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.Graphics;

public interface PaintListener {
	public void paintPanel(Graphics g);
}
