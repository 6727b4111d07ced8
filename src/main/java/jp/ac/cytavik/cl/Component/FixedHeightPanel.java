package jp.ac.cytavik.cl.Component;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * FixedHeightPanel
 * contains one component and each component added to the panel
 * expands to the width of the panel and its height is fixed.
 */
public class FixedHeightPanel
    extends JPanel {

    private final static int defaultHeight = 30;

    private int height;

    /**
     * constructs fixedheightpanel with the default height.
     */
    public FixedHeightPanel() {
        this(defaultHeight);
    }

    /**
     * constructs fixedheightpanel with the specified height.
     */
    public FixedHeightPanel(int height) {
        this.height = height;
        setLayout(new GridBagLayout());
    }

    /**
     * adds component to the fixedheightpanel.
     */
    public JComponent add(JComponent c) {

        // Each component takes column 0 at full width. With gridy left relative, later components
        // stack below earlier ones.
        GridBagConstraints gBC = new GridBagConstraints();
        gBC.gridx = 0;
        gBC.weightx = 1;
        gBC.fill = GridBagConstraints.BOTH;
        gBC.insets = new Insets(0, 0, 0, 0);

        super.add(c, gBC);
        return c;
    }

    /**
     * gets the fixed height of the panel.
     */
    public int getHeight() {
        // This overrides Component.getHeight, so callers get the configured height, not the
        // laid-out one.
        return height;
    }

    /**
     * sets the fixed height of the panel.
     */
    public void setHeight(int height) {
        // Does not revalidate; the new height is used at the next layout.
        this.height = height;
    }

    /**
     * gets preferred size of the displayed panel.
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Only the height is fixed; the width still comes from the children.
        d.height = height;
        return d;
    }
}
