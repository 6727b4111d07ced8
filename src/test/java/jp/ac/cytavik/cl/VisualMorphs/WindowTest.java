/*
 * Opens the main window on a temporary property file, analyzer profile and corpus copy, and drives
 * it through its buttons, menus and dialogs as a user would. setUp writes those files before each
 * test, start builds the window on the event thread, and the small helpers read back the sentence
 * field and the active node areas. Each test then clicks, moves and answers dialogs, and checks
 * both the screen and the files the window writes. Dialog answers are started before the action
 * that opens the dialogs, and written files are polled for up to five seconds before they are
 * checked.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import static jp.ac.cytavik.cl.VisualMorphs.Screen.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ac.cytavik.cl.Component.HierarchyMenu;
import jp.ac.cytavik.cl.Component.LabeledField;
import jp.ac.cytavik.cl.Component.MoveButtons;
import jp.ac.cytavik.cl.util.UtilFile;

/**
 * The main window, run under an X server as a person uses it.
 */
public class WindowTest {

    /**
     * A fresh temporary folder for each test, holding analyzer.vm, corpus.vm, property.vm and,
     * once training has run, counts.txt.
     */
    File dir;
    String dic;
    VisualMorphsProperty property;
    /**
     * Set by start and disposed in tearDown; it stays null when a test never starts the window.
     */
    VisualMorphs window;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("window").toFile();
        dic = Dictionary.folder();
        ChasenOldHandler handler = new ChasenOldHandler();
        handler.setDictionaryDirectory(dic);
        // The countadd command is given by absolute path, and with dir as the training folder its
        // counts land in counts.txt there, where recordMoveAndFind reads them.
        handler.setTrainCommandName(new File("stubs/countadd").getAbsolutePath());
        handler.setTrainDirectory(dir.getPath());
        UtilFile.writeObjectTag(new File(dir, "analyzer.vm").getPath(), handler);
        File corpus = new File(dir, "corpus.vm");
        // The shared test corpus is copied, so recording and appending change only this test's
        // copy.
        Files.copy(new File(CorpusToolsTest.corpus(CorpusToolsTest.RWCP)).toPath(), corpus.toPath());

