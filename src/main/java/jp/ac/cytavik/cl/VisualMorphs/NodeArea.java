/*
 * Shows a node's text lines in a MultiLine at the panel's center, with a south strip holding two
 * small cyan labels for left and right texts. The lines come from node.getStrings(displayments),
 * both at construction and on each refresh; with no node, MultiLine is given null. The panel
 * registers itself as a listener on its MultiLine. Each event is wrapped in a new MultiEvent with
 * this panel as source and passed to the panel's own listeners in order. Most remaining public
 * methods forward directly to the MultiLine.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.ac.cytavik.cl.Component.MultiEvent;
import jp.ac.cytavik.cl.Component.MultiLine;
import jp.ac.cytavik.cl.Component.MultiListener;
import jp.ac.cytavik.cl.util.UtilString;

public class NodeArea extends JPanel implements MultiListener {
    private final static String[] defaultStrings = {
        "Node",
        "is",
        "not",
        "settled."
    };

    /**
     * The five-argument constructor passes this count, with a single space, to UtilString.multiple
     * to build the starting text of both cost labels.
     */
    private final static int costLength = 5;
    private final static Color costColor = Color.cyan;
    private final static Font costFont;
    static {
        // A new JLabel's font gives the current default label font. The size is multiplied before
        // dividing so integer math keeps it: 12*9/10 is 108/10, which is 10, whereas 12*(9/10)
        // would be 0.
        Font font = (new JLabel(" ")).getFont();
        costFont = new Font(font.getName(),
                            Font.PLAIN,
                            font.getSize() *9/10);
    }

    /**
     * The no-argument constructor uses this for both column and row.
     */
    private final static int NULL_POSITION = -1;
    private final static int NULL_INDEX = -1;

    /**
     * Listeners are called in the order they were added. One added twice is called twice, and
     * removeElement drops only its first entry.
     */
    private Vector vector = new Vector();
    private MultiLine multi;
    private Node node;
    private int x;
    private int y;
    /**
     * Only the reference is kept, so refresh passes this same array to the node again.
     */
    private int[] displayments;
    private JLabel leftLabel;
    private JLabel rightLabel;

    /**
     * With no node, getLines returns null, so the MultiLine starts with null strings. The null
     * background is passed to setBackground on the south strip.
     */
    public NodeArea() {
        this(null,
             NULL_POSITION,
             NULL_POSITION,
        	 null,
			 null);
    }
    
    public NodeArea(Node node, int x, int y, int[] displayments, Color back) {
        this(node,
             x,
             y,
             displayments,
             UtilString.multiple(" ", costLength),
             UtilString.multiple(" ", costLength),
             back);
    }

    /**
     * The node and displayments fields must be set before the MultiLine is built, because getLines
     * reads the node field.
     */
    public NodeArea(Node node,
                    int x,
                    int y,
                    int[] displayments,
                    String leftString,
                    String rightString,
                    Color back) {
        super(new BorderLayout());

        this.node = node;
        this.displayments = displayments;
        this.x = x;
        this.y = y;
        
        multi = new MultiLine(getLines(this.displayments));
        // This registration is what routes MultiLine events into the multi* methods below.
        multi.addMultiListener(this);
        add(multi, BorderLayout.CENTER);

        // The horizontal gap of 2 pixels separates the left and right cost labels.
        JPanel south = new JPanel(new BorderLayout(2, 0));
        south.setBackground(back);
        leftLabel = new JLabel(leftString, JLabel.LEFT);
        leftLabel.setFont(costFont);
        leftLabel.setForeground(costColor);
        south.add(leftLabel, BorderLayout.WEST);
        rightLabel = new JLabel(rightString, JLabel.RIGHT);
        rightLabel.setFont(costFont);
        rightLabel.setForeground(costColor);
        south.add(rightLabel, BorderLayout.EAST);

        add(south, BorderLayout.SOUTH);
    }

    /**
     * Returns null instead of calling the node when none is set. Refresh and the constructor both
     * depend on this.
     */
    private String[] getLines(int[] displayments) {
        if (node == null) {
            return null;
        }
        
        return node.getStrings(displayments);
    }

    public void setLeftText(String leftText) {
        leftLabel.setText(leftText);
    }

    public void setRightText(String rightText) {
        rightLabel.setText(rightText);
    }

    public Node getNode() {
        return node;
    }

    public void setColumn(int x) {
        this.x = x;
    }

    public int getColumn() {
        return x;
    }

    public void setRow(int y) {
        this.y = y;
    }

    public int getRow() {
        return y;
    }

    /**
     * Rebuilds the lines from the node with the stored displayments. This overwrites any text set
     * through setStrings or setString, then revalidates because the line count or widths may have
     * changed.
     */
    public void refresh() {
        multi.setStrings(getLines(displayments));
        this.validate();
    }

    /**
     * Uses the MultiLine's height, not the whole panel's, so the south strip is left out. Integer
     * halving turns 45 into 22, and before layout the size is 0, so this returns 0.
     */
    public int getMidHeight() {
        return multi.getSize().height /2;
    }

    public void addMultiListener(MultiListener listener) {
        vector.addElement(listener);
    }

    public void removeMultiListener(MultiListener listener) {
        vector.removeElement(listener);
    }

    /**
     * The listener list is copied under this panel's lock, so listeners added or removed during
     * dispatch do not change this pass. Once any listener consumes the wrapped event, the rest are
     * skipped and the incoming event is consumed too, so the consumption reaches the MultiLine's
     * side.
     */
    public void multiEntered(MultiEvent e) {
        MultiEvent e2 = new MultiEvent(this, e);
        Vector v;
        synchronized (this) {
            v = (Vector) this.vector.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            MultiListener listener = (MultiListener) v.elementAt(i);
            listener.multiEntered(e2);
            if (e2.isConsumed()) {
                e.consume();
                return;
            }
        }
    }

    /**
     * Dispatches like multiEntered, stopping at the first listener that consumes.
     */
    public void multiExited(MultiEvent e) {
        MultiEvent e2 = new MultiEvent(this, e);
        Vector v;
        synchronized (this) {
            v = (Vector) this.vector.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            MultiListener listener = (MultiListener) v.elementAt(i);
            listener.multiExited(e2);
            if (e2.isConsumed()) {
                e.consume();
                return;
            }
        }
    }

    /**
     * Dispatches like multiEntered for clicks.
     */
    public void multiClicked(MultiEvent e) {
        MultiEvent e2 = new MultiEvent(this, e);
        Vector v;
        synchronized (this) {
            v = (Vector) this.vector.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            MultiListener listener = (MultiListener) v.elementAt(i);
            listener.multiClicked(e2);
            if (e2.isConsumed()) {
                e.consume();
                return;
            }
        }
    }

    /**
     * Dispatches like multiEntered for double clicks, whose timing follows the MultiLine's
     * double-click interval.
     */
    public void multiDoubleClicked(MultiEvent e) {
        MultiEvent e2 = new MultiEvent(this, e);
        Vector v;
        synchronized (this) {
            v = (Vector) this.vector.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            MultiListener listener = (MultiListener) v.elementAt(i);
            listener.multiDoubleClicked(e2);
            if (e2.isConsumed()) {
                e.consume();
                return;
            }
        }
    }

    /**
     * Dispatches like multiEntered for drags, with the same early stop on consumption.
     */
    public void multiDragged(MultiEvent e) {
        MultiEvent e2 = new MultiEvent(this, e);
        Vector v;
        synchronized (this) {
            v = (Vector) this.vector.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            MultiListener listener = (MultiListener) v.elementAt(i);
            listener.multiDragged(e2);
            if (e2.isConsumed()) {
                e.consume();
                return;
            }
        }
    }

    /**
     * Dispatches like multiEntered for presses.
     */
    public void multiPressed(MultiEvent e) {
        MultiEvent e2 = new MultiEvent(this, e);
        Vector v;
        synchronized (this) {
            v = (Vector) this.vector.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            MultiListener listener = (MultiListener) v.elementAt(i);
            listener.multiPressed(e2);
            if (e2.isConsumed()) {
                e.consume();
                return;
            }
        }
    }

    /**
     * Dispatches like multiEntered for releases.
     */
    public void multiReleased(MultiEvent e) {
        MultiEvent e2 = new MultiEvent(this, e);
        Vector v;
        synchronized (this) {
            v = (Vector) this.vector.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            MultiListener listener = (MultiListener) v.elementAt(i);
            listener.multiReleased(e2);
            if (e2.isConsumed()) {
                e.consume();
                return;
            }
        }
    }

    /**
     * Focus and active state are held by the MultiLine, not by this panel.
     */
    public void setFocused(boolean focus) {
        multi.setFocused(focus);
    }

    public boolean isFocused() {
        return multi.isFocused();
    }

    public void setActive(boolean active) {
        multi.setActive(active);
    }

    public boolean isActive() {
        return multi.isActive();
    }

    public void setDoubleClickInterval(int doubleClickInterval) {
        multi.setDoubleClickInterval(doubleClickInterval);
    }

    public int getDoubleClickInterval() {
        return multi.getDoubleClickInterval();
    }

    /**
     * Sets the lines directly without going through the node. The next refresh replaces them.
     */
    public void setStrings(String[] strings) {
        multi.setStrings(strings);
    }

    public String[] getStrings() {
        return multi.getStrings();
    }

    /**
     * The row index is passed unchanged to the MultiLine, whose own checks decide out-of-range
     * rows.
     */
    public void setString(int row, String string) {
        multi.setString(row, string);
    }

    public String getString(int row) {
        return multi.getString(row);
    }

    /**
     * Alignment settings apply to the MultiLine's lines only, not to the cost labels.
     */
    public void setAligns(int[] aligns) {
        multi.setAligns(aligns);
    }

    public void setAligns(int align) {
        multi.setAligns(align);
    }

    public int[] getAligns() {
        return multi.getAligns();
    }

    public void setAlign(int row, int align) {
        multi.setAlign(row, align);
    }

    public int getAlign(int row) {
        return multi.getAlign(row);
    }

    /**
     * Foreground colors used while the MultiLine is not active. The cost labels keep their fixed
     * cyan.
     */
    public void setNormalFores(Color[] fores) {
        multi.setNormalFores(fores);
    }

    public void setNormalFores(Color fore) {
        multi.setNormalFores(fore);
    }

    public Color[] getNormalFores() {
        return multi.getNormalFores();
    }

    public void setNormalFore(int row, Color fore) {
        multi.setNormalFore(row, fore);
    }

    public Color getNormalFore(int row) {
        return multi.getNormalFore(row);
    }

    /**
     * Foreground colors used while the MultiLine is active.
     */
    public void setActiveFores(Color[] fores) {
        multi.setActiveFores(fores);
    }

    public void setActiveFores(Color fore) {
        multi.setActiveFores(fore);
    }

    public Color[] getActiveFores() {
        return multi.getActiveFores();
    }

    public void setActiveFore(int row, Color fore) {
        multi.setActiveFore(row, fore);
    }

    public Color getActiveFore(int row) {
        return multi.getActiveFore(row);
    }

    /**
     * Sets only the MultiLine's background. The south strip keeps the color given to the
     * constructor.
     */
    public void setNormalBack(Color back) {
        multi.setNormalBack(back);
    }

    public Color getNormalBack() {
        return multi.getNormalBack();
    }

    public void setActiveBack(Color back) {
        multi.setActiveBack(back);
    }

    public Color getActiveBack() {
        return multi.getActiveBack();
    }
}
