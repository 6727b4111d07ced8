package jp.ac.cytavik.cl.Component;

import static jp.ac.cytavik.cl.VisualMorphs.Screen.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

import jp.ac.cytavik.cl.util.TimerThread;

/**
 * The components, each on its own.
 */
public class ComponentsTest {

    @Test
    public void textPanelsKeepInnerEmptyLines() {
        TextsPanel texts = new TextsPanel(4, 10);
        texts.setText("a\n\nb");
        assertArrayEquals(new String[] {"a", "", "b"}, texts.getTexts());
        assertEquals("\na\n\nb", texts.getText());

        LabeledArea area = new LabeledArea(new JLabel("x"), new String[] {"a", "", "b"});
        assertArrayEquals(new String[] {"a", "", "b"}, area.getTexts());
    }

    @Test
    public void levelBoxesAnswerOneClickWithOneLevel() {
        CheckTextsPanel texts = new CheckTextsPanel();
        List<Integer> told = new ArrayList<>();
        texts.addItemListener(e -> told.add(e.getStateChange()));
        texts.setLevel(5);
        told.clear();
        all(texts, JCheckBox.class, b -> true).get(1).doClick();
        assertEquals(1, texts.getLevel());
        assertEquals(Arrays.asList(ItemEvent.DESELECTED), told);

        HierarchyPanel hierarchy = new HierarchyPanel();
        hierarchy.setLevel(5);
        all(hierarchy, JCheckBox.class, b -> true).get(1).doClick();
        assertEquals(1, hierarchy.getLevel());

        // panels without rows
        assertEquals(new Dimension(0, 0), new CheckTextsPanel(0, 10).getPreferredSize());
        assertEquals(new Dimension(0, 0), new HierarchyPanel(0).getPreferredSize());
    }

    @Test
    public void disabledMoveButtonsDoNothing() throws Exception {
        AtomicInteger moves = new AtomicInteger();
        MoveButtons buttons = new MoveButtons();
        buttons.setMoveListener((MoveListener)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {MoveListener.class}, (proxy, method, args) -> moves.incrementAndGet() < 0));
        buttons.setSize(200, 200);
        buttons.doLayout();
        buttons.setPreEnabled(false);
        release(button(buttons, MoveButtons.PRE));
        assertEquals(0, moves.get());
        release(button(buttons, MoveButtons.NEXT));
        assertEquals(1, moves.get());
    }

    @Test
    public void listDialogShowsDetailsAndGivesTheChosenIndex() throws Exception {
        JFrame frame = new JFrame();
        int[] chosen = new int[2];
        String[] shown = new String[1];
        answer(d -> {
            find(d, JList.class, l -> true).setSelectedIndex(1);
            shown[0] = find(d, JTextArea.class, a -> true).getText();
            button(d, "OK").doClick();
        }, press("Cancel"));
        onEdt(() -> chosen[0] = new ListDialog(frame, "?", new String[] {"a", "b"}, new String[] {"A", "B"}).getSelectedIndex());
        onEdt(() -> chosen[1] = new ListDialog(frame, "?", new String[] {"a", "b"}).getSelectedIndex());
        assertArrayEquals(new int[] {1, ListDialog.NOT_SELECTED}, chosen);
        assertEquals("B", shown[0]);
        frame.dispose();
    }

    @Test
    public void timerCallsUntilBrokenOrDone() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        TimerThread done = new TimerThread(t -> calls.incrementAndGet() == 3, "x", 10);
        done.start();
        done.join(2000);
        assertEquals(3, calls.get());

        calls.set(0);
        TimerThread broken = new TimerThread(t -> calls.incrementAndGet() > 100, "x", 10000);
        broken.start();
        broken.breakThread();
        broken.join(2000);
        assertEquals(0, calls.get());
    }
}
