package jp.ac.cytavik.cl.util;

import java.util.Vector;

/**
*
* Encapsulated wrapper for Vector to specifically use with
* comparable objects
*
**/

public class VectorComparable extends Vector
{
	public VectorComparable()
	{
	}

	public VectorComparable( Comparable array[] )
	{
		setSize( array.length );
		for( int i=0; i<array.length; i++ )
		{
			setElementAt( array[i], i );
		}
	}

        /**
	*
	* Default sorting method that does NOT allow
	* the use of comparator objects.
	*
	**/
	public int[] sort()
	{
		return sort( false );
	}

        /**
	*
	* This method returns an array of the old index positions of each
	* objects after sorting
	*
	**/
	public int[] sort( boolean reverse )
	{
		// The vector keeps its order; result[k] is the original position of the k-th element in
		// sorted order. Example: 30, 10, 20 gives 1, 2, 0, or 0, 2, 1 when reversed.
		Comparable array[] = new Comparable[size()];
		int index[] = new int[ array.length ];

		for( int i=0; i<array.length; i++ )
		{
			array[i] = (Comparable)elementAt( i );
			index[i] = i;
		}

		sort( array, index, array.length, reverse );

		return index;
	}

	private void sort( Comparable array[], int index[], int length, boolean reverse )
	{
		int rev = reverse ? -1 : 1;

		switch( length )
		{
			case 0:
			case 1:
				return;
			case 2:
				if( Integer.signum( array[ index[0] ].compareTo( array[ index[1] ] ) ) * rev > 0 )
				{ // out of order, swap
					int t = index[0];
					index[0] = index[1];
					index[1] = t;
				}
				return;
		}

		int[] s=new int[length];
		int[] e=new int[length];
		int[] l=new int[length];

		int    sl=0, el=0, ll=0; // sub-array lengths
		int    midi = length/2;

		Comparable b;
		Comparable mid = array[ index[ midi ]];

		// Equal elements stay together in e and are not sorted again, so duplicates cannot cause
		// endless recursion.
		for( int i=0; i<length; i++ )
		{
			b = array[ index[i] ];

			// signum maps any compareTo result to -1, 0 or 1 to match the cases; rev flips them
			// for descending order.
			switch( Integer.signum( mid.compareTo( b ) ) * rev )
			{
			  case -1:
					// b > mid, upper
					l[ ll ] = index[i];
					ll++;
					break;
			  case 0:
					// b == mid, equal
					e[ el ] = index[i];
					el++;
					break;
			  case 1:
					// b < mid, lower
					s[ sl ] = index[i];
					sl++;
			}
		}

		sort( array, s, sl, reverse );
		sort( array, l, ll, reverse );

		int c = 0;
		for( int i=0; i<sl; i++ )
		{
			// s is the smaller half
			index[c] = s[i];
			c++;
		}

		for( int i=0; i<el; i++ )
		{
			// e list equals
			index[c] = e[i];
			c++;
		}

		for( int i=0; i<ll; i++ )
		{
			// l is the larger half
			index[c] = l[i];
			c++;
		}
	}
}
