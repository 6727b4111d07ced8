package jp.ac.cytavik.cl.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class UtilAWT {

    /**
     * Results of eventArea.
     */
    public static final int OUTSIDE = 0;
    public static final int EDGE = 1;
    public static final int INSIDE = 2;


    // Get the parental Frame object of "component".
    public static Frame getFrame (Component component) {
        Component temp;

        // component must be a Frame or lie inside one; otherwise the walk reaches null and throws.
        for (temp = component; !(temp instanceof Frame); temp = temp.getParent());
        return (Frame) temp;
    }

    // Get the top-most Container object which contains "component" directly or indirectly.
    public static Container getTopContainer (Component component) {
        Component temp;

        // Climbing stops at the root or at a component that is its own parent.
        for (temp = component; temp != null; ) {
            if (temp == temp.getParent()) {
                break;
            } else if (temp.getParent() == null) {
                break;
            }
            temp = temp.getParent();
        }
        return (Container) temp;
    }

    public static Point add (Point p1, Point p2) {
        return new Point(p1.x + p2.x, p1.y + p2.y);
    }

    public static Point sub (Point p, Point p2) {
        return new Point(p.x - p2.x, p.y - p2.y);
    }

    public static Dimension drawSize (String string, Graphics g) {
        FontMetrics m;

        m = g.getFontMetrics();
        return new Dimension(m.stringWidth(string), m.getHeight());
    }

    // Check the area which "ce" mouse event corresponds to.
    public static int eventArea (Component c, MouseEvent ce) {
        Component current;
        Point p;

        current = (Component) ce.getSource();
        p = ce.getPoint();
        while (true) {
            if (current == c) {
                // The one-pixel border inside the component counts as EDGE.
                if (c.contains(p) && (p.x == 0 ||
                    p.x == c.getSize().width - 1 ||
                    p.y == 0 ||
                    p.y == c.getSize().height - 1)) {
                    return EDGE;
                } else if (c.contains(p)) {
                    return INSIDE;
                } else {
                    return OUTSIDE;
                }
            }
            // Moves p into the parent's coordinates by adding the child's location, until c is
            // reached.
            p = add(p, current.getLocation());
            current = current.getParent();
            if (current == null) break;
        }
        // Reached when c is not an ancestor of the event source.
        return OUTSIDE;
    }

    // Return the location of "component" in "start", if start is an ancestor of component. null otherwise.
    public static Point offset (Component start, Component component) {
        Component current;
        Point p;

        p = new Point(0, 0);
        for (current = component; true; ) {
            // When component equals start, the result is (0, 0).
            if (current.equals(start)) {
                return p;
            }
            p = add(p, current.getLocation());
            current = current.getParent();
            if (current == null) return null;
        }
    }

    public static int textSelection () {
        // BYTE only for this one vendor string; every other runtime gets UNI.
        if (System.getProperty("java.vendor").equals("Netscape Communications Corporation")) {
            return BYTE;
        } else {
            return UtilAWT.UNI;
        }
    }

    public static int UNKNOWN = -1;
    public static int UNI = 0;
    public static int BYTE = 1;
}
