/*
 * Shows a modal prompt with a message label, one text field and OK/Cancel buttons, and records
 * what the user entered. The constructor builds the layout, centers the window over the parent and
 * calls show(). For a modal dialog, show() blocks until hide() runs, so callers read getText()
 * only after construction returns. actionPerformed and windowClosing are the only places that set
 * the result and hide the dialog.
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
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import jp.ac.cytavik.cl.util.UtilString;

public class TextDialog extends JDialog implements ActionListener, WindowListener {
	private static final String defaultTitle="Text";
	private static final int defaultColumns=30;

    private JTextField field;
	private JButton ok, cancel;

	/**
	 * Result read by getText: null after Cancel or closing the window, otherwise the field's
	 * contents.
	 */
	private String text;

	public TextDialog(JFrame parent, String message) {
		this(parent, message, null);
	}

	public TextDialog(JFrame parent, String message, String def) {
		super(parent, defaultTitle, true);
		
		Container container=getContentPane();
		JLabel label=new JLabel(message); {
			Font font=label.getFont();
			// Enlarges the label font by a quarter with integer arithmetic, e.g. size 12 becomes
			// 15.
			label.setFont(new Font(font.getName(), Font.PLAIN,
								   font.getSize()*5/4));
			label.setForeground(Color.black);
			label.setBorder(new EmptyBorder(15, 15, 15, 15));
		}
		container.add(label, BorderLayout.NORTH);

		field=new JTextField(def, defaultColumns);
		container.add(field, BorderLayout.CENTER);
		// Pressing Enter in the field reaches actionPerformed with the field as source, so it is
		// handled the same as OK.
		field.addActionListener(this);
		JPanel panel=new JPanel(new FlowLayout());
		ok=new JButton("OK");
		panel.add(ok);
		ok.addActionListener(this);
		cancel=new JButton("Cancel");
		panel.add(cancel);
		cancel.addActionListener(this);
		container.add(panel, BorderLayout.SOUTH);

		addWindowListener(this);
		text=null;

		// center the dialog over the parent, clamped to the screen origin
		pack();
		Point point=parent.getLocation();
		Dimension parentDim=parent.getSize();
		Dimension dim=getSize();
		// Example: a parent at (100,50) sized 800x600 and a dialog of 300x150 give (350,275); a
		// negative coordinate is raised to 0.
		point.x+=(parentDim.width-dim.width)/2;
		point.x=(0>point.x)?0:point.x;
		point.y+=(parentDim.height-dim.height)/2;
		point.y=(0>point.y)?0:point.y;
		setLocation(point);

		show();
	}

	public String getText() {
		return text;
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource()==cancel) {
            text=null;
        } else {
			if (UtilString.nullEquals(field.getText(), "")) {
				text="";
            } else {
				text=field.getText();
			}
		}
		hide();
	}

	public void windowActivated(WindowEvent evt) {}
	public void windowClosing(WindowEvent evt) {
		text=null;
		hide();
	}
	public void windowClosed(WindowEvent evt) {}
	public void windowDeactivated(WindowEvent evt) {}
	public void windowDeiconified(WindowEvent evt) {}
	public void windowIconified(WindowEvent evt) {}
	public void windowOpened(WindowEvent evt) {}
}
