/*
 * Turns a HierarchySet tree into a cascading menu: children with no subsets of their own become
 * plain items, and the others become nested HierarchyMenus that all point to the same root. A
 * click on an item at any depth stores the chosen hierarchy's elements in the root's selection,
 * and the root then notifies its own listeners. Listeners and getSelection are therefore only
 * useful on the root; a nested menu's selection stays null and its listener list is never fired.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jp.ac.cytavik.cl.util.HierarchySet;

public class HierarchyMenu
    extends JMenu
    implements ActionListener {

    // hierarchy shown by this menu
    private HierarchySet hierarchySet;
    private JMenuItem cloneMenu;
    private JMenuItem[] subMenues;

    /**
     * The top menu of the tree; it refers to itself when no root is passed.
     */
    private HierarchyMenu root;
    /**
     * Elements of the last chosen hierarchy; null until the first click.
     */
    private String[] selection;

    private Vector vector = new Vector();   // action listeners

    public HierarchyMenu(HierarchySet hs) {

        this(hs, false);
    }

    public HierarchyMenu(HierarchySet hs, boolean isThereCloneMenu) {

        this(hs, isThereCloneMenu, null);
    }

    public HierarchyMenu(HierarchySet hs, boolean isThereCloneMenu,
                         HierarchyMenu root) {

        this.hierarchySet = hs;
        if (root == null) this.root = this;
        else this.root = root;
        selection = null;

        setText(hierarchySet.getElement());

        // menu item selecting this set itself
        if (isThereCloneMenu) {
            // Optional first entry that selects this menu's own set rather than one of its
            // children.
            cloneMenu = new JMenuItem(hierarchySet.getElement());
            cloneMenu.addActionListener(this);
            add(cloneMenu);
        }

        HierarchySet[] subsets = hierarchySet.getSubsets();
        subMenues = new JMenuItem[subsets.length + 1];
        for (int i = 0; i < subsets.length; i++) {
            if (subsets[i].getSubsets().length == 0) {
                subMenues[i] = new JMenuItem(subsets[i].getElement());
                subMenues[i].addActionListener(this);
            }
            else {
                // Inner nodes recurse with the same clone setting and the shared root, so every
                // level reports to one place.
                subMenues[i] =
                    new HierarchyMenu(subsets[i], isThereCloneMenu, this.root);
            }
            add(subMenues[i]);
        }
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == cloneMenu) {
            // A clone item selects the set that owns this menu.
            root.selection = hierarchySet.getHierarchy().getElements();
        }
        else {
            HierarchySet[] subsets = hierarchySet.getSubsets();
            // Only the leaf items added in this menu are compared; clicks inside nested menus are
            // handled by those menus' own actionPerformed.
            for (int i = 0; i < subsets.length; i++) {
                if (e.getSource() == subMenues[i]) {
                    root.selection = subsets[i].getHierarchy().getElements();
                }
            }
        }

        // Always fired on the root, so the new ActionEvent carries the root as source whichever
        // level was clicked.
        root.fireSelectAction(e);
    }

    /***** Listener Methods *****/
    /*
     * Registers a listener for selection actions of this menu.
     */
    public synchronized void addSelectActionListener(ActionListener l) {
        vector.addElement(l);
    }

    /*
     * Unregisters a listener for selection actions of this menu.
     */
    public synchronized void removeSelectActionListener(ActionListener l) {
       vector.removeElement(l);
    }

    protected void fireSelectAction(ActionEvent c) {

        // Keeps the id, command and modifiers of the item's event but replaces the source with
        // this menu.
        ActionEvent e = new ActionEvent
            (this, c.getID(), c.getActionCommand(), c.getModifiers());
        for (int i = 0; i < vector.size(); i++) {
            ((ActionListener) vector.elementAt(i)).actionPerformed(e);
        }
    }

    /***** accessor methods *****/
    public String[] getSelection() {
        // Read this from the root after a select action; nested menus return null.
        return selection;
    }
}
