/*
 * Asks a question in a modal dialog with Yes, No and an optional Cancel button, and records the
 * answer as one of the YES, NO or CANCEL constants. The constructor lays out the dialog, centers
 * it over the parent and calls show(), which blocks until actionPerformed or windowClosing hides
 * it. The static dialog helpers rely on this by reading getChoice() right after construction.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class YesNoDialog extends JDialog implements ActionListener, WindowListener {
	public static final int YES=1;
	public static final int NO=0;
	public static final int CANCEL=-1;

	private static final String defaultTitle="Question";

    private JButton yes, no, cancel;

	/**
	 * Holds YES (1), NO (0) or CANCEL (-1); read it through getChoice once the constructor has
	 * returned.
	 */
	private int choice;

	public YesNoDialog(JFrame parent, String message) {
		this(parent, message, true);
	}

	public YesNoDialog(JFrame parent, String message,
					   boolean cancelButton) {
		super(parent, defaultTitle, true);
		
		Container container=getContentPane();
		JLabel label=new JLabel(message); {
			Font font=label.getFont();
			// The label font grows by a quarter in integer math, e.g. 16 becomes 20.
			label.setFont(new Font(font.getName(), Font.PLAIN,
								   font.getSize()*5/4));
			label.setForeground(Color.black);
			label.setBorder(new EmptyBorder(15, 15, 15, 15));
		}
		container.add(label, BorderLayout.NORTH);
		JPanel panel=new JPanel(new FlowLayout());
		yes=new JButton("Yes");
		panel.add(yes);
		yes.addActionListener(this);
		yes.setDefaultCapable(true);
		no=new JButton("No");
		panel.add(no);
		no.addActionListener(this);
		// Without a cancel button the cancel field stays null, and windowClosing checks that to
		// decide whether closing counts as an answer.
		if (cancelButton) {
			cancel=new JButton("Cancel");
			panel.add(cancel);
			cancel.addActionListener(this);
		}
		container.add(panel, BorderLayout.CENTER);

		addWindowListener(this);
		// CANCEL stays the answer when the window is closed with no cancel button, because
		// JDialog hides on close by default and windowClosing then sets nothing.
		choice=CANCEL;

		// center the dialog over the parent, clamped to the screen origin
		pack();
		Point point=parent.getLocation();
		Dimension parentDim=parent.getSize();
		Dimension dim=getSize();
		// Example: a parent at (0,0) sized 400x300 and a dialog of 500x100 give x=-50, which is
		// clamped to 0, and y=100.
		point.x+=(parentDim.width-dim.width)/2;
		point.x=(0>point.x)?0:point.x;
		point.y+=(parentDim.height-dim.height)/2;
		point.y=(0>point.y)?0:point.y;
		setLocation(point);

		show();
	}

	public int getChoice() {
		return choice;
	}

	/**
	 * This form always adds a Cancel button and returns once the user answers or the window is
	 * closed.
	 */
	public static int dialog(JFrame parent, String message) {
		YesNoDialog dlg=
			new YesNoDialog(parent, message);
		return dlg.getChoice();
	}

	public static int dialog(JFrame parent, String message,
							 boolean cancelButton) {
		YesNoDialog dlg=
			new YesNoDialog(parent, message, cancelButton);
		return dlg.getChoice();
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource()==yes) {
			choice=YES;
        } else if (evt.getSource()==no) {
			choice=NO;
        } else {
			choice=CANCEL;
		}
		hide();
	}

	public void windowActivated(WindowEvent evt) {}
	// closing the window only counts as cancel when a cancel button exists
	public void windowClosing(WindowEvent evt) {
		if (cancel!=null) {
			choice=CANCEL;
			hide();
		}
	}
	public void windowClosed(WindowEvent evt) {}
	public void windowDeactivated(WindowEvent evt) {}
	public void windowDeiconified(WindowEvent evt) {}
	public void windowIconified(WindowEvent evt) {}
	public void windowOpened(WindowEvent evt) {}
}
