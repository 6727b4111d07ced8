/*
 * Shows a modal dialog with a message, a list of choices, a read-only text area that displays the
 * detail string for the selected choice, and OK and Cancel buttons. The last constructor calls
 * show() on the modal dialog, so construction blocks until OK, Cancel or closing the window hides
 * it. Only then do getSelectedIndex and getSelectedIndexes report the outcome. OK stores the
 * list's selected indices, while Cancel and closing leave the selection null.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListDialog extends JDialog implements ActionListener, ListSelectionListener, WindowListener {
	/**
	 * Returned by getSelectedIndex after Cancel, after closing the window, or after OK with
	 * nothing selected.
	 */
	public static final int NOT_SELECTED = -1;
	private static final String defaultTitle = "List";
	private static final int defaultRows = 10;
	private static final int defaultColumns = 15;

	private JList list;
	private JTextArea area;
	private JButton ok;
	private JButton cancel;
	private String[] details;
	private int[] selection;	

	public ListDialog(JFrame parent, String message, String[] choices) {
		// Passes a detail array of the same length, all null, so valueChanged can index it for any
		// choice.
		this(parent,message,choices,new String[choices.length],false);
	}

	public ListDialog(JFrame parent, String message, String[] choices, String[] details) {
		this(parent,message,choices,details,false);
	}

	public ListDialog(JFrame parent, String message, String[] choices, String[] details, boolean multiple) {
		super(parent,defaultTitle,true);

		JLabel label = new JLabel(message);
		Font font = label.getFont();
		// Enlarges the message font by a quarter with integer division, e.g. 12 point becomes 15.
		label.setFont(new Font(font.getName(),Font.PLAIN,font.getSize()*5/4));
		label.setForeground(Color.black);
		label.setBorder(new EmptyBorder(15,15,15,15));
		add(label,BorderLayout.NORTH);

		Container main = new JPanel(new GridLayout(1,2));
		
		list = new JList(choices);
		list.setVisibleRowCount(defaultRows);
		list.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		main.add(list);
		// Kept as given and indexed by list position in valueChanged, so it needs an entry for
		// each choice.
		this.details = details;
		area = new JTextArea(defaultRows,defaultColumns);
		area.setEditable(false);
		area.setBackground(Color.gray.brighter());
		main.add(area);
		list.addListSelectionListener(this);
		add(main,BorderLayout.CENTER);

		JPanel panel = new JPanel(new FlowLayout());
		ok = new JButton("OK");
		panel.add(ok);
		ok.addActionListener(this);
		cancel = new JButton("Cancel");
		panel.add(cancel);
		cancel.addActionListener(this);
		add(panel,BorderLayout.SOUTH);

		addWindowListener(this);
		
		// Stays null until OK is pressed.
		selection = null;
		
		pack();
		Point p = parent.getLocation();
		Dimension ps = parent.getSize();
		Dimension ds = getSize();
		// Centers the dialog over the parent and clamps the left and top edges to 0. A parent at
		// (100,50) sized 800x600 with a 300x400 dialog gives (350,150). A 200x100 parent at (0,0)
		// gives x = -50, which becomes 0.
		p.x += (ps.width-ds.width)/2;
		if ( p.x < 0 ) 
			p.x = 0;
		p.y += (ps.height-ds.height)/2;
		if ( p.y < 0 ) 
			p.y = 0;
		setLocation(p);
		// The dialog is modal, so this call returns only after actionPerformed or windowClosing
		// hides it.
		show();
	}

	public int getSelectedIndex() {
		// A null selection means Cancel or close, and an empty array means OK with nothing
		// selected; both give NOT_SELECTED.
		if ( selection == null || selection.length == 0 )
			return NOT_SELECTED;
		else 
			return selection[0];
	}
	
	public int[] getSelectedIndexes() {
		// Null after Cancel or after closing the window.
		return selection;
	}
	
	public void actionPerformed(ActionEvent evt) {
		if ( evt.getSource() == cancel ) {
			selection = null;
		} else {
			// Any source other than cancel counts as OK.
			selection = list.getSelectedIndices();
		}
		hide();
	}

	/**
	 * Shows the details of the selected choice, of the first one when several are selected.
	 */
	public void valueChanged(ListSelectionEvent evt) {
		int i = list.getSelectedIndex();
		area.setText(i < 0 ? "" : details[i]);
	}

	public void windowActivated(WindowEvent evt) {}
	/**
	 * Closing the window is handled the same way as Cancel.
	 */
	public void windowClosing(WindowEvent evt) { selection = null; hide(); }
	public void windowClosed(WindowEvent evt) {}
	public void windowDeactivated(WindowEvent evt) {}
	public void windowDeiconified(WindowEvent evt) {}
	public void windowIconified(WindowEvent evt) {}
	public void windowOpened(WindowEvent evt) {}
}
