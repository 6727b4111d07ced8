/*
 * A JPanel that paints itself and its children, then hands the Graphics to one optional
 * PaintListener for extra drawing.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class PaintPanel extends JPanel {
	private PaintListener listener;

	public PaintPanel() {
		super();
	}
	
	public PaintPanel(LayoutManager manager) {
		super(manager);
	}

	public void setPaintListener(PaintListener listener) {
		this.listener = listener;
	}

	public void paint(Graphics g) {
		// Standard painting runs first, so the listener draws over the children.
		super.paint(g);
		if ( listener != null )
			listener.paintPanel(g);
	}
}
