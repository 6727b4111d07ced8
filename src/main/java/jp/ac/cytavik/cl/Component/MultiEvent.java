/*
 * A KeyEvent subclass that carries either a mouse event or a key event, with coordinates moved
 * into the target component's space. Every constructor funnels into the last one, which shifts x
 * and y by UtilAWT.offset(target,source). Key events and unresolved offsets get NULL_POINT for
 * both coordinates.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import jp.ac.cytavik.cl.util.UtilAWT;

public class MultiEvent extends KeyEvent implements Serializable {
	public static final int KEY_CODE_NULL = 0;
	/**
	 * Marks a missing position in both x and y.
	 */
	public static final int NULL_POINT = Integer.MAX_VALUE;

	private int x;
	private int y;
	private MouseEvent mouseEvent;

	public MultiEvent(Component comp) {
		this(comp,null,0,0,0,KEY_CODE_NULL,NULL_POINT,NULL_POINT);
	}

	public MultiEvent(Component comp, MouseEvent evt) {
		this(comp,evt.getComponent(),evt.getID(),evt.getWhen(),evt.getModifiers(),KeyEvent.VK_UNDEFINED,evt.getX(),evt.getY());
		// Must come after the this(...) call, which resets mouseEvent to null.
		mouseEvent = evt;
	}

	public MultiEvent(Component comp, KeyEvent evt) {
		this(comp,evt.getComponent(),evt.getID(),evt.getWhen(),evt.getModifiers(),evt.getKeyCode(),NULL_POINT,NULL_POINT);
		mouseEvent = null;
	}

	public MultiEvent(Component target, MultiEvent evt) {
		// The component of evt is its own target, and its coordinates are already in that space,
		// so only the offset between the two targets is added.
		this(target,evt.getComponent(),evt.getID(),evt.getWhen(),evt.getModifiers(),evt.getKeyCode(),evt.x,evt.y);
		mouseEvent = evt.mouseEvent;
	}
	
	public MultiEvent(Component target, Component source, int id,
					  long when, int modifiers, int keyCode, int x, int y) {
		super(target,id,when,modifiers,keyCode);
		Point p = UtilAWT.offset(target,source);
		// Either condition sets both coordinates to NULL_POINT, so checking x alone is enough to
		// detect a missing point.
		if ( p == null || x == NULL_POINT ) {
			this.x = NULL_POINT;
			this.y = NULL_POINT;
		} else {
			this.x = p.x + x;
			this.y = p.y + y;
		}
		mouseEvent = null;
	}

	public Point getPoint() {
		return new Point(x,y);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}
}
