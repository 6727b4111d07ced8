/*
 * Presents a fixed number of single-line text fields stacked in one column inside a vertically
 * scrolling pane, and reads or writes them as a list of lines. The constructor creates the fields
 * and setFields lays them out. The getters drop trailing empty fields, while the setters and style
 * methods apply to every field.
 */
package jp.ac.cytavik.cl.Component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.InputMethodListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import jp.ac.cytavik.cl.util.UtilString;

public class TextsPanel extends JPanel {
	private static int defaultFieldNum=5;
	private static int defaultColumns=16;
	private static int defaultGap=1;

	private JTextField fields[];
	private JScrollPane scrollPane;

	private int fieldNum, columns;
	private int gap;

	public TextsPanel() {
		this(defaultFieldNum, defaultColumns);
	}

	public TextsPanel(int fieldN, int col) {
		fieldNum=fieldN;
		columns=col;
		gap=defaultGap;

		fields=new JTextField[fieldNum];
		for (int i=0; i<fieldNum; i++)
			fields[i]=new JTextField(columns);
		setFields();
	}

	private void setFields() {
		removeAll();

		setLayout(new BorderLayout());

		// With zero fields the panel stays empty and no scroll pane is created.
		if (fieldNum==0)
			return;

		Container fieldsPanel=new JPanel(new GridLayout(fieldNum, 1,
													 0, gap));
		for (int i=0; i<fieldNum; i++)
			fieldsPanel.add(fields[i]);

		scrollPane=new JScrollPane(fieldsPanel,
								   JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
								   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(scrollPane, BorderLayout.CENTER);

		validate();
	}

	public String getText() {
		return getText("\n");
	}

	/**
	 * Joins only the fields up to the last non-empty one, and the separator comes before every
	 * field. For example, "a", "", "b", "" with "\n" give "\na\n\nb", and all-empty fields give
	 * "".
	 */
	public String getText(String separator) {
		int maxNotNull=-1;
		for (int i=fieldNum-1; i>=0; i--) {
			if (!UtilString.nullEquals(fields[i].getText(), "")) {
				maxNotNull=i;
				break;
			}
		}
		String text="";
		for (int i=0; i<=maxNotNull; i++) {
			text = text + separator + fields[i].getText();
		}
		return text;
	}

	public void setText(String text) {
		setTexts(UtilString.divide(text, "\n"));
	}

	/**
	 * Keeps empty fields that come before the last non-empty one, e.g. "a", "", "b", "", "" yields
	 * three elements; all-empty fields yield a zero-length array.
	 */
	public String[] getTexts() {
		int maxNotNull=-1;
		for (int i=fieldNum-1; i>=0; i--) {
			if (!UtilString.nullEquals(fields[i].getText(), "")) {
				maxNotNull=i;
				break;
			} else
				maxNotNull=-1;
		}
		String texts[]=new String[maxNotNull+1];
		for (int i=0; i<=maxNotNull; i++)
			texts[i]=fields[i].getText();
		return texts;
	}

	/**
	 * Texts beyond the field count are dropped and fields beyond the texts are cleared, so an
	 * empty array blanks every field.
	 */
	public void setTexts(String texts[]) {
		for (int i=0; i<fieldNum; i++) {
			if (i<texts.length) {
				fields[i].setText(texts[i]);
			} else {
				fields[i].setText("");
			}
		}
	}

	public void requestFocus() {
		if (fields.length>0)
			fields[0].requestFocus();
	}

	/**
	 * Height is twice one field's height, so about two rows show and the rest scroll; fields[0] is
	 * read here, so at least one field is needed.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(super.getPreferredSize().width+8,
							 fields[0].getPreferredSize().height*2);
	}

	public void setEditable(boolean s) {
		for (int i=0; i<fields.length; i++)
			fields[i].setEditable(s);
	}

	public void setForegrounds(Color color) {
		for (int i=0; i<fields.length; i++)
			fields[i].setForeground(color);
	}

	public void setBackgrounds(Color color) {
		for (int i=0; i<fields.length; i++)
			fields[i].setBackground(color);
	}

	public void addInputMethodListener(InputMethodListener l) {
		for (int i=0; i<fields.length; i++)
			fields[i].addInputMethodListener(l);
	}

	public void removeInputMethodListener(InputMethodListener l) {
		for (int i=0; i<fields.length; i++)
			fields[i].removeInputMethodListener(l);
	}
}
