/*
 * Builds a panel of six small symbol buttons. A mouse release that ends inside an enabled button
 * is forwarded to the MoveListener as record, restore, previous, next, findPrevious or findNext.
 * Callers enable or disable each button through its own setter and register a single listener.
 * With no listener set, releases are ignored.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import jp.ac.cytavik.cl.util.UtilAWT;

public class MoveButtons extends JPanel implements MouseListener {
	/**
	 * These label symbols are public and not final, and the constructor reads them, so changing
	 * them affects only panels built afterwards.
	 */
	public static String	RECORD		= "●";
	public static String	RESTORE		= "×";
	public static String	PRE			= "▲";
	public static String	NEXT		= "▼";
	public static String	FIND_PRE	= "△";
	public static String	FIND_NEXT	= "▽";

	private static final int defaultGap = 1;	
	private static final Color defaultColor = Color.blue;	

	private JButton	record;
	private JButton	restore;
	private JButton	pre;
	private JButton	next;
	private JButton	findPre;
	private JButton	findNext;
	private MoveListener	moveListener;
	private int gap;
	private Color color;

	public MoveButtons() {
		moveListener = null;
		gap = defaultGap;
		color = defaultColor;
		
		record = new JButton(RECORD);
		record.setForeground(color);
		record.setMargin(new Insets(2,2,2,2));
		record.addMouseListener(this);
		restore = new JButton(RESTORE);
		restore.setForeground(color);
		restore.setMargin(new Insets(2,2,2,2));
		restore.addMouseListener(this);
		pre = new JButton(PRE);
		pre.setForeground(color);
		pre.setMargin(new Insets(2,2,2,2));
		pre.addMouseListener(this);
		next = new JButton(NEXT);
		next.setForeground(color);
		next.setMargin(new Insets(2,2,2,2));
		next.addMouseListener(this);
		findPre = new JButton(FIND_PRE);
		findPre.setForeground(color);
		findPre.setMargin(new Insets(2,2,2,2));
		findPre.addMouseListener(this);
		findNext = new JButton(FIND_NEXT);
		findNext.setForeground(color);
		findNext.setMargin(new Insets(2,2,2,2));
		findNext.addMouseListener(this);

		// Three rows of two, filled row by row: find-previous and previous, then restore and
		// record, then find-next and next.
		setLayout(new GridLayout(3,2,gap,gap));
		add(findPre);
		add(pre);
		add(restore);
		add(record);
		add(findNext);
		add(next);
	}
	
	/**
	 * Holds a single listener: a later call replaces the earlier one, and null turns dispatch off.
	 */
	public void setMoveListener(MoveListener moveListener) {
		this.moveListener = moveListener;
	}
	
	public void setRecordEnabled(boolean enabled) {
		record.setEnabled(enabled);
	}
	
	public void setRestoreEnabled(boolean enabled) {
		restore.setEnabled(enabled);
	}
	
	public void setPreEnabled(boolean enabled) {
		pre.setEnabled(enabled);
	}
	
	public void setNextEnabled(boolean enabled) {
		next.setEnabled(enabled);
	}
	
	public void setFindPreEnabled(boolean enabled) {
		findPre.setEnabled(enabled);
	}
	
	public void setFindNextEnabled(boolean enabled) {
		findNext.setEnabled(enabled);
	}
	
	/**
	 * Gives focus to the record button instead of the panel itself.
	 */
	public void requestFocus() {
		record.requestFocus();
	}
		
	public void mouseEntered(MouseEvent evt) {}

	public void mouseExited(MouseEvent	evt) {}

	public void mousePressed(MouseEvent evt) {}
   	
	/**
	 * Acts on release rather than on click, so the inside-area test decides whether the press
	 * counts, and moving off a button before releasing cancels it.
	 */
	public void mouseReleased(MouseEvent evt) {
		if ( moveListener == null )
			return;		
		// area 2: the release happened inside the button; a disabled button does nothing
		boolean out = ( UtilAWT.eventArea((Component)evt.getSource(),evt) != 2 )
			|| ! ((Component)evt.getSource()).isEnabled();
		if ( out )
			return;

		// The boolean returned by record() is not used here.
		if ( evt.getSource() == record ) 
			moveListener.record();
		else if ( evt.getSource() == restore ) 		
			moveListener.restore();
		else if ( evt.getSource() == pre )
			moveListener.previous();
		else if ( evt.getSource() == next )
			moveListener.next();
		else if ( evt.getSource() == findPre )
			moveListener.findPrevious();
		else if ( evt.getSource() == findNext )
			moveListener.findNext();
	}

	public void mouseClicked(MouseEvent	evt) {}
}
