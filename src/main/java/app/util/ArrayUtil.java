/*
 * Array and list helpers: reverse linear searches that return the last matching index, a
 * swap-based argsort over longs, and sortByLabel. sortByLabel ranks each LabelSource by where its
 * label falls in a version-sorted copy of all the labels. It then argsorts those ranks and refills
 * the list in that order.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;

public abstract class ArrayUtil
{
/**
 * The scan runs from the end, so with duplicates the highest index wins. The result is -1 when the
 * value is absent or the array is empty.
 */
public static int indexOfInt( final int target, final int[] data )
   {
   for ( int i = data.length-1 ; i>=0 ; i-- )
      if ( target == data[ i ] )
         return ( i );

   return ( -1 );
   } //

/**
 * Matches by reference identity, not equals.
 */
public static int indexOfRef( final Object target, final Object[] data )
   {
   for ( int i = data.length-1 ; i>=0 ; i-- )
      if ( target == data[ i ] )
         return ( i );

   return ( -1 );
   } //

/**
 * target must be non-null, because equals is called on it. Null elements never match.
 */
public static int indexOfString( final String target, final String[] data )
   {
   for ( int i = data.length-1 ; i>=0 ; i-- )
      if ( target.equals( data[ i ] ) )
         return ( i );

   return ( -1 );
   } //

public static int[] labelRanks( ArrayList data )
   {
   int count = data.size();
   int i;

   ArrayList tokens = new ArrayList( count );

   for ( i = 0 ; i<count ; i++ )
      {
      LabelSource object = (LabelSource) data.get( i );
      // A null item gets an empty label. VersionComparator puts an empty label before any
      // non-empty one.
      tokens.add( object != null ? object.label( true ) : "" );
      }

   // Sort tokens.
   sortStrings( tokens );

   // Rank data.
   int[] rc = new int[ count ];

   for ( i = 0 ; i<count ; i++ )
      {
      LabelSource object = (LabelSource) data.get( i );
      String token = object != null ? object.label( true ) : "";

      // indexOf returns the first equal label, so equal labels share one rank. For example, labels
      // b, a, b sort to a, b, b and get ranks 1, 0, 1.
      rc[ i ] = tokens.indexOf( token );
      } // for data //

   return ( rc );
   } // labelRanks ==========================================================

/**
 * Widens each int to long and returns argsortLongs of the result: the original indices in
 * ascending value order.
 */
public static int[] toLongs( int[] data )
   {
   long[] l_data = new long[ data.length ];

   for ( int i = 0 ; i<data.length ; i++ )
      l_data[i] = data[i];

   return ( argsortLongs( l_data ) );
   } //

public static int[] argsortLongs( final long[] data_ref )
   {
   int length = data_ref.length;

   // argsort reorders its argument in place, so it works on a copy and the caller's array is left
   // unchanged.
   long[] data = new long[ length ];

   System.arraycopy( data_ref, 0, data, 0, length );

   return ( ArrayUtil.argsort( data ) );
   } // argsortLongs ======================

/********************************************************************
 * Sorts a list of strings in place, comparing them as versions
 ********************************************************************/

public static void sortStrings( ArrayList array )
   {
   Collections.sort( array, new VersionComparator() );
   } //

// Sorts an incoming array of longs in place and
// returns the original index of each sorted entry

public static int[ ] argsort( long[ ] data )
   {
   int length = data.length;

   int[ ] order = new int[ length ];
   int i;

   for ( i = 0; i < length; i++ )
      order[i] = i;

   // Each later value smaller than data[i] is swapped into position i together with its index, so
   // after pass i, data[i] holds the minimum of the rest. Example: data 3, 1, 2 ends as 1, 2, 3
   // with order 1, 2, 0.
   for ( i = 0; i < length; i++ )
      {
      long b = data[i];

      for ( int j = i+1 ; j < length ; j++ )
         {
         long c = data[j];

         if ( c < b )
            {
            long temp = c;
            data[j] = data[i];
            data[i] = temp;
            int temp_n = order[j];
            order[j] = order[i];
            order[i] = temp_n;
            b = c;
            } // if ==========================================================
         } // for ============================================
      } // for ====================================================================

   return ( order );
   } // argsort ========================================================

public static void sortByLabel( ArrayList table )
   {
   int[] ranks = ArrayUtil.labelRanks( table );

   // Ranks 1, 0, 1 give indices 1, 0, 2, the original positions in ascending rank.
   int[] indices = ArrayUtil.toLongs( ranks );

   ArrayList result = new ArrayList( table.size() );

   for ( int i : indices )
      {
      // Get me an arraylist of the sorted data.
      result.add( (LabelSource) table.get( i ) );
      } // for indices ======================

   // The same list object is cleared and refilled, so every holder of this reference sees the new
   // order.
   table.clear();

   table.addAll( result );
   } // sortByLabel ===========================================================

/**
 * Only label(true) is called here, as the sort key.
 */
public interface LabelSource
   {
   String label( boolean for_sort );
   } // LabelSource ================
}
