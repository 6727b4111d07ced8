/*
 * A Swing editor that walks a corpus one sentence at a time, shows the lattice of candidate morphs
 * for the sentence, and records the chosen path. showSentence takes a sentence's lattice from the
 * corpus. setLattice builds one NodeArea per candidate node, layoutNodes places each area by
 * character offset and row, and paintPanel draws the connections. Clicking a node makes the active
 * path the best path through that node and loads its morph into the editor. applyEdit writes the
 * editor back into that node and runs before any step that changes the picked node or the lattice.
 * The modified flag makes moving away ask whether to record, and record stores the active path in
 * the corpus and trains the analyzer on it.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.ac.cytavik.cl.Component.CheckTextsPanel;
import jp.ac.cytavik.cl.Component.FixedHeightPanel;
import jp.ac.cytavik.cl.Component.HierarchyMenu;
import jp.ac.cytavik.cl.Component.HierarchyPanel;
import jp.ac.cytavik.cl.Component.LabeledField;
import jp.ac.cytavik.cl.Component.MoveButtons;
import jp.ac.cytavik.cl.Component.MoveListener;
import jp.ac.cytavik.cl.Component.MultiEvent;
import jp.ac.cytavik.cl.Component.MultiListener;
import jp.ac.cytavik.cl.Component.PaintListener;
import jp.ac.cytavik.cl.Component.PaintPanel;
import jp.ac.cytavik.cl.Component.TextDialog;
import jp.ac.cytavik.cl.Component.YesNoDialog;
import jp.ac.cytavik.cl.util.Query;
import jp.ac.cytavik.cl.util.QueryResult;
import jp.ac.cytavik.cl.util.Reserve;
import jp.ac.cytavik.cl.util.TagReader;
import jp.ac.cytavik.cl.util.TimerThread;
import jp.ac.cytavik.cl.util.TimerThreadListener;
import jp.ac.cytavik.cl.util.UtilFile;
import jp.ac.cytavik.cl.util.UtilString;

/**
 * The main window: a sentence, the lattice of its candidate morphs as nodes, the morph of the
 * picked node for editing, and the corpus it is recorded into. Every text and setting comes from
 * the property file.
 */
