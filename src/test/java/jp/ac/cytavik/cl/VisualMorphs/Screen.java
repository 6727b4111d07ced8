/*
 * Drives Swing from test threads: onEdt runs a job on the event thread and passes its exception
 * back, all and find walk a component tree, release and click send a press and a release to a
 * component, and answer starts a background thread that waits for each modal dialog in turn and
 * acts on it. The Answer makers press, type and choose supply those actions. answer must be called
 * before the call that opens the dialogs, since onEdt does not return while a modal dialog it
 * opened is still showing.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.ac.cytavik.cl.Component.MultiLine;

/**
 * Test helper: finds the components of a window, presses them as the pointer would, and answers
 * the modal dialogs the window opens.
 */
public class Screen {

    public interface Job {
        void run() throws Exception;
    }

    public static void onEdt(Job job) throws Exception {
        // A one-slot array carries the exception out of the lambda, whose captured locals must be
        // effectively final.
        Exception[] thrown = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                job.run();
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        // Rethrown on the caller's thread, so the test fails there and not on the event thread.
        if (thrown[0] != null) throw thrown[0];
    }

    /**
     * Depth first with each parent before its children, so a matching container comes before any
     * matches inside it; the list is empty when nothing matches.
     */
    public static <T extends Component> List<T> all(Container c, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container)child, type, test));
        }
        return found;
    }

    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        List<T> found = all(c, type, test);
        // Null when nothing matches; callers that use the result straight away then fail with a
        // NullPointerException.
        return found.isEmpty() ? null : found.get(0);
    }

    public static AbstractButton button(Container c, String text) {
        // Matches exact text only, so a button with other text or null text is never chosen.
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The text shown beside a label. */
    public static String beside(Container c, String label) {
        JLabel l = find(c, JLabel.class, x -> label.equals(x.getText()));
        // Takes the second child of the label's parent as the value; any other kind of component
        // there than a JLabel or JTextField throws a ClassCastException.
        Component value = l.getParent().getComponent(1);
        return (value instanceof JLabel) ? ((JLabel)value).getText() : ((JTextField)value).getText();
    }

    /** Releases the pointer inside a component, as a click on a node or a move button ends. */
    public static void release(Component c) throws Exception {
        onEdt(() -> {
            long when = System.currentTimeMillis();
            // Both events carry the same time, the point (3, 3) inside the component and a click
            // count of 1, and they are dispatched on the event thread, so listeners run as they
            // would for the pointer.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, 0, 3, 3, 1, false));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, 0, 3, 3, 1, false));
        });
    }

    public static void click(NodeArea area) throws Exception {
        // The first MultiLine found inside the node area receives the press.
        release(find(area, MultiLine.class, m -> true));
    }

    public interface Answer {
        void give(JDialog dialog);
    }

    /** Answers the next dialogs, one after another, from another thread. */
    public static void answer(Answer... answers) {
        new Thread(() -> {
            try {
                for (Answer answer : answers) {
                    JDialog dialog = null;
                    // Polls for up to 400 rounds of 25 ms, about 10 seconds; if several dialogs
                    // are showing, the last one listed wins.
                    for (int i = 0; i < 400 && dialog == null; i++) {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof JDialog && w.isShowing()) dialog = (JDialog)w;
                        }
                        if (dialog == null) Thread.sleep(25);
                    }
                    // A dialog that never appears ends the thread without a word and drops the
                    // remaining answers; the test then fails on its own assertions.
                    if (dialog == null) return;
                    JDialog shown = dialog;
                    // The answer acts on the event thread; the loop then waits for the dialog to
                    // close, so the next answer cannot act on the same dialog.
                    SwingUtilities.invokeAndWait(() -> answer.give(shown));
                    while (shown.isShowing()) Thread.sleep(25);
                }
            } catch (Exception e) {
                // Errors are only printed, since this thread cannot fail the test.
                e.printStackTrace();
            }
        }).start();
    }

    public static Answer press(String button) {
        return d -> button(d, button).doClick();
    }

    public static Answer type(String text) {
        return d -> {
            find(d, JTextField.class, f -> true).setText(text);
            // Fills the first text field of the dialog and confirms with OK.
            button(d, "OK").doClick();
        };
    }

    public static Answer choose(File file) {
        return d -> {
            JFileChooser chooser = find(d, JFileChooser.class, c -> true);
            chooser.setSelectedFile(file);
            // approveSelection confirms the chosen file as the user's approve button would.
            chooser.approveSelection();
        };
    }
}