        property = new VisualMorphsProperty(new File(dir, "property.vm").getPath());
        property.analyzer = new File(dir, "analyzer.vm").getPath();
        property.corpus = corpus.getPath();
        // This width shows as "20000.0" in a text field, which partialCutoutAndDiscard finds by
        // that text.
        property.analyzeWidth = 20000;
        // startLoadsPropertyProfileAndCorpus checks the location and size set here.
        property.windowLocationX = 30;
        property.windowLocationY = 40;
        property.windowWidth = 900;
        property.windowHeight = 650;
        property.height = 180;
        // Saved before any window opens, since the window reads its settings from this file.
        property.save();
    }

    @After
    public void tearDown() throws Exception {
        // Disposed on the event thread, so a failing test does not leave its window open for the
        // next one.
        if (window != null) onEdt(() -> window.dispose());
    }

    void start(String propertyFile) throws Exception {
        // Built inside onEdt, so start returns only after the constructor has finished, including
        // any modal dialogs it opens.
        onEdt(() -> window = new VisualMorphs(propertyFile));
    }

    JTextField sentence() {
        // The sentence field is told apart from the other text fields by its 40 columns.
        return find(window.getContentPane(), JTextField.class, f -> f.getColumns() == 40);
    }

    List<NodeArea> nodes() {
        return all(window.getContentPane(), NodeArea.class, a -> true);
    }

    List<String> active() {
        // Active node areas sorted by start position give the words of the chosen path from left
        // to right.
        return nodes().stream().filter(NodeArea::isActive)
            .sorted((a, b) -> a.getNode().getStart() - b.getNode().getStart())
            .map(a -> a.getNode().getMorph().getWord()).collect(Collectors.toList());
    }

    NodeArea activeNode(String word) {
        // Throws NoSuchElementException when no active node has that word.
        return nodes().stream().filter(a -> a.isActive() && a.getNode().getMorph().getWord().equals(word)).findFirst().get();
    }

    void analyze(String text) throws Exception {
        onEdt(() -> sentence().setText(text));
        // The text and the click go in separate event-thread calls, so the field holds the new
        // text before the analysis starts.
        onEdt(() -> button(window, property.analyzeButton).doClick());
    }

    void move(String symbol) throws Exception {
        // Move buttons are released rather than clicked, as a move with the pointer ends.
        release(button(window, symbol));
    }

    @Test
    public void startLoadsPropertyProfileAndCorpus() throws Exception {
        start(property.getFileName());
        assertEquals(new Point(30, 40), window.getLocation());
        assertEquals(900, window.getWidth());
        assertEquals(650, window.getHeight());
        // The window opens on the first corpus sentence, already analyzed into three words.
        assertEquals("今日は良い", sentence().getText());
        assertEquals(Arrays.asList("今日", "は", "良い"), active());
        // Menu 0 is the file menu and menu 1 is the part-of-speech hierarchy.
        assertEquals(property.fileMenu, window.getJMenuBar().getMenu(0).getText());
        assertTrue(window.getJMenuBar().getMenu(1) instanceof HierarchyMenu);
    }

    @Test
    public void startAsksForWhatCannotBeUsed() throws Exception {
        File missing = new File(dir, "new.vm");
        // The answers are started first because start blocks while its dialogs are open; the first
        // dialog gets Yes and the second No.
        answer(press("Yes"), press("No"));
        start(missing.getPath());
        VisualMorphsProperty created = new VisualMorphsProperty(missing.getPath());
        assertTrue(created.load());
        assertEquals(VisualMorphsProperty.defaultAnalyzer, created.analyzer);
        // the default handler has no parts of speech to offer
        assertEquals(1, window.getJMenuBar().getMenuCount());
        // The window does not open at the setUp location of (30, 40) here, but at (0, 20).
        assertEquals(new Point(0, 20), window.getLocation());
    }

    @Test
    public void analyzePickAndEdit() throws Exception {
        start(property.getFileName());
        analyze("今日は良い天気です。");
        // The lattice holds many more node areas than the six on the best path.
        assertTrue(nodes().size() > 20);
        assertEquals(Arrays.asList("今日", "は", "良い", "天気", "です", "。"), active());
        // While the best path is active, the best cost and the active cost are the same.
        assertEquals("12577", beside(window, property.bestCostLabel));
        assertEquals("12577", beside(window, property.activeCostLabel));

        // The node 日 read as ビ lies off the best path; clicking it forces 今 and 日 in place of 今日.
        NodeArea hi = nodes().stream().filter(a -> a.getNode().getMorph().getWord().equals("日")
            && a.getNode().getMorph().getReading().equals("ビ")).findFirst().get();
        click(hi);
        assertTrue(hi.isActive());
        assertEquals(Arrays.asList("今", "日", "は", "良い", "天気", "です", "。"), active());
        assertEquals("12577", beside(window, property.bestCostLabel));
        // The best cost stays at 12577 while the active cost rises by 2215 to 14792.
        assertEquals("14792", beside(window, property.activeCostLabel));
        // Field order follows the component tree: index 0 holds the word of the picked node and
        // index 2 its reading.
        LabeledField[] fields = all(window.getContentPane(), LabeledField.class, f -> true).toArray(new LabeledField[0]);
        assertEquals("日", fields[0].getText());
        assertEquals("ビ", fields[2].getText());

        onEdt(() -> {
            fields[2].setText("ニチ");
            // postActionEvent acts as Enter in the field, which commits the new reading to the
            // morph.
            fields[2].postActionEvent();
        });
        assertEquals("ニチ", hi.getNode().getMorph().getReading());
        assertTrue(Arrays.asList(hi.getStrings()).contains("ニチ"));

        HierarchyMenu pos = (HierarchyMenu)window.getJMenuBar().getMenu(1);
        // The 名詞 submenu of the hierarchy menu holds the item 数, and clicking it sets the part of
        // speech of the picked morph.
        onEdt(() -> button(((JMenu)button(pos.getPopupMenu(), "名詞")).getPopupMenu(), "数").doClick());
        assertArrayEquals(new String[] {"名詞", "数"}, hi.getNode().getMorph().getPartOfSpeech().getElements());
        // The node's strings show the two elements joined by a hyphen.
        assertTrue(Arrays.asList(hi.getStrings()).contains("名詞-数"));
    }

    @Test
    public void partialCutoutAndDiscard() throws Exception {
        start(property.getFileName());
        // The width field, found by its text 20000.0, is lowered to 1000 before the analysis.
        onEdt(() -> find(window.getContentPane(), JTextField.class, f -> f.getText().equals("20000.0")).setText("1000"));
        analyze("猫が走る");
        int before = nodes().size();
        // Characters 2 to 4 of 猫が走る are 走る.
        onEdt(() -> sentence().select(2, 4));
        onEdt(() -> button(window, property.partialButton).doClick());
        // Partial analysis of the selection adds nodes to the lattice but keeps the active path 猫,
        // が, 走る.
        assertTrue(nodes().size() > before);
        assertEquals(Arrays.asList("猫", "が", "走る"), active());

        // Characters 1 to 3 are が走, which is cut out as one morph; it becomes active and is shown
        // in the first labeled field.
        onEdt(() -> sentence().select(1, 3));
        onEdt(() -> button(window, property.cutoutButton).doClick());
        assertEquals(Arrays.asList("猫", "が走", "る"), active());
        assertEquals("が走", all(window.getContentPane(), LabeledField.class, f -> true).get(0).getText());

        Object[] message = new Object[1];
        // The answer keeps the option pane's message before confirming it with OK.
        answer(d -> {
            message[0] = find(d, JOptionPane.class, p -> true).getMessage();
            button(d, "OK").doClick();
        });
        move(MoveButtons.RECORD);
        // Recording shows a message made of 2 and the missing-entry text, and the corpus still
        // holds the same three sentence surfaces.
        assertEquals("2" + property.missingEntryDialog, message[0]);
        assertEquals("今日は良い\n猫が走る\n犬\n", CorpusToolsTest.surfaces(UtilFile.read(property.corpus)));

        // Cancel drops the edit and goes back to the first corpus sentence with its three nodes.
        onEdt(() -> button(window, property.cancelButton).doClick());
        assertEquals("今日は良い", sentence().getText());
        assertEquals(3, nodes().size());
    }

    @Test
    public void recordMoveAndFind() throws Exception {
        start(property.getFileName());
        // NEXT moves on to the second corpus sentence.
        move(MoveButtons.NEXT);
        assertEquals("猫が走る", sentence().getText());
        analyze("猫はｸ走る");
        // a second pick rebuilds the part-of-speech lists that the first one filled
        click(activeNode("猫"));
        click(activeNode("は"));
        // RECORD runs the countadd command, which writes a count for each morph into counts.txt in
        // dir.
        move(MoveButtons.RECORD);
        String counts = UtilFile.read(new File(dir, "counts.txt").getPath());
        // The corrected は and the half-width ｸ both appear with a count of 1.
        assertTrue(counts.contains("1\tは\tハ\tは\t助詞-係助詞\n"));
        assertTrue(counts.contains("1\tｸ\t"));

        move(MoveButtons.NEXT);
        move(MoveButtons.NEXT);
        // Two more NEXT moves go past the third and last sentence to an empty one.
        assertEquals("", sentence().getText());
        analyze("鳥が飛ぶ");
        // Cancel keeps the window on the unsaved new sentence; the Yes below lets PRE move back to
        // 犬.
        answer(press("Cancel"));
        move(MoveButtons.PRE);
        assertEquals("鳥が飛ぶ", sentence().getText());
        answer(press("Yes"));
        move(MoveButtons.PRE);
        assertEquals("犬", sentence().getText());
        String expected = "今日は良い\n猫はｸ走る\n犬\n鳥が飛ぶ\n";
        // Polls up to 50 times at 100 ms, five seconds in all, until the corpus shows the appended
        // sentence.
        for (int i = 0; i < 50 && !expected.equals(CorpusToolsTest.surfaces(UtilFile.read(property.corpus))); i++) {
            Thread.sleep(100);
        }
        // The corpus now holds 猫はｸ走る in place of 猫が走る, and the new 鳥が飛ぶ at the end.
        assertEquals(expected, CorpusToolsTest.surfaces(UtilFile.read(property.corpus)));

        answer(type("猫"));
        // FIND_PRE asks for a search text and moves back to 猫はｸ走る, the sentence holding 猫;
        // FIND_NEXT below moves forward in the same way.
        move(MoveButtons.FIND_PRE);
        assertEquals("猫はｸ走る", sentence().getText());
        answer(type("鳥"));
        move(MoveButtons.FIND_NEXT);
        assertEquals("鳥が飛ぶ", sentence().getText());
        // RESTORE brings back the recorded analysis of the sentence.
        move(MoveButtons.RESTORE);
        assertEquals(Arrays.asList("鳥", "が", "飛ぶ"), active());
    }

    @Test
    public void fileMenuChoosesAndCloses() throws Exception {
        start(property.getFileName());
        JMenu file = window.getJMenuBar().getMenu(0);
        File folder = new File(dir, "sentences");
        folder.mkdir();
        answer(choose(folder));
        // Item 3 of the file menu makes the chosen folder the corpus, which starts with an empty
        // sentence.
        onEdt(() -> file.getItem(3).doClick());
        assertEquals("", sentence().getText());
        analyze("犬が鳴く");
        move(MoveButtons.RECORD);
        for (int i = 0; i < 50 && folder.list().length == 0; i++) {
            Thread.sleep(100);
        }
        // Recording into a folder corpus writes the sentence into a file named 000000.
        assertArrayEquals(new String[] {"000000"}, folder.list());
        assertEquals("犬が鳴く\n", CorpusToolsTest.surfaces(UtilFile.read(new File(folder, "000000").getPath())));

        File profile = new File(dir, "made.vm");
        // Item 2 asks for the analyzer command, the chasenrc file and the profile to write, in
        // that order.
        answer(choose(new File("/usr/bin/chasen")), choose(new File(dic, "chasenrc")), choose(profile));
        onEdt(() -> file.getItem(2).doClick());
        ChasenOldHandler made = (ChasenOldHandler)new jp.ac.cytavik.cl.util.TagReader(profile.getPath()).readObject();
        assertEquals("/usr/bin/chasen", made.getCommandName());
        // The dictionary folder is the folder that holds the chosen chasenrc.
        assertEquals(dic, made.getDictionaryDirectory());

        answer(choose(new File(dir, "analyzer.vm")));
        // Item 1 loads the analyzer profile chosen in the dialog.
        onEdt(() -> window.getJMenuBar().getMenu(0).getItem(1).doClick());
        analyze("猫が走る");
        assertEquals(Arrays.asList("猫", "が", "走る"), active());

        onEdt(() -> window.setLocation(60, 70));
        // Item 4 closes the window and saves its settings, including the moved location and the
        // folder corpus.
        onEdt(() -> window.getJMenuBar().getMenu(0).getItem(4).doClick());
        assertFalse(window.isDisplayable());
        VisualMorphsProperty saved = new VisualMorphsProperty(property.getFileName());
        assertTrue(saved.load());
        assertEquals(60, saved.windowLocationX);
        assertEquals(70, saved.windowLocationY);
        assertEquals(folder.getPath(), saved.corpus);
        assertEquals(new File(dir, "analyzer.vm").getPath(), saved.analyzer);
        assertEquals(20000.0, saved.analyzeWidth, 0);

        File other = new File(dir, "other.vm");
        start(property.getFileName());
        // Item 0 asks for a property file, then shows two dialogs that are answered Yes and No, as
        // in startAsksForWhatCannotBeUsed.
        answer(choose(other), press("Yes"), press("No"));
        onEdt(() -> window.getJMenuBar().getMenu(0).getItem(0).doClick());
        assertTrue(other.exists());
        assertEquals(new Point(0, 20), window.getLocation());
    }
}
