/*
 * A raised panel that shows one label per string in a single column and reacts to the pointer and
 * keys. The panel and every label share this object as key and mouse listener, so events from
 * either pass through the same handlers. Those handlers wrap each event in a MultiEvent and pass
 * it to the registered MultiListeners in order. If a listener consumes the event, delivery stops
 * and the built-in response is skipped: hovering brightens the background, a single click switches
 * to the active colors and a double click switches back. Most setters rebuild the labels through
 * fieldsSetting, which ends in colorSetting.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import jp.ac.cytavik.cl.util.UtilAWT;

public class MultiLine extends JPanel implements KeyListener, MouseListener, Serializable {
	private static final int defaultNum = 1;
	private static final String[] defaultStrings = { "This","is","MultiLine" };
	private static final Color defaultNormalFore = Color.black;
	private static final Color defaultNormalBack = new Color(0x44dd44);
	private static final Color defaultActiveFore = new Color(0x000000);
	private static final Color defaultActiveBack = new Color(0xff8080);
	private static final int defaultAlign = SwingConstants.CENTER;
	/**
	 * Milliseconds allowed between two releases for them to count as a double click.
	 */
	private static final int defaultDoubleClick = 500;
	private static final Font defaultFont;
	private static final int RIM_WIDTH = 2;
	static {
		Font f = (new JLabel(" ")).getFont();
		defaultFont = new Font(f.getName(),Font.PLAIN,f.getSize());
	}

	/**
	 * Registered MultiListeners, called in insertion order.
	 */
	private Vector	vector = new Vector();
	private int num;
	private boolean entered;
	private boolean focused;
	private boolean pressed;
	private boolean active;
	private int	doubleClick;
	/**
	 * Time of the last single-click release, or -1 when the next release cannot complete a double
	 * click.
	 */
	private long lastClicked;
	private String[]	strings;
	private int[] aligns;
	private Font[] fonts;
	private Color[] normalFores;
	private Color[] activeFores;
	private Color	normalBack;
	private Color	activeBack;
	private JLabel[] fields;
	private Border border;

	public MultiLine() {
		// The clone keeps setString and setStrings from writing into the shared static default
		// array.
		this(defaultStrings.clone());
	}

	public MultiLine(String[] strings) {
		addKeyListener(this);
		addMouseListener(this);

		defaultSetting(strings);
	}

	public MultiLine(MultiLine model) {
		addKeyListener(this);
		addMouseListener(this);

		// Listeners are not copied, so the new panel starts with an empty list. Fonts are shared,
		// and colors are re-created from their RGB values.
		this.num = model.num;
		this.entered = model.entered;
		this.focused = model.focused;
		this.pressed = model.pressed;
		this.active = model.active;
		this.doubleClick = model.doubleClick;
		this.lastClicked = model.lastClicked;
		strings = new String[this.num];
		aligns = new int[this.num];
		fonts = new Font[this.num];
		normalFores = new Color[this.num];
		activeFores = new Color[this.num];
		normalBack = new Color(model.normalBack.getRGB());
		activeBack = new Color(model.activeBack.getRGB());
		for ( int i=0 ; i<num ; i++ ) {
			strings[i] = new String(model.strings[i]);
			aligns[i] = model.aligns[i];
			fonts[i] = model.fonts[i];
			normalFores[i] = new Color(model.normalFores[i].getRGB());
			activeFores[i] = new Color(model.activeFores[i].getRGB());
		}

		fieldsSetting();
	}

	public Object clone() {
		return new MultiLine(this);
	}

	private void defaultSetting(String[] strings) {
		// The given array is kept, not copied, and its length fixes the number of lines for the
		// life of the panel.
		this.strings = strings;
		this.num = this.strings.length;
		
		this.entered = false;
		this.focused = false;
		this.pressed = false;
		this.active = false;
		this.doubleClick = defaultDoubleClick;
		this.lastClicked = -1;

		aligns = new int[num];
		fonts = new Font[num];
		normalFores = new Color[num];
		activeFores = new Color[num];
		for ( int i=0 ; i<num ; i++ ) {
			aligns[i] = defaultAlign;
			fonts[i] = defaultFont;
			normalFores[i] = defaultNormalFore;
			activeFores[i] = defaultActiveFore;
		}
		normalBack = defaultNormalBack;
		activeBack = defaultActiveBack;

		fieldsSetting();
	}

	/**
	 * Rebuilds every label from the arrays, so aligns, fonts and both foreground arrays must hold
	 * at least num entries. A null font leaves the label's own font in place.
	 */
	private void fieldsSetting() {
		removeAll();
		fields = new JLabel[num];
		setBorder(new BevelBorder(BevelBorder.RAISED));
		setLayout(new GridLayout(num,1));

		for ( int i=0 ; i<num ; i++ ) {
			fields[i] = new JLabel(strings[i],aligns[i]);
			if ( fonts[i] != null ) 
				fields[i].setFont(fonts[i]);
			add(fields[i]);
			fields[i].addKeyListener(this);
			fields[i].addMouseListener(this);
		}

		colorSetting();
	}

	private void colorSetting() {
		Color[] fores = active ? activeFores : normalFores;
		Color back = active ? activeBack : normalBack;

		// Hover brightens whichever background the active state selects.
		setBackground(focused ? back.brighter() : back);

		for ( int i=0 ; i<num ; i++ ) 
			fields[i].setForeground(fores[i]);
	}

	public void setFocused(boolean focused) {
		if ( this.focused == focused )
			return;

		this.focused = focused;
		colorSetting();
	}

	public boolean isFocused() {
		return focused;
	}

	public void setActive(boolean active) {
		if ( this.active == active )
			return;

		this.active = active;
		colorSetting();
		repaint();
	}

	public boolean isActive() {
		return active;
	}

	public void setDoubleClickInterval(int time) {
		this.doubleClick = time;
	}

	public int getDoubleClickInterval() {
		return doubleClick;
	}

	/**
	 * Overwrites the existing array in place without changing num. With three lines, {"a"} gives
	 * {"a","",""}, and any extra entries are dropped.
	 */
	public void setStrings(String[] strings) {
		for ( int i=0 ; i<num ; i++ ) {
			if ( i < strings.length )
				this.strings[i] = strings[i];
			else 
				this.strings[i] = "";
		}

		fieldsSetting();
	}

	public String[] getStrings() {
		return strings;
	}

	public void setString(int ind, String string) {
		if ( ind < 0 || ind >= num )
			return;

		this.strings[ind] = string;

		fieldsSetting();
	}

	public String getString(int ind) {
		if ( ind < 0 || ind >= num )
			return null;

		return this.strings[ind];
	}

	/**
	 * Keeps the caller's array, which must have at least num entries for fieldsSetting.
	 */
	public void setAligns(int[] aligns) {
		this.aligns = aligns;

		fieldsSetting();
	}

	/**
	 * Writes into the current array without rebuilding the labels, so the change appears only
	 * after a later call that runs fieldsSetting.
	 */
	public void setAligns(int align) {
		for ( int i=0 ; i<num ; i++ ) 
			this.aligns[i] = align;
	}

	public int[] getAligns() {
		return aligns;
	}

	public void setAlign(int ind, int align) {
		if ( ind < 0 || ind >= num )
			return;

		this.aligns[ind] = align;
		
		fieldsSetting();
	}

	/**
	 * Returns -1 for an index outside 0..num-1.
	 */
	public int getAlign(int ind) {
		if ( ind < 0 || ind >= num )
			return -1;

		return this.aligns[ind];
	}

	public void setFonts(Font[] fonts) {
		this.fonts = fonts;

		fieldsSetting();
	}

	/**
	 * Like setAligns(int), this takes effect only at the next fieldsSetting.
	 */
	public void setFonts(Font font) {
		for ( int i=0 ; i<num ; i++ ) 
			this.fonts[i] = font;
	}

	public Font[] getFonts() {
		return fonts;
	}

	public void setFont(int ind, Font font) {
		if ( ind < 0 || ind >= num )
			return;

		this.fonts[ind] = font;

		fieldsSetting();
	}

	public Font getFont(int ind) {
		if ( ind < 0 || ind >= num )
			return null;

		return this.fonts[ind];
	}

	public void setNormalFores(Color[] normalFores) {
		this.normalFores = normalFores;

		fieldsSetting();
	}

	/**
	 * Applied only when a later setFocused, setActive or fieldsSetting call recolors the labels.
	 */
	public void setNormalFores(Color normalFore) {
		for ( int i=0 ; i<num ; i++ ) 
			this.normalFores[i] = normalFore;
	}

	public Color[] getNormalFores() {
		return normalFores;
	}

	public void setNormalFore(int ind, Color normalFore) {
		if ( ind < 0 || ind >= num )
			return;

		this.normalFores[ind] = normalFore;

		fieldsSetting();
	}

	public Color getNormalFore(int ind) {
		if ( ind < 0 || ind >= num )
			return null;

		return this.normalFores[ind];
	}

	public void setActiveFores(Color[] activeFores) {
		this.activeFores = activeFores;

		fieldsSetting();
	}

	/**
	 * Applied only when a later setFocused, setActive or fieldsSetting call recolors the labels.
	 */
	public void setActiveFores(Color activeFore) {
		for ( int i=0 ; i<num ; i++ ) 
			this.activeFores[i] = activeFore;
	}

	public Color[] getActiveFores() {
		return activeFores;
	}

	public void setActiveFore(int ind, Color activeFore) {
		if ( ind < 0 || ind >= num )
			return;

		this.activeFores[ind] = activeFore;

		fieldsSetting();
	}

	public Color getActiveFore(int ind) {
		if ( ind < 0 || ind >= num )
			return null;

		return this.activeFores[ind];
	}

	/**
	 * Only stored; the background changes at the next colorSetting, for example through setFocused
	 * or setActive with a new value.
	 */
	public void setNormalBack(Color normalBack) {
		this.normalBack = normalBack;
	}

	public Color getNormalBack() {
		return this.normalBack;
	}

	public void setActiveBack(Color activeBack) {
		this.activeBack = activeBack;
	}

	public Color getActiveBack() {
		return this.activeBack;
	}

	public synchronized void addMultiListener(MultiListener l) {
		vector.addElement(l);
	}

	public synchronized void removeMultiListener(MultiListener l) {
		vector.removeElement(l);
	}

	public void mouseEntered(MouseEvent evt) {
		// The entered flag skips repeated enter events as the pointer crosses between the panel
		// and its labels.
		if ( entered )
			return;

		entered = true;

		MultiEvent we = new MultiEvent(this,evt);
		for ( int i=0 ; i<vector.size() ; i++ ) {
			MultiListener l = (MultiListener)vector.elementAt(i);
			l.multiEntered(we);
			// A consuming listener also suppresses the hover brightening, although entered stays
			// true.
			if ( we.isConsumed() )
				return;
		}

		setFocused(true);
	}

	public void mouseExited(MouseEvent evt) {
		// area 2: the pointer is still inside this component (e.g. over a label)
		if ( UtilAWT.eventArea(this,evt) == 2 )
			return;
		// pressed is reset as well, so leaving during a press clears it.
		entered = false;
		pressed = false;

		MultiEvent we = new MultiEvent(this,evt);
		for ( int i=0 ; i<vector.size() ; i++ ) {
			MultiListener l = (MultiListener)vector.elementAt(i);
			l.multiExited(we);
			if ( we.isConsumed() )
				return;
		}

		setFocused(false);
	}
		
	public void mousePressed(MouseEvent evt) {
		if ( pressed )
			return;

		pressed = true;
		repaint();
	}

	public void mouseReleased(MouseEvent evt)	{
		if ( pressed ) {
			pressed = false;
			repaint();
		}

		// Adds the source's location so a release on a label is tested in panel coordinates: a
		// label at (0,20) with a release at (5,3) gives (5,23). A release on the panel itself is
		// already in them.
		Point p = ( evt.getSource() == this ) ? new Point() : ((Component)evt.getSource()).getLocation();
		boolean out = !contains(p.x+evt.getPoint().x,p.y+evt.getPoint().y);
		if ( out )
			return;

		MultiEvent we = new MultiEvent(this,evt);
		// With the default 500 ms and a last click at 1000, a release at 1400 is a double click
		// (400 ≤ 500) and resets lastClicked. A release at 1600 would instead be a single click
		// and store 1600. The -1 check stops the first release after a reset from counting as a
		// double click.
		if ( evt.getWhen() - lastClicked <= doubleClick && lastClicked != -1 ) {
			lastClicked = -1;
			for ( int i=0 ; i<vector.size() ; i++ ) {
				MultiListener l = (MultiListener)vector.elementAt(i);
				l.multiDoubleClicked(we);
				if ( we.isConsumed() )
					return;
			}
			// Reached only if no listener consumed the double click.
			setActive(false);
		} else {
			lastClicked = evt.getWhen();
			for ( int i=0 ; i<vector.size() ; i++ ) {
				MultiListener l = (MultiListener)vector.elementAt(i);
				l.multiClicked(we);
				if ( we.isConsumed() )
					return;
			}
			setActive(true);
		}
	}

	public void mouseClicked(MouseEvent evt) {}

	public void keyTyped(KeyEvent evt) {}
		
	/**
	 * Key presses go to multiPressed and key releases to multiReleased; neither changes focus or
	 * colors.
	 */
	public void keyPressed(KeyEvent evt) {
		MultiEvent we = new MultiEvent(this,evt);
		for ( int i=0 ; i<vector.size() ; i++ ) {
			MultiListener l = (MultiListener)vector.elementAt(i);
			l.multiPressed(we);
			if ( we.isConsumed() )
				return;
		}
	}

	public void keyReleased(KeyEvent evt) {
		MultiEvent we = new MultiEvent(this,evt);
		for ( int i=0 ; i<vector.size() ; i++ ) {
			MultiListener l = (MultiListener)vector.elementAt(i);
			l.multiReleased(we);
			if ( we.isConsumed() )
				return;
		}
	}
}
