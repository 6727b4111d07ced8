/*
 * Shows rows of a checkbox beside an editable combo box, where the combos form a cascading path
 * through a HierarchySet. Choosing or typing a value in row n stores it in values, and
 * setCandidates(n) fills row n+1 with the children found for the path values[0..n] while clearing
 * every row after it. The modifying flag is raised whenever the code itself changes the combos, so
 * that the action events those changes fire are ignored by actionPerformed. setHierarchySet must
 * be called before any candidates appear; until then the candidate methods return at once. The
 * checkboxes form a level exactly as in CheckTextsPanel and are reported to item listeners with
 * this panel as the source.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.ac.cytavik.cl.util.Hierarchy;
import jp.ac.cytavik.cl.util.HierarchySet;
import jp.ac.cytavik.cl.util.UtilString;

public class HierarchyPanel
    extends JPanel
    implements ActionListener, ItemSelectable, ItemListener {

    private JPanel panel;   // components
    private JCheckBox[] checks;
    private JComboBox[] fields;
    private JScrollPane scrollPane;

    private Vector vector = new Vector();   // event Listeners

    private HierarchySet set;
    /**
     * Committed value of each row, kept apart from what the combo shows; the cascade reads its
     * paths from here.
     */
    private String[] values;    // values
    private int fieldNum;      // number of components
    private int columns;       // number of columns for text fields
    private int gap;           // gap between components

    /**
     * True while the code changes combo contents; it suppresses actionPerformed.
     */
    private boolean modifying;   // under modification state
    private boolean changing = false;   // true while a click's level is being set
    /**
     * Fixed combo size, computed on the first getPreferredSize call.
     */
    private Dimension size;

    // initial parameters
    private static int defaultFieldNum = 5;  // number of components
    private static int defaultComboWidth = 100;  // width of combo boxes
    private static int defaultGap = 0;         // gap between components

    public HierarchyPanel() {

        this(defaultFieldNum);
    }

    public HierarchyPanel(int size) {

        // initializes components
        this.fieldNum = size;
        gap = defaultGap;
        modifying = false;
        this.size = null;

        // creates components and textfields and addes listeners
        checks = new JCheckBox[fieldNum];
        fields = new JComboBox[fieldNum];
        values = new String[fieldNum];
        for (int i = 0; i < fieldNum; i++) {
            checks[i] = new JCheckBox();
            checks[i].addItemListener(this);
            fields[i] = new JComboBox();
            fields[i].setSize(defaultComboWidth, fields[i].getSize().height);
            fields[i].addActionListener(this);
            // Editable, so a typed value not in the list also reaches actionPerformed and is
            // stored in values.
            fields[i].setEditable(true);
            values[i] = null;
        }
        setFields();
    }

    private void setFields() {
        removeAll();
        setLayout(new BorderLayout());
        if (fieldNum == 0) {
            return;
        }
        panel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;

        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.weightx = 1;
        c2.fill = GridBagConstraints.BOTH;

        for (int i = 0; i < fieldNum; i++) {
            panel.add(checks[i], c);
            panel.add(fields[i], c2);
       }

       // Keeping the grid at NORTH of a wrapper holds the rows at the top when the scroll pane is
       // taller than they are.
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

    public synchronized void setHierarchySet(HierarchySet hs) {

        // Set before the combo changes below, so their action events do not cascade.
        modifying = true;

        set = hs;
        // With null, the rows are left as they are and later setCandidates calls return early.
        if (hs == null) {
            modifying = false;
            return;
        }

        HierarchySet[] subsets = hs.getSubsets();
        fields[0].removeAllItems();
        for (int i = 0; i < subsets.length; i++) {
            fields[0].addItem(subsets[i].getElement());
        }
        // Row 0 is left with no selection, and setCandidates(0) then rebuilds the rows below from
        // values[0].
        fields[0].setSelectedIndex(-1);
        setCandidates(0);

        modifying = false;
    }

    /**
     * Rebuilds rows 1 onward from values. For values {A, B, null}, row 1 gets the children of path
     * {A} with B selected, row 2 gets the children of {A, B}, and the loop stops because values[2]
     * is null. Row 0 is not rebuilt. The previous modifying state is saved and restored, so the
     * method can run inside or outside another change.
     */
    public void setCandidates() {
        if (set == null) return;
        boolean modified = modifying;
        modifying = true;

        int i;
        for (i = 1; i < fieldNum && values[i - 1] != null; i++) {
            String[] s = new String[i];
            System.arraycopy(values, 0, s, 0, i);
            HierarchySet fs = set.find(new Hierarchy(s));
            // A path missing from the set stops the rebuild; that row and every row after it are
            // cleared below.
            if (fs == null) break;
            HierarchySet[] subsets = fs.getSubsets();
            if (subsets == null) break;
            if (fields[i].getItemCount() > 0) fields[i].removeAllItems();

            for (int j = 0; j < subsets.length; j++) {
                fields[i].addItem(subsets[j].getElement());
            }
            fields[i].setSelectedItem(values[i]);
        }

        // Clears all rows from the first one that was not filled; the selection is reset only when
        // one is still showing.
        for (int j = i; j < fieldNum; j++) {
            if (fields[j].getItemCount() > 0) fields[j].removeAllItems();
            values[j] = null;
            if (! UtilString.nullEquals((String)fields[j].getSelectedItem(), null))
                fields[j].setSelectedIndex(-1);
        }
        modifying = modified;
    }

    /**
     * Refreshes the rows after row nth once its value has changed. It does not set modifying
     * itself and relies on the caller (actionPerformed or setHierarchySet) to have set it. It does
     * nothing when nth is the last row.
     */
    public void setCandidates(int nth) {

        if (set == null) return;
        else if (nth + 1 >= fields.length) return;

        // if current value is set to null
        if (values[nth] == null) {

            for (int j = nth + 1; j < fields.length; j++) {
                if (fields[j].getItemCount() > 0) fields[j].removeAllItems();
                values[j] = null;
                if (! UtilString.nullEquals((String)fields[j].getSelectedItem(), null)) {
                    fields[j].setSelectedIndex(-1);
                }
            }
        }

        else {

            if (fields[nth + 1].getItemCount() > 0) fields[nth + 1].removeAllItems();
            values[nth + 1] = null;
            fields[nth + 1].setSelectedIndex(-1);

            // The path is the first nth + 1 values; for nth = 1 and values {A, B, ...} the key is
            // {A, B}.
            String[] key = new String[nth + 1];
            System.arraycopy(values, 0, key, 0, nth + 1);

            HierarchySet fs = set.find(new Hierarchy(key));
            if (fs != null) {
                HierarchySet[] subsets = fs.getSubsets();
                if (subsets != null && subsets.length > 0) {
                    for (int j = 0; j < subsets.length; j++) {
                        fields[nth + 1].addItem(subsets[j].getElement());
                    }
                    fields[nth + 1].setSelectedIndex(-1);
                }
            }

            for (int j = nth + 2; j < fields.length; j++) {
                if (fields[j].getItemCount() > 0) fields[j].removeAllItems();
                values[j] = null;
                if (! UtilString.nullEquals((String)fields[j].getSelectedItem(), null))
                    fields[j].setSelectedIndex(-1);
            }

            // Only when the next row received candidates does it take focus and open its list,
            // leading the user down the path.
            if (fields[nth + 1].getItemCount() > 0) {
                fields[nth + 1].requestFocus();
                fields[nth + 1].showPopup();
            }
        }
    }

    /**
     * Counts the checked boxes from the top up to the first unchecked one; checked, checked,
     * unchecked gives 2.
     */
    public int getLevel() {
        for (int i = 0; i < checks.length; i++) {
            if (! checks[i].isSelected()) return i;
        }
        return checks.length;
    }

    /**
     * Checks the first level boxes and clears the others, touching only boxes whose state differs,
     * so fewer item events are fired.
     */
    public void setLevel(int level) {
        for (int i = 0; i < checks.length; i++) {
            if (checks[i].isSelected() != (i < level))
                checks[i].setSelected(i < level);
        }
    }

    public String getText() {

        return getText("\n");
    }

    /**
     * Each value is prefixed with newLineMark, so the rows A and B give "\nA\nB"; inner empty rows
     * are kept and trailing ones dropped. Unlike CheckTextsPanel, it returns null when every row
     * is empty.
     */
    public String getText(String newLineMark) {

        int lastFilled = -1;
        for (int i = fieldNum - 1; i >= 0; i--) {
            if (fields[i].getSelectedItem() != null && ! UtilString.nullEquals((String)fields[i].getSelectedItem(), "")) {
                lastFilled = i;
                break;
            }
        }

        if (lastFilled == -1) return null;

        String text = "";
        for (int i = 0; i <= lastFilled ; i++)
            text += newLineMark + fields[i].getSelectedItem();

        return text;
    }

    public void setText(String text) {
        setTexts(UtilString.divide(text, "\n"));
    }

    /**
     * Returns an empty array when every row is empty.
     */
    public String[] getTexts() {

        int lastFilled = -1;
        for (int i = fieldNum - 1; i >= 0; i--) {
            if (fields[i].getSelectedItem() != null && ! UtilString.nullEquals((String)fields[i].getSelectedItem(), "")) {
                lastFilled = i;
                break;
            }
            else lastFilled = -1;
        }

        String[] texts = new String[lastFilled + 1];
        for (int i = 0; i <= lastFilled; i++)
            texts[i] = (String)fields[i].getSelectedItem();

        return texts;
    }

    /**
     * Writes the combos and values directly under modifying, so no cascade runs and the candidate
     * lists are not rebuilt; setEnabled(true) rebuilds them through setCandidates. A null array
     * clears every row.
     */
    public synchronized void setTexts(String[] texts) {

        modifying = true;

        for (int i = 0; i < fieldNum; i++) {
            if (texts != null && i < texts.length) {
                fields[i].setSelectedItem(texts[i]);
                values[i] = texts[i];
            }
            else {
                fields[i].setSelectedIndex(-1);
                values[i] = null;
            }
        }

        modifying = false;
    }

    public void requestFocus() {
        if (fields.length > 0) fields[0].requestFocus();
    }

    public void setEditable(boolean b) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEditable(b);
        }
    }

    /**
     * sets disable and enable.
     */
    public void setEnabled(boolean b) {
        // Only the combos are switched; the checkboxes keep their state. While row 0 is disabled,
        // actionPerformed ignores all events.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEnabled(b);
        }

        // Enabling refreshes the candidate lists from the stored values, for example after
        // setTexts.
        if (b) setCandidates();
    }

    /**
     * sets foreground color
     */
    public void setForegrounds(Color c) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setForeground(c);
        }
    }

    /**
     * sets background color
     */
    public void setBackgrounds(Color c) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setBackground(c);
        }
    }

    /**
     * returns maximum size
     */
    public Dimension getMaximumSize() {
        // Maximum and minimum equal the preferred size, so layouts keep the panel at a fixed
        // height.
        return getPreferredSize();
    }

    /**
     * returns minimum size
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * returns preferred size
     */
    public Dimension getPreferredSize() {
        // On the first call, row 0's preferred size is applied to every combo as its fixed size.
        // The panel asks for two rows of height, plus 8 pixels of width for the scrollbar.
        if (fieldNum == 0) return super.getPreferredSize();
        if (size == null) {
            size = fields[0].getPreferredSize();
            for (int i = 0; i < fieldNum; i++) {
                fields[i].setSize(size);
                fields[i].setPreferredSize(size);
                fields[i].setMinimumSize(size);
                fields[i].setMaximumSize(size);
            }
        }
        return new Dimension
            (super.getPreferredSize().width + 8,  // + bar width
             size.height * 2);
    }

    /**
     * action handler (when one of combo boxes is selected)
     */
    public synchronized void actionPerformed(ActionEvent e) {

        // Ignores events fired by the code's own changes and every event while disabled.
        if (modifying || ! fields[0].isEnabled()) return;
        modifying = true;

        for (int i = 0; i < fields.length; i++) {
            // Only the row that fired, and only when its selection differs from its stored value,
            // so an event repeating the same value is dropped.
            if (e.getSource() == fields[i] &&
                ! UtilString.nullEquals(values[i], (String)fields[i].getSelectedItem())) {

                // if null (typically right after setCandidates)
                // set the next one as candidate
                if (UtilString.nullEquals((String)fields[i].getSelectedItem(), null)) {
                    values[i] = null;
                    // A cleared row empties all the rows after it.
                    setCandidates(i);
                }

                // if not null (items have been typed)
                else {

                    // sets the next one
                    values[i] = (String)fields[i].getSelectedItem();
                    // A new value, picked or typed, loads the children of the path ending at this
                    // row into the next row.
                    setCandidates(i);
                }
            }
        }

        modifying = false;
    }

    /**
     * item listener (when checkboxes are changed)
     */
    public void itemStateChanged(ItemEvent e) {

        // As in CheckTextsPanel, the events of the boxes that setLevel changes are ignored.
        if (changing) return;
        // Set before setLevel so that the events fired by the boxes it changes return at the check
        // above.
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

        // Listeners get this panel as source and item, with the id and state change copied from
        // the checkbox event.
        ItemEvent e2 = new ItemEvent(this, e.getID(), this,
                                     e.getStateChange());

        for (int i = 0; i < vector.size(); i++) {
            ((ItemListener)vector.elementAt(i)).itemStateChanged(e2);
        }
    }    

    /**
     * returns null
     */
    public Object[] getSelectedObjects() {
        
        // Items are not reported; listeners should read getLevel instead.
        return null;
    }

    /**
     * adds item listener
     */
    public void addItemListener(ItemListener l) {

        // Listeners are fired in the order they were added, each time a checkbox click has set the
        // level.
        vector.addElement(l);
    }

    /**
     * removes item listener
     */
    public void removeItemListener(ItemListener l) {

        vector.removeElement(l);
    }

    /**
     * adds inputmethod listener.
     */
    public void addInputMethodListener(InputMethodListener listener) {
        // Registered on each combo box itself, so every row reports input method events to the
        // same listener.
        for (int i = 0; i < fields.length; i++) {
            fields[i].addInputMethodListener(listener);
        }
    }

    /**
     * removes inputmethod listener.
     */
    public void removeInputMethodListener(InputMethodListener listener) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].removeInputMethodListener(listener);
        }
    }
}