public class VisualMorphs extends JFrame
    implements ActionListener, MoveListener, MultiListener, PaintListener, TimerThreadListener {

    /**
     * Lines between two active node areas are drawn in red; every other connection is drawn in
     * light gray.
     */
    private static final Color PATH_COLOR = Color.red;
    private static final Color LINE_COLOR = Color.lightGray;

    /**
     * Holds every label and setting; close writes the window's place, size, index and widths back
     * into it and saves it.
     */
    private VisualMorphsProperty property;
    private MorphAnalyzerHandler analyzer;
    private CorpusHandler corpus;
    /**
     * The corpus position of the shown sentence; it can equal corpus.length(), which is the empty
     * slot after the last sentence.
     */
    private int index;

    /**
     * Null when no sentence is shown; the active path holds node IDs without the begin and last
     * nodes.
     */
    private Lattice lattice;
    private int[] activePath = new int[0];
    /**
     * The node whose morph the editor shows; null leaves applyEdit doing nothing.
     */
    private Node picked;
    // true while the shown lattice holds edits that are not recorded
    private boolean modified;
    /**
     * One NodeArea per candidate node, in the order setLattice adds them, so the active path's
     * nodes come first.
     */
    private Vector nodeAreas = new Vector();
    /**
     * The hover timer; it is replaced on each entry into a node area and broken on exit and on
     * close.
     */
    private TimerThread timer;
    // the string the last find asked for
    private String lastFound = null;

    private JTextField sentenceField = new JTextField(40);
    private JTextField analyzeWidthField = new JTextField(6);
    private JTextField reanalyzeWidthField = new JTextField(6);
    private JButton analyzeButton = new JButton();
    private JButton partialButton = new JButton();
    private JButton cutoutButton = new JButton();
    private JButton cancelButton = new JButton();
    private JLabel bestCost = new JLabel();
    private JLabel activeCost = new JLabel();
    /**
     * layoutNodes places node areas on this panel with setBounds, and the panel calls back
     * paintPanel to draw their connections.
     */
    private PaintPanel paintPanel = new PaintPanel(null);
    /**
     * Word, base form, reading and pronunciation, in that order, matching the index order used by
     * showMorph, applyEdit and the Morph constructor.
     */
    private LabeledField[] fields = new LabeledField[4];
    private HierarchyPanel partOfSpeechPanel = new HierarchyPanel(4);
    private HierarchyPanel inflectionPanel = new HierarchyPanel(2);
    private CheckTextsPanel meaningPanel = new CheckTextsPanel(2, 10);
    private MoveButtons moveButtons = new MoveButtons();
    private JMenuItem propertyMenu = new JMenuItem();
    private JMenuItem analyzerMenu = new JMenuItem();
    private JMenuItem newAnalyzerMenu = new JMenuItem();
    private JMenuItem corpusMenu = new JMenuItem();
    private JMenuItem closeMenu = new JMenuItem();

    /**
     * Loads the property file, the analyzer profile and the corpus it names, then shows the window.
     * A property file that cannot be used and is not replaced ends the program.
     */
    public VisualMorphs(String propertyFile) throws Exception {
        // Closing the window goes through close(), so the property file is always saved first.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        // Without a usable property file, the frame is disposed before any listener or panel is
        // set up.
        if (!loadProperty(propertyFile)) {
            dispose();
            return;
        }
        paintPanel.setPaintListener(this);
        moveButtons.setMoveListener(this);
        // Listeners are added here once rather than in loadAll, because loadAll runs again
        // whenever a new property file is chosen.
        JButton[] buttons = {analyzeButton, partialButton, cutoutButton, cancelButton};
        JMenuItem[] items = {propertyMenu, analyzerMenu, newAnalyzerMenu, corpusMenu, closeMenu};
        for (int i = 0; i < buttons.length; i++) buttons[i].addActionListener(this);
        for (int i = 0; i < items.length; i++) items[i].addActionListener(this);
        loadAll();
        setVisible(true);
    }

    // Read the property file, asking to create it or to choose another while it cannot be used.
    private boolean loadProperty(String file) {
        VisualMorphsProperty p = new VisualMorphsProperty(file);
        // Each failed load asks the user: Yes writes a property file at that path and uses it if
        // the save succeeds. No, or a failed save, opens a chooser, and cancelling the chooser
        // gives false.
        while (!p.load()) {
            if (YesNoDialog.dialog(this, file + p.cannotUsePropertyDialog, false) == YesNoDialog.YES) {
                if (p.save()) break;
            }
            file = chooseFile(p.selectPropertyDialog, JFileChooser.FILES_ONLY, false);
            if (file == null) return false;
            p = new VisualMorphsProperty(file);
        }
        // property is replaced only on success, so a cancelled choice keeps the current settings.
        property = p;
        return true;
    }

    // Set every text and setting of the window from the property, then load analyzer and corpus.
    private void loadAll() throws Exception {
        setTitle("VisualMorphs - " + property.getFileName());
        analyzeButton.setText(property.analyzeButton);
        partialButton.setText(property.partialButton);
        cutoutButton.setText(property.cutoutButton);
        cancelButton.setText(property.cancelButton);
        analyzeWidthField.setText(property.analyzeWidth + "");
        reanalyzeWidthField.setText(property.reanalyzeWidth + "");
        propertyMenu.setText(property.propertyMenu);
        analyzerMenu.setText(property.analyzerMenu);
        newAnalyzerMenu.setText(property.newAnalyzerMenu);
        corpusMenu.setText(property.corpusMenu);
        closeMenu.setText(property.closeMenu);
        // Removing the old panels first lets a second call replace them instead of adding a second
        // set.
        getContentPane().removeAll();
        getContentPane().add(top(), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(paintPanel), BorderLayout.CENTER);
        getContentPane().add(editor(), BorderLayout.SOUTH);
        // The analyzer is loaded first, so its part of speech and inflection sets are already in
        // the panels when openCorpus shows the first sentence.
        loadAnalyzer();
        openCorpus();
        setLocation(property.windowLocationX, property.windowLocationY);
        setSize(property.windowWidth, property.windowHeight);
        validate();
    }

    private JPanel top() {
        JPanel line = new JPanel();
        line.add(sentenceField);
        line.add(analyzeButton);
        line.add(partialButton);
        line.add(cutoutButton);
        line.add(cancelButton);
        JPanel costs = new JPanel();
        costs.add(labeled(new JLabel(property.analyzeWidthLabel), analyzeWidthField));
        costs.add(labeled(new JLabel(property.reanalyzeWidthLabel), reanalyzeWidthField));
        costs.add(labeled(new JLabel(property.bestCostLabel), bestCost));
        costs.add(labeled(new JLabel(property.activeCostLabel), activeCost));
        JPanel top = new JPanel(new GridLayout(2, 1));
        top.add(line);
        top.add(costs);
        return top;
    }

    private JComponent editor() {
        String[] labels = {property.wordLabel, property.baseFormLabel, property.readingLabel,
                           property.pronounciationLabel};
        JPanel texts = new JPanel(new GridLayout(labels.length, 1));
        for (int i = 0; i < labels.length; i++) {
            JLabel label = new JLabel(labels[i]);
            fields[i] = new LabeledField(label, 12);
            // Pressing Enter in a field reaches the last branch of actionPerformed, which applies
            // the edit.
            fields[i].addActionListener(this);
            texts.add(labeled(label, fields[i]));
        }
        JPanel editor = new JPanel(new GridLayout(1, 4));
        editor.add(texts);
        editor.add(labeled(new JLabel(property.partOfSpeechLabel), partOfSpeechPanel));
        editor.add(labeled(new JLabel(property.inflectionLabel), inflectionPanel));
        editor.add(labeled(new JLabel(property.meaningLabel), meaningPanel));
        JPanel all = new JPanel(new BorderLayout());
        all.add(editor, BorderLayout.CENTER);
        all.add(moveButtons, BorderLayout.EAST);
        // A height of zero or less leaves the editor at its natural height; a positive height
        // fixes it in a FixedHeightPanel.
        if (property.height <= 0) return all;
        FixedHeightPanel fixed = new FixedHeightPanel(property.height);
        fixed.add(all);
        return fixed;
    }

    private static JPanel labeled(JLabel label, JComponent c) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(label, BorderLayout.WEST);
        panel.add(c, BorderLayout.CENTER);
        return panel;
    }

    // Use the analyzer profile the property names; when it cannot be used, offer to make one, and
    // otherwise use a default ChasenOldHandler.
    private void loadAnalyzer() throws Exception {
        analyzer = readAnalyzer(property.analyzer);
        if (analyzer == null) {
            if (YesNoDialog.dialog(this, property.analyzer + property.cannotUseAnalyzerDialog, false)
                == YesNoDialog.YES) {
                newAnalyzer();
            }
            // If the user declines, or newAnalyzer is cancelled or fails to write its profile, a
            // default handler is used and property.analyzer stays unchanged.
            if (analyzer == null) analyzer = new ChasenOldHandler();
        }
        setHierarchies();
    }

    /**
     * Any failure to read, and any object that is not a MorphAnalyzerHandler, both give null, so
     * callers handle them the same way.
     */
    private static MorphAnalyzerHandler readAnalyzer(String file) {
        try {
            Object o = new TagReader(file).readObject();
            return (o instanceof MorphAnalyzerHandler) ? (MorphAnalyzerHandler)o : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds the whole menu bar, because its part of speech menu depends on the current
     * analyzer; call it after every change of analyzer.
     */
    private void setHierarchies() {
        partOfSpeechPanel.setHierarchySet(analyzer.getPartOfSpeechSet());
        inflectionPanel.setHierarchySet(analyzer.getInflectionSet());
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu(property.fileMenu);
        // These are the same item objects the constructor registered, so moving them into the new
        // menu keeps their listeners.
        JMenuItem[] items = {propertyMenu, analyzerMenu, newAnalyzerMenu, corpusMenu, closeMenu};
        for (int i = 0; i < items.length; i++) file.add(items[i]);
        bar.add(file);
        // Without a part of speech set, the bar has only the file menu.
        if (analyzer.getPartOfSpeechSet() != null) {
            final HierarchyMenu menu = new HierarchyMenu(analyzer.getPartOfSpeechSet(), true);
            menu.addSelectActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A choice from the menu fills the panel and goes straight into the picked
                    // node; with no node picked, applyEdit ignores it.
                    partOfSpeechPanel.setTexts(menu.getSelection());
                    partOfSpeechPanel.setCandidates();
                    applyEdit();
                }
            });
            bar.add(menu);
        }
        setJMenuBar(bar);
        validate();
    }

    // The ChaSen executable, the dictionary's chasenrc and where to save the profile are asked;
    // the profile is written and used.
    private void newAnalyzer() throws Exception {
        // Each dialog appears only if the one before it was answered, and cancelling any of them
        // leaves the analyzer as it is.
        String command = chooseFile(property.selectChasenDialog, JFileChooser.FILES_ONLY, false);
        String rc = (command == null) ? null
            : chooseFile(property.selectChasenrcDialog, JFileChooser.FILES_ONLY, false);
        String file = (rc == null) ? null
            : chooseFile(property.makeAnalyzerDialog, JFileChooser.FILES_ONLY, true);
        if (file == null) return;
        ChasenOldHandler handler = new ChasenOldHandler();
        handler.setCommandName(command);
        // The dictionary directory is the folder that contains the chosen chasenrc file.
        handler.setDictionaryDirectory(new File(rc).getParent());
        // Only a profile that was written is used and recorded in the property.
        if (UtilFile.writeObjectTag(file, handler)) {
            analyzer = handler;
            property.analyzer = file;
        }
    }

    // Open the corpus the property names: a folder is a DirectoryCorpus, anything else a
    // PlainTextCorpus.
    private void openCorpus() throws Exception {
        // A path that is not an existing directory, including one that does not exist at all, is
        // opened as a PlainTextCorpus.
        if (new File(property.corpus).isDirectory()) {
            corpus = new DirectoryCorpus(property.corpus);
        } else {
            corpus = new PlainTextCorpus(property.corpus);
        }
        // The stored index is clamped to 0..length; for example, an index of 12 in a corpus of 10
        // shows the empty slot at 10.
        showSentence(Math.max(0, Math.min(property.index, corpus.length())));
    }

    private String chooseFile(String title, int mode, boolean save) {
        // The chooser starts in the working directory.
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(mode);
        int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
        // Cancelling gives null, which every caller treats as keeping things as they are.
        if (answer != JFileChooser.APPROVE_OPTION) return null;
        return chooser.getSelectedFile().getPath();
    }

    /**
     * Shows sentence i of the corpus, or an empty one past its end, dropping any edits.
     */
    public void showSentence(int i) throws Exception {
        index = i;
        // The property follows the index, so close saves the position that was last shown.
        property.index = i;
        Object o = corpus.lookup(i, 1)[0];
        // Anything lookup gives that is not a Sentence is shown as an empty field with no lattice.
        Sentence sentence = (o instanceof Sentence) ? (Sentence)o : null;
        sentenceField.setText((sentence == null) ? "" : sentence.getSurface());
        setLattice((sentence == null) ? null : sentence.getLattice());
        // A lattice taken straight from the corpus has nothing left to record.
        modified = false;
        moveButtons.setPreEnabled(i > 0);
        // Next stays enabled up to the empty slot at corpus.length() but not past it.
        moveButtons.setNextEnabled(i < corpus.length());
    }

    private void setLattice(Lattice l) {
        lattice = l;
        picked = null;
        // Showing a lattice resets the active path to its best path and clears the picked node and
        // the editor.
        activePath = (l == null) ? new int[0] : l.bestPath();
        showMorph(null);
        paintPanel.removeAll();
        nodeAreas.removeAllElements();
        if (l != null) {
            Node[] nodes = l.nodes();
            int[] d = property.displayments;
            Reserve reserve = new Reserve();
            // the active path goes first, so it takes the top row
            for (int pass = 0; pass < 2; pass++) {
                for (int n = 0; n < nodes.length; n++) {
                    // Pass 0 keeps only the nodes on the active path and pass 1 keeps only the
                    // others.
                    if (contains(activePath, nodes[n].getNodeID()) != (pass == 0)) continue;
                    Node node = nodes[n];
                    int row = reserve.getLevel(node.getStart(), node.getEnd());
                    NodeArea area = new NodeArea(node, node.getStart(), row, d, Color.white);
                    // Slot 7 of the displayments turns on the costs: on the left the node's own
                    // cost, on the right what its connections' bestCost gives.
                    if (d[7] != 0) {
                        area.setLeftText(cost(node.getCost()));
                        area.setRightText(cost(node.getPrevious().bestCost()));
                    }
                    area.addMultiListener(this);
                    nodeAreas.addElement(area);
                    paintPanel.add(area);
                }
            }
        }
        layoutNodes();
        showCosts();
    }

    // Place each node area at its column and row, each row as high as its highest area.
    private void layoutNodes() {
        int rows = 0;
        for (int i = 0; i < nodeAreas.size(); i++) {
            rows = Math.max(rows, ((NodeArea)nodeAreas.elementAt(i)).getRow() + 1);
        }
        // top[r + 1] first holds row r's height plus spaceY, and the running sum then turns top[r]
        // into row r's y. For example, heights of 40 and 30 with spaceY 10 give {0,50,40}, which
        // becomes {0,50,90}.
        int[] top = new int[rows + 1];
        for (int i = 0; i < nodeAreas.size(); i++) {
            NodeArea area = (NodeArea)nodeAreas.elementAt(i);
            top[area.getRow() + 1] = Math.max(top[area.getRow() + 1], area.getPreferredSize().height + property.spaceY);
        }
        for (int r = 1; r <= rows; r++) top[r] += top[r - 1];
        int width = 0;
        for (int i = 0; i < nodeAreas.size(); i++) {
            NodeArea area = (NodeArea)nodeAreas.elementAt(i);
            Node node = area.getNode();
            // Each character takes one column of spaceX, shifted by half a column; with spaceX 20,
            // start 3 gives x = 70.
            int x = node.getStart() * property.spaceX + property.spaceX / 2;
            // Every area is at least one column wide and loses a third of a column as a gap; a
            // 2-character span with spaceX 30 gives 60 - 10 = 50.
            int w = Math.max(1, node.getEnd() - node.getStart()) * property.spaceX - property.spaceX / 3;
            // The area fills its row's height minus the spacing.
            area.setBounds(x, top[area.getRow()], w, top[area.getRow() + 1] - top[area.getRow()] - property.spaceY);
            width = Math.max(width, x + w + property.spaceX);
        }
        // The preferred size covers the right-most area plus one column, so the scroll pane can
        // reach every node.
        paintPanel.setPreferredSize(new Dimension(width, top[rows] + property.spaceY));
        paintPanel.revalidate();
        paintPanel.repaint();
    }

    private static String cost(double c) {
        // NULL_COST shows as "-", and any other cost is truncated toward zero by the long cast:
        // 12.7 gives "12" and -3.5 gives "-3".
        return (c == Connection.NULL_COST) ? "-" : ((long)c + "");
    }

    private static boolean contains(int[] path, int id) {
        for (int i = 0; i < path.length; i++) {
            if (path[i] == id) return true;
        }
        return false;
    }

    private void showCosts() {
        for (int i = 0; i < nodeAreas.size(); i++) {
            NodeArea area = (NodeArea)nodeAreas.elementAt(i);
            area.setActive(contains(activePath, area.getNode().getNodeID()));
        }
        // The best cost is worked out again on each call; a path that is not connected shows "-".
        bestCost.setText((lattice == null) ? "" : cost(lattice.cost(lattice.bestPath())));
        activeCost.setText((lattice == null) ? "" : cost(lattice.cost(activePath)));
        paintPanel.repaint();
    }

    // Draws the connections between the nodes; those of the active path stand out.
    public void paintPanel(Graphics g) {
        for (int i = 0; i < nodeAreas.size(); i++) {
            NodeArea area = (NodeArea)nodeAreas.elementAt(i);
            Connections previous = area.getNode().getPrevious();
            for (int j = 0; j < nodeAreas.size(); j++) {
                NodeArea before = (NodeArea)nodeAreas.elementAt(j);
                if (previous.search(before.getNode().getNodeID()) == null) continue;
                Rectangle a = before.getBounds();
                Rectangle b = area.getBounds();
                boolean active = area.isActive() && before.isActive();
                g.setColor(active ? PATH_COLOR : LINE_COLOR);
                g.drawLine(a.x + a.width, a.y + before.getMidHeight(), b.x, b.y + area.getMidHeight());
            }
        }
    }

    /**
     * Makes the active path the best path through the node and shows its morph for editing.
     */
    public void pick(Node node) {
        // Any pending edit is saved into the node picked before, before picked changes.
        applyEdit();
        picked = node;
        activePath = lattice.bestPath(node.getNodeID());
        showMorph(node.getMorph());
        showCosts();
    }

    private void showMorph(Morph m) {
        // With no morph, four nulls go into the fields; JTextField treats null text as clearing
        // the field.
        String[] texts = (m == null) ? new String[4]
            : new String[] {m.getWord(), m.getBaseForm(), m.getReading(), m.getPronunciation()};
        for (int i = 0; i < fields.length; i++) fields[i].setText(texts[i]);
        partOfSpeechPanel.setTexts((m == null || m.getPartOfSpeech() == null) ? null : m.getPartOfSpeech().getElements());
        partOfSpeechPanel.setCandidates();
        inflectionPanel.setTexts((m == null || m.getInflection() == null) ? null : m.getInflection().getElements());
        inflectionPanel.setCandidates();
        // The meaning panel receives an empty array rather than null.
        meaningPanel.setTexts((m == null || m.getMeaning() == null) ? new String[0] : m.getMeaning().getElements());
    }

    /**
     * Writes the editing fields into the picked node's morph and shows the node anew.
     */
    public void applyEdit() {
        if (picked == null) return;
        Morph m = picked.getMorph();
        String[] texts = new String[fields.length];
        for (int i = 0; i < texts.length; i++) {
            // Empty fields become null, which matches Morph's rule that a missing annotation is
            // null, so an untouched field compares equal.
            texts[i] = fields[i].getText().equals("") ? null : fields[i].getText();
        }
        String[] pos = partOfSpeechPanel.getTexts();
        String[] inflection = inflectionPanel.getTexts();
        String[] meaning = meaningPanel.getTexts();
        // The ID and span are kept; every annotation is rebuilt from the editor, and an empty
        // panel gives null.
        Morph edited = new Morph(m.getMorphID(), m.getStart(), m.getEnd(), texts[0], texts[1], texts[2], texts[3],
                                 (pos.length == 0) ? null : new PartOfSpeech(pos),
                                 (inflection.length == 0) ? null : new Inflection(inflection),
                                 (meaning.length == 0) ? null : new Meaning(meaning));
        // When nothing differs from the current morph, modified is left as it is.
        if (edited.equals(m)) return;
        // The node gets a new morph object instead of a changed one.
        picked.setMorph(edited);
        modified = true;
        for (int i = 0; i < nodeAreas.size(); i++) {
            NodeArea area = (NodeArea)nodeAreas.elementAt(i);
            if (area.getNode() == picked) area.refresh();
        }
    }

    private double width(JTextField field) {
        return UtilString.toDouble(field.getText());
    }

    /**
     * Any exception from an action is printed and shown in a message dialog instead of being
     * thrown out of the event thread.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        try {
            if (source == analyzeButton) {
                analyze();
            } else if (source == partialButton) {
                partial();
            } else if (source == cutoutButton) {
                cutout();
            } else if (source == cancelButton) {
                restore();
            } else if (source == propertyMenu) {
                String file = chooseFile(property.selectPropertyDialog, JFileChooser.FILES_ONLY, false);
                // Unsaved edits are settled before the switch; loadAll then reloads the analyzer
                // and corpus that the new property file names.
                if (file != null && allowMoving() && loadProperty(file)) loadAll();
            } else if (source == analyzerMenu) {
                // The chooser's title is the menu item's own text.
                String file = chooseFile(property.analyzerMenu, JFileChooser.FILES_ONLY, false);
                MorphAnalyzerHandler handler = (file == null) ? null : readAnalyzer(file);
                if (handler != null) {
                    analyzer = handler;
                    property.analyzer = file;
                    setHierarchies();
                }
            } else if (source == newAnalyzerMenu) {
                newAnalyzer();
                // The menu bar is rebuilt even when newAnalyzer was cancelled.
                setHierarchies();
            } else if (source == corpusMenu) {
                String file = chooseFile(property.selectCorpusDialog, JFileChooser.FILES_AND_DIRECTORIES, false);
                if (file != null && allowMoving()) {
                    property.corpus = file;
                    // A newly chosen corpus starts at its first sentence.
                    property.index = 0;
                    openCorpus();
                }
            } else if (source == closeMenu) {
                close();
            } else {
                applyEdit();
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            JOptionPane.showMessageDialog(this, ex.toString());
        }
    }

    /**
     * Analyzes the whole sentence with the analyze width.
     */
    public void analyze() throws Exception {
        applyEdit();
        String text = sentenceField.getText();
        // An empty sentence only beeps and keeps the current lattice.
        if (text.equals("")) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        setLattice(analyzer.analyzeLattice(text, width(analyzeWidthField)));
        // A freshly analyzed lattice has not been recorded yet.
        modified = true;
    }

    // The selected span of the analyzed sentence, or null when nothing of it is selected.
    private int[] span() {
        int start = sentenceField.getSelectionStart();
        int end = sentenceField.getSelectionEnd();
        // Offsets in the field are offsets into the lattice only while the field still shows the
        // lattice's surface; for example, selecting 2..5 of "abcdefg" gives "cde".
        if (lattice == null || start >= end || !sentenceField.getText().equals(lattice.getSurface())) {
            Toolkit.getDefaultToolkit().beep();
            return null;
        }
        return new int[] {start, end};
    }

    /**
     * Analyzes the selected span with the reanalyze width and adds its candidates to the lattice.
     */
    public void partial() throws Exception {
        int[] span = span();
        if (span == null) return;
        applyEdit();
        String text = lattice.getSurface().substring(span[0], span[1]);
        // merge shifts the candidates by the span start, adds equal candidates only once, and
        // returns this same lattice.
        Lattice l = lattice.merge(analyzer.analyzeLattice(text, width(reanalyzeWidthField)), span[0]);
        // setLattice resets the active path to the best path, so the user's path is saved here and
        // put back afterwards; showCosts then marks it again.
        int[] path = activePath;
        setLattice(l);
        activePath = path;
        showCosts();
        modified = true;
    }

    /**
     * Makes the selected span one node of its own, joined to its neighbours, and picks it.
     */
    public void cutout() throws Exception {
        int[] span = span();
        if (span == null) return;
        applyEdit();
        String text = lattice.getSurface().substring(span[0], span[1]);
        // The span is given relative to the cut text, 0 to its length, with no annotations, so its
        // part of speech is null.
        Morph m = new Morph(0, 0, text.length(), text, null, null, null, null, null, null);
        // A single-node lattice with zero costs; merge joins the node to the nodes ending where
        // the span starts and to those starting where it ends.
        Lattice l = lattice.merge(new Lattice(text, new Morph[] {m}, null), span[0]);
        setLattice(l);
        Node[] nodes = l.nodes();
        for (int i = 0; i < nodes.length; i++) {
            // Each match is picked in turn, so the last match in lattice order is the one left
            // picked; a node equal to the cut-out one that already existed is reused by merge.
            if (nodes[i].getStart() == span[0] && nodes[i].getEnd() == span[1]
                && nodes[i].getMorph().getPartOfSpeech() == null) {
                pick(nodes[i]);
            }
        }
        modified = true;
    }

    /**
     * Records the active path into the corpus and hands it to the analyzer's training.
     */
    public boolean record() {
        applyEdit();
        if (lattice == null) return false;
        if (!sentenceField.getText().equals(lattice.getSurface())) {
            // Answering Yes puts the lattice's surface back in the field and records the lattice
            // as it is; any other answer records nothing.
            if (YesNoDialog.dialog(this, property.surfaceModifiedDialog, false) != YesNoDialog.YES) {
                return false;
            }
            sentenceField.setText(lattice.getSurface());
        }
        // The sentence holds copies of the active path's morphs, numbered from 0.
        Sentence sentence = lattice.getSentence(activePath);
        Morph illegal = sentence.illegalMorph();
        if (illegal != null) {
            // The position shown counts from 1; a morph starting at offset 4 is reported as 5.
            JOptionPane.showMessageDialog(this, (illegal.getStart() + 1) + property.missingEntryDialog);
            return false;
        }
        try {
            // An existing index is replaced, and the empty slot at corpus.length() is appended.
            if (index < corpus.length()) {
                corpus.update(index, new Object[] {sentence});
            } else {
                corpus.append(new Object[] {sentence});
            }
            // modified is cleared before training, so a training failure still counts as recorded;
            // a failed corpus write leaves it set and false is returned.
            modified = false;
            moveButtons.setNextEnabled(true);
            analyzer.train(new Sentence[] {sentence}, width(analyzeWidthField));
        } catch (Exception e) {
            System.err.println("ERROR on VisualMorphs.record(): " + e);
        }
        return !modified;
    }

    // Ask whether to save unsaved edits: Yes records them, No drops them, Cancel stays.
    private boolean allowMoving() {
        applyEdit();
        if (!modified) return true;
        // Any answer other than Yes or No, such as cancel, returns false and stays on the
        // sentence.
        int choice = YesNoDialog.dialog(this, property.allowMovingDialog);
        if (choice == YesNoDialog.YES) return record();
        return choice == YesNoDialog.NO;
    }

    private void move(int i) {
        try {
            // The range is checked first, so no dialog appears for a move past either end;
            // corpus.length() itself is the empty slot.
            if (i >= 0 && i <= corpus.length() && allowMoving()) showSentence(i);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public void restore() {
        try {
            // Shows the stored sentence again and drops any edits without asking.
            showSentence(index);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public void previous() {
        move(index - 1);
    }

    public void next() {
        move(index + 1);
    }

    public void findPrevious() {
        find(-1, MoveButtons.FIND_PRE);
    }

    public void findNext() {
        find(1, MoveButtons.FIND_NEXT);
    }

    // Show the nearest sentence in the direction whose surface holds the asked string.
    private void find(int direction, String message) {
        try {
            if (!allowMoving()) return;
            // The dialog opens with the string of the last find; a cancelled or empty answer ends
            // the find without a beep.
            final String text = new TextDialog(this, message, lastFound).getText();
            if (text == null || text.equals("")) return;
            lastFound = text;
            QueryResult found = corpus.sentenceMatch(new Query() {
                public boolean matches(Object o) {
                    return (o instanceof Sentence) && ((Sentence)o).getSurface().indexOf(text) >= 0;
                }
            });
            // The walk starts at the neighbour in the given direction and stops at either end
            // without wrapping around; the empty slot is not searched.
            for (int i = index + direction; found != null && i >= 0 && i < corpus.length(); i += direction) {
                if (found.contains(corpus.lookup(i, 1)[0])) {
                    showSentence(i);
                    return;
                }
            }
            Toolkit.getDefaultToolkit().beep();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Saves the window's place and size, the sentence index and the widths into the property
     * file, and closes the window.
     */
    public void close() {
        // property is null only when the constructor found no usable property file.
        if (property != null) {
            property.windowLocationX = getX();
            property.windowLocationY = getY();
            property.windowWidth = getWidth();
            property.windowHeight = getHeight();
            property.index = index;
            property.analyzeWidth = width(analyzeWidthField);
            property.reanalyzeWidth = width(reanalyzeWidthField);
            property.save();
        }
        // Breaking the timer keeps it from focusing an area after the window is gone.
        if (timer != null) timer.breakThread();
        dispose();
    }

    // Resting the pointer on a node focuses it after the property's interval.
    public void multiEntered(MultiEvent e) {
        if (timer != null) timer.breakThread();
        // Each entry starts a new timer on the entered area with the property's interval.
        timer = new TimerThread(this, e.getSource(), property.interval);
        timer.start();
        e.consume();
    }

    public boolean timer(final TimerThread thread) {
        // The timer calls this from its own thread, so the focus change is handed to the event
        // thread and skipped if the timer was broken in the meantime.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!thread.isInterrupted()) ((NodeArea)thread.object()).setFocused(true);
            }
        });
        return true;
    }

    public void multiExited(MultiEvent e) {
        // Leaving an area before the interval ends stops the pending focus.
        if (timer != null) timer.breakThread();
    }

    public void multiClicked(MultiEvent e) {
        // A click picks the node of the clicked area.
        pick(((NodeArea)e.getSource()).getNode());
        e.consume();
    }

    public void multiDoubleClicked(MultiEvent e) {
        multiClicked(e);
    }

    public void multiDragged(MultiEvent e) {}

    public void multiPressed(MultiEvent e) {}

    public void multiReleased(MultiEvent e) {}

    /**
     * Starts the window with the property file given, or the default one.
     */
    public static void main(final String[] args) {
        // The window is built on the event thread; a constructor exception is printed and the
        // program exits with status 1.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    new VisualMorphs(args.length > 0 ? args[0] : VisualMorphsProperty.defaultProperty);
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                    System.exit(1);
                }
            }
        });
    }
}
