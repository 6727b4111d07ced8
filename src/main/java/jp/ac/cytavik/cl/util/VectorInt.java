package jp.ac.cytavik.cl.util;

/**
*
* Encapsulated wrapper for Vector to easily use with
* int values
*
**/

public class VectorInt extends VectorComparable
{

	public void add( int i )
	{
		addElement( new Integer(i) );
	}

	public void add( int i[] )
	{
		for( int x=0; x<i.length; x++ )
		{
			addElement( new Integer(i[x]) );
		}
	}

	public void insert( int i, int index )
	{
		insertElementAt( new Integer(i), index );
	}

	public void insertFirst( int i )
	{
		insert( i, 0 );
	}

	public void set( int i, int index )
	{
		// An index at or beyond size() grows the vector with null gaps; getInt or sort reaching
		// one throws NullPointerException.
		if( index >= size() ) setSize( index + 1 );
		setElementAt( new Integer(i), index );
	}

	/**
	 * Returns null, not the removed Integer, unlike Vector.remove(int).
	 */
	public Object remove( int index )
	{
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

	public int getInt( int index )
	{
		return ((Integer)elementAt(index)).intValue();

	}

	public int getFirst()
	{
		return getInt( 0 );
	}

	public int getLast()
	{
		// Throws on an empty vector because size()-1 is -1.
		return getInt( size()-1 );
	}

	public int[] getArray()
	{
		int out[] = new int[size()];

		for( int x=0; x<size(); x++ )
		{
			out[x] = getInt(x);
		}
		return out;
	}

	/**
	* Equivalent to calling indexOf( new Integer(i) );
	*
	* @param i  int value to return index for
	* @return int
	**/
	public int indexOf( int i )
	{
		return indexOf( new Integer(i) );
	}

}
