package jp.ac.cytavik.cl.Component;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * LabeledField
 * is the JTextField whose Label is specified.
 */
public class LabeledField
    extends JTextField
    implements MouseListener {

    private JLabel label;   // labeled component

    /**
     * constructs default labeledField.
     */
    public LabeledField() {
        super();
    }

    /**
     * constructs labeled field with the JLabel specified.
     */
    public LabeledField(JLabel label) {
        super();
        // A click on the label routes to mouseClicked, which selects and focuses this field.
        label.addMouseListener(this);
    }

    /**
     * constructs labeled field with the JLabel and # of columns specified.
     */
    public LabeledField(JLabel label, int columnNum) {
        super(columnNum);
        label.addMouseListener(this);
    }

    /**
     * constructs labeled field with the JLabel and text specified.
     */
    public LabeledField(JLabel label, String text) {
        super();
        setText(text);
        label.addMouseListener(this);
    }

    /**
     * constructs labeled field with the JLabel and
     * text and # of columns specified.
     */
    public LabeledField(JLabel label, String text, int columnNum) {
        super(columnNum);
        setText(text);
        label.addMouseListener(this);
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
        // Selecting everything first means typing after a label click replaces the whole value.
        selectAll();
        requestFocus();
    }
}
