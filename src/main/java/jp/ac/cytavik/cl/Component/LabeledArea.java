package jp.ac.cytavik.cl.Component;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import jp.ac.cytavik.cl.util.UtilString;

/**
 * LabeledArea
 * is the JTextArea whose Label is specified.
 */
public class LabeledArea
    extends JTextArea
    implements MouseListener, KeyListener {

    private JLabel label;   // labeled component

    /**
     * constructs labelled area.
     */
    public LabeledArea() {
        super();
    }

    /**
     * constructs labelled area.
     */
    public LabeledArea(JLabel label, int rowNum) {
        super();
        setRows(rowNum);
        // Clicking the label selects all text in this area and focuses it.
        label.addMouseListener(this);
    }

    /**
     * constructs labelled area.
     */
    public LabeledArea(JLabel label, int rowNum, int columnNum) {
        super("", rowNum, columnNum);
        setColumns(columnNum);
        setRows(rowNum);
        label.addMouseListener(this);
    }

    /**
     * constructs labelled area.
     */
    public LabeledArea(JLabel label, String text, int rowNum) {
        super();
        setRows(rowNum);
        setText(text);
        label.addMouseListener(this);
    }

    /**
     * constructs labelled area.
     */
    public LabeledArea(JLabel label, String text, int rowNum, int columnNum) {
        super("", rowNum, columnNum);
        setText(text);
        label.addMouseListener(this);
    }

    /**
     * constructs labelled area.
     */
    public LabeledArea(JLabel label, String[] texts) {
        super();
        // One row per element; texts must not be null.
        setRows(texts.length);
        setTexts(texts);
        label.addMouseListener(this);
    }

    /**
     * constructs labelled area.
     */
    public LabeledArea(JLabel label, String[] texts, int rowNum) {
        super();
        setRows(rowNum);
        setTexts(texts);
        label.addMouseListener(this);
    }

    /**
     * constructs labelled area.
     */
    public LabeledArea(JLabel label, String[] texts,
                       int rowNum, int columnNum) {

        super("", rowNum, columnNum);
        setTexts(texts);
        label.addMouseListener(this);
    }

    /**
     * sets the text to be displayed in the panel.
     */
    public void setTexts(String[] texts) {
        // Lines are joined by UtilString.singleLine, while getTexts splits the text on "\n".
        setText(UtilString.singleLine(texts));
    }

    /**
     * gets the texts currenetly set in the field.
     */
    public String[] getTexts() {
        return UtilString.divide(getText(), "\n");
    }

    /**
     * event handler for mouse events.
     */
    public void mouseEntered(MouseEvent e) {

    }

    /**
     * event handler for mouse events.
     */
    public void mouseExited(MouseEvent e) {

    }

    /**
     * event handler for mouse events.
     */
    public void mousePressed(MouseEvent e) {

    }

    /**
     * event handler for mouse events.
     */
    public void mouseReleased(MouseEvent e) {

    }

    /**
     * event handler for mouse events.
     */
    public void mouseClicked(MouseEvent e) {

        // Selecting before focusing means the next keystroke replaces the whole contents.
        selectAll();
        requestFocus();
    }

    /**
     * event handler for keys.
     */
    public void keyPressed(KeyEvent e) {
        // When this is registered as a key listener, Tab moves focus onward. Consuming the event
        // stops the area from inserting a tab character.
        if (e.getKeyCode() == KeyEvent.VK_TAB) {
            transferFocus();
            e.consume();
        }
    }

    /**
     * event handler for keys.
     */
    public void keyReleased(KeyEvent e) {

    }

    /**
     * event handler for keys.
     */
    public void keyTyped(KeyEvent e) {

    }

    /**
     * just paints component.
     */
    public void paint(Graphics g) {
        super.paint(g);
    }
}
