/*
 * Keeps booleans as Boolean objects in the inherited Vector: the add, insert and set methods box
 * each value, and the get methods cast and unbox it. getFirst, getLast and getArray all read
 * through getBoolean.
 */
package jp.ac.cytavik.cl.util;

import java.util.Vector;

/**
*
* Encapsulated wrapper for Vector to easily use with
* boolean values
*
**/

public class VectorBoolean extends Vector
{

        public void add( boolean i )
        {
                addElement( new Boolean(i) );
        }

        public void add( boolean i[] )
        {
                for( int x=0; x<i.length; x++ )
                {
                        addElement( new Boolean(i[x]) );
                }
        }

        public void insert( boolean i, int index )
        {
                insertElementAt( new Boolean(i), index );
        }

        public void insertFirst( boolean i )
        {
                insert( i, 0 );
        }

        public void set( boolean i, int index )
        {
                // setSize pads any gap with null, so set(true, 3) on an empty vector leaves slots
                // 0 to 2 null, and getBoolean on them throws NullPointerException.
                if( index >= size() ) setSize( index + 1 );
                setElementAt( new Boolean(i), index );
        }

        public Object remove( int index )
        {
                // Overrides Vector.remove(int) and returns null instead of the removed value; on
                // an empty vector removeLast passes -1 and removeElementAt throws.
                removeElementAt( index );
                return null;
        }

        public void removeFirst()
        {
                remove( 0 );
        }

        public void removeLast()
        {
                remove( size()-1 );
        }

        public boolean getBoolean( int index )
        {
                // A null slot, or a non-Boolean added through inherited Vector methods, makes this
                // cast or unboxing throw.
                return ((Boolean)elementAt(index)).booleanValue();

        }

        public boolean getFirst()
        {
                return getBoolean( 0 );
        }

        public boolean getLast()
        {
                return getBoolean( size()-1 );
        }

        public boolean[] getArray()
        {
                boolean out[] = new boolean[size()];

                for( int x=0; x<size(); x++ )
                {
                        out[x] = getBoolean(x);
                }
                return out;
        }

        /**
        * Equivalent to calling indexOf( new Boolean(b) );
        *
        * @param b  boolean value to return index for
        * @return int
        **/
        public int indexOf( boolean b )
        {
                // Boolean.equals compares values, so this returns the first element with the same
                // truth value, or -1.
                return indexOf( new Boolean(b) );
        }

}
