package jp.ac.cytavik.cl.util;

import java.util.Hashtable;

/**
 * Gives sequential IDs from 0 to the numbers an analyzer prints, one ID per distinct number.
 */
public class ID {

    private Hashtable ids = new Hashtable();

    public ID() {
    }

    // Return the ID of "number", giving it the next free one the first time it is seen.
    public int getID(int number) {
        Integer id = (Integer) ids.get(new Integer(number));
        if (id == null) {
            id = new Integer(ids.size());
            ids.put(new Integer(number), id);
        }
        return id.intValue();
    }
}
