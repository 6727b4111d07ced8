package jp.ac.cytavik.cl.util;

/**
*
* Encapsulated wrapper for Vector to easily use with
* double values
*
**/

public class VectorDouble extends VectorComparable
{

	public void add( double i )
	{
		addElement( new Double(i) );
	}

	public void add( double i[] )
	{
		for( int x=0; x<i.length; x++ )
		{
			addElement( new Double(i[x]) );
		}
	}

	public void insert( double i, int index )
	{
		insertElementAt( new Double(i), index );
	}

	public void insertFirst( double i )
	{
		insert( i, 0 );
	}

	public void set( double i, int index )
	{
		// Growing past size() leaves null gaps; getDouble or sort on such a gap throws
		// NullPointerException.
		if( index >= size() ) setSize( index + 1 );
		setElementAt( new Double(i), index );
	}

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

	public double getDouble( int index )
	{
		return ((Double)elementAt(index)).doubleValue();

	}

	public double getFirst()
	{
		return getDouble( 0 );
	}

	public double getLast()
	{
		return getDouble( size()-1 );
	}

	public double[] getArray()
	{
		double out[] = new double[size()];

		for( int x=0; x<size(); x++ )
		{
			out[x] = getDouble(x);
		}
		return out;
	}

	/**
	* Equivalent to calling indexOf( new Double(i) );
	*
	* @param i  double value to return index for
	* @return int
	**/
	public int indexOf( double i )
	{
		// Double.equals compares bit patterns, so NaN finds NaN, while 0.0 and -0.0 do not match.
		return indexOf( new Double(i) );
	}

}
