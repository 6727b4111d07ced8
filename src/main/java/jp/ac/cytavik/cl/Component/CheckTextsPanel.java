package jp.ac.cytavik.cl.Component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import jp.ac.cytavik.cl.util.UtilString;

/**
 * CheckTextPanel
 * is the JPanel consisted of JCheckBoxes and JTextFields
 */
public class CheckTextsPanel
    extends JPanel
    implements ItemSelectable, ItemListener {

    /**
     * One row per index: checks[i] sits beside fields[i], and both arrays always have fieldNum
     * entries.
     */
    private JPanel panel;           // components
    private JCheckBox[] checks;
    private JTextField[] fields;
    private JScrollPane scrollPane;

    private Vector vector = new Vector();   // event listeners
    private boolean changing = false;       // true while a click's level is being set

    private int fieldNum;   // number of text fields
    private int columns;    // number of columns of text fields
    private int gap;        // gap between component and text field

    // initial parameters
    private static int defaultFieldNum = 5;
    private static int defaultColumns = 16;
    private static int defaultGap = 1;

    /**
     * constructs checktextpanel with default number of the fields.
     */
    public CheckTextsPanel() {
        this(defaultFieldNum, defaultColumns);
    }

    /**
     * constructs checktextpanel with specified number of the fields.
     */
    public CheckTextsPanel(int size, int columns) {
        // A size of zero is allowed: the arrays are empty and setFields adds nothing to the panel.
        this.fieldNum = size;
        this.columns = columns;
        gap = defaultGap;

        // creates components and textfields and addes listeners
        checks = new JCheckBox[fieldNum];
        fields = new JTextField[fieldNum];
        for (int i = 0; i < fieldNum; i++) {
            checks[i] = new JCheckBox();
            // Each checkbox reports to this panel, which turns one click into a level change (see
            // itemStateChanged).
            checks[i].addItemListener(this);
            fields[i] = new JTextField(this.columns);
        }
        setFields();
    }

    /**
     * sets the panel layout.
     */
    private void setFields() {

        // Clears earlier children first, so a repeated call does not stack a second scroll pane.
        removeAll();
        setLayout(new BorderLayout());
        if (fieldNum == 0) {
            return;
        }
        panel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        // Checkboxes go in column 1 and fields in column 0 with weight 1. The fields take all
        // spare width and the checkboxes keep their preferred size at the right edge. Because
        // gridy stays relative, each pair added forms the next row.
        c.gridx = 1;

        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.weightx = 1;
        c2.fill = GridBagConstraints.BOTH;

        for (int i = 0; i < fieldNum; i++) {
            panel.add(checks[i], c);
            panel.add(fields[i], c2);
       }

       // The grid is put NORTH in a BorderLayout wrapper so rows keep their preferred height at
       // the top instead of stretching to fill the viewport.
       Container container2 = new JPanel(new BorderLayout());
       container2.add(panel, BorderLayout.NORTH);

        // sets up scrollpane
        scrollPane = new JScrollPane
            (container2,
             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(scrollPane, BorderLayout.CENTER);
        validate();
    }

    /**
     * gets the level of checkpanel.
     */
    public int getLevel() {
        // The level is the count of leading selected boxes: on, on, off, on gives 2. It equals
        // checks.length when every box is selected.
        for (int i = 0; i < checks.length; i++) {
            if (! checks[i].isSelected()) return i;
        }
        return checks.length;
    }

    /**
     * sets the level of checkpanel.
     */
    public void setLevel(int level) {
        // Selects exactly the first level boxes, so level 3 on five boxes gives on, on, on, off,
        // off. Only boxes whose state differs are touched. A negative level clears all boxes, and
        // one above the count selects all.
        for (int i = 0; i < checks.length; i++) {
            if (checks[i].isSelected() != (i < level))
                checks[i].setSelected(i < level);
        }
    }

    /**
     * gets the text currently set in the panel.
     */
    public String getText() {

        return getText("\n");
    }

    /**
     * gets the text currently set in the panel.
     */
    public String getText(String newLineMark) {

        // finds the last non-empty field
        int lastFilled = -1;
        // Trailing empty fields are dropped but inner ones are kept: "a", "", "b", "", "" gives
        // lastFilled = 2.
        for (int i = fieldNum - 1; i >= 0; i--) {
            if (! UtilString.nullEquals(fields[i].getText(), "")) {
                lastFilled = i;
                break;
            }
        }

        // constructs the return value
        String text = "";
        // Every line is preceded by the mark, so the result starts with it: "a", "b" with "\n"
        // gives "\na\nb". If all fields are empty the result is "".
        for (int i = 0; i <= lastFilled ; i++)
            text += newLineMark + fields[i].getText();

        return text;
    }

    /**
     * sets the text to be displayed in the panel.
     */
    public void setText(String text) {
        setTexts(UtilString.divide(text, "\n"));
    }

    /**
     * gets the texts currently set in the panel.
     */
    public String[] getTexts() {
        int lastFilled = -1;
        for (int i = fieldNum - 1; i >= 0; i--) {
            if (! UtilString.nullEquals(fields[i].getText(), "")) {
                lastFilled = i;
                break;
            }
        }

        // Yields an empty array, never null, when no field has text.
        String[] texts = new String[lastFilled + 1];
        for (int i = 0; i <= lastFilled; i++)
            texts[i] = fields[i].getText();

        return texts;
    }

    /**
     * sets the texts to be displayed in the panel.
     */
    public void setTexts(String[] texts) {
        for (int i = 0; i < fieldNum; i++) {
            // Texts beyond fieldNum are ignored and fields without a matching text are cleared.
            // texts must not be null.
            if (i < texts.length) fields[i].setText(texts[i]);
            else fields[i].setText("");
        }
    }

    /**
     * sets focus to the first textfield
     */
    public void requestFocus() {
        if (fields.length > 0) fields[0].requestFocus();
    }

    /**
     * gets preferred size of the displayed panel.
     */
    public Dimension getPreferredSize() {
        if (fieldNum == 0) return super.getPreferredSize();
        // Asks for two field rows of height and scrolls the rest. The extra 8 pixels of width
        // leave room for the vertical scroll bar.
        return new Dimension
            (super.getPreferredSize().width + 8,  // + bar width
             fields[0].getPreferredSize().height * 2);
    }

    /**
     * sets editable attribute of the text fields.
     */
    public void setEditable(boolean b) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEditable(b);
        }
    }

    /**
     * sets foreground color of the text fields.
     */
    public void setForegrounds(Color color) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setForeground(color);
        }
    }

    /**
     * sets background color of the text fields.
     */
    public void setBackgrounds(Color color) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setBackground(color);
        }
    }

    /** event handler **/

    /**
     * adds event listener to the panel.
     */
    public void addItemListener(ItemListener listener) {
        vector.addElement(listener);
    }

    /**
     * removes event listener to the panel.
     */
    public void removeItemListener(ItemListener listener) {
        vector.removeElement(listener);
    }

    /**
     * always returns null.
     */
    public Object[] getSelectedObjects() {
        // Listeners read the state through getLevel rather than from the event item.
        return null;
    }

    /**
     * event handler for checkbox.
     */
    public void itemStateChanged(ItemEvent e) {

        // setLevel changes other boxes, and each change re-enters this handler. Those events are
        // ignored, so listeners are told once for one click.
        if (changing) return;
        changing = true;

        // finds the changed component
        for (int i = 0; i < checks.length; i++) {
            if (e.getSource() == checks[i]) {
                if (checks[i].isSelected())
                    setLevel(i + 1);
                else
                    setLevel(i);
            }
        }
        changing = false;

        // Listeners see this panel as both source and item, not the checkbox. The event id and the
        // state change are copied from the original event.
        ItemEvent e2 = new ItemEvent(this, e.getID(), this,
                                     e.getStateChange());

        for (int i = 0; i < vector.size(); i++) {
            ((ItemListener)vector.elementAt(i)).itemStateChanged(e2);
        }
    }    

    /**
     * adds inputmethodlistener to the panel.
     */
    public void addInputMethodListener(InputMethodListener listener) {
        // Only reaches fields that exist at call time.
        for (int i = 0; i < fields.length; i++) {
            fields[i].addInputMethodListener(listener);
        }
    }

    /**
     * removes inputmethodlistener to the panel.
     */
    public void removeInputMethodListener(InputMethodListener listener) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].removeInputMethodListener(listener);
        }
    }
}
