/*
 * Orders strings as versions. Each string is split into runs of digits and of non-digits, and the
 * runs are compared pair by pair. Two digit runs compare by length first and then digit by digit.
 * Any other pair uses String.compareTo. When one string runs out with all runs equal, the total
 * lengths decide, and a null on either side compares as equal.
 */
package app.util;

import java.util.Comparator;

/*   --------------------------------
     Compare two strings as if they're
     versions.
*/
class VersionComparator implements Comparator
{
private final String readChunk( String text, int length, int off )
   {
   StringBuilder b = new StringBuilder( );

   // off must lie below length. The first character decides whether the run collects digits or
   // non-digits.
   char c = text.charAt( off );
   b.append( c );

   int next = off+1;

   if ( isDigit( c ) )
      {
      while ( next<length )
         {
         c = text.charAt( next );

         if ( isDigit(c) )
            b.append( c );
         else
            break;

         next++;
         }

      }
   else
      {
      while ( next<length )
         {
         c = text.charAt( next );

         if ( !isDigit(c) )
            b.append( c );
         else
            break;

         next++;
         }
      }

    return ( b.toString() );
    }

private final boolean isDigit( char c )
   {
   return ( c>='0' && c<='9' );
   }

public int compareVersions( String s1, String s2 )
   {
   if ( s1 != null && s2 != null )
      {
      int length1 = s1.length();
      int length2 = s2.length();

      int current1 = 0;
      int current2 = 0;

      int result;

      for ( ;  ; )
         {
         if ( current1<length1 && current2<length2 )
            {
            String chunk1 = readChunk( s1, length1, current1 );
            current1 += chunk1.length();

            String chunk2 = readChunk( s2, length2, current2 );
            current2 += chunk2.length();

            // Example: "1.10" against "1.9" matches 1 and ".", and then 10 is longer than 9, so
            // the result is positive. Leading zeros count toward length, so "007" sorts after
            // "10".
            if ( isDigit( chunk1.charAt( 0 ) ) && isDigit( chunk2.charAt( 0 ) ) )
               {
               result = chunk1.length() - chunk2.length();

               if ( result == 0 )
                  {
                  for ( int i = 0 ; i<chunk1.length() ; i++ )
                     {
                     result = chunk1.charAt( i ) - chunk2.charAt( i );
                     if ( result != 0 )
                        return ( result );
                     }
                  }
               }
            else
               result = chunk1.compareTo( chunk2 );

            if ( result != 0 )
               return ( result );
            }
         else
            break;
         }

      // All compared runs matched, so the whole-string lengths decide: "1.2" sorts before "1.2.1",
      // and equal strings give 0.
      return ( length1 - length2 );
      }
   else
      return ( 0 );
   } // compareVersions ========

@Override
public int compare( Object o1, Object o2 )
   {
   // Both elements must be Strings, or the cast throws ClassCastException.
   return ( compareVersions( (String) o1, (String) o2 ) );
   }
} // class VersionComparator //
