/*
 * Formats doubles as short text and pairs a stored double with display text. formatNumber switches
 * to scientific notation when the base-10 log of the magnitude exceeds max_digits or falls below
 * -2. Otherwise it uses fixed-point with fewer fraction digits as the integer part grows. toText,
 * toTextOr and toTextFormatted go straight to formatNumber, and toTextDigits through
 * toTextRounded, using "---" for NaN. Instances hold a root value and its text, which setInt and
 * setText always set together. A static block forces '.' as the decimal separator for all five
 * shared formats.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/*   -----------------------------------
     A class for maintaining a text
     description in parallel with a
     double value.
     -----------------------------------
*/
public class DoubleFormat
{
public DoubleFormat() { setText( "---" ); }
public DoubleFormat( int n ) { setInt( n ); }
public DoubleFormat( String str ) { setText( str ); }

// Returns true if both values are equal
// or both are not a number
public static boolean equalsOrBothNaN( double a, double b )
   {
   // NaN never equals itself under ==, so two NaNs are matched explicitly. == also treats 0.0 and
   // -0.0 as equal.
   boolean a_nan = Double.isNaN( a );
   boolean b_nan = Double.isNaN( b );

   if ( a_nan && b_nan )
      return ( true );

   return ( a == b );
   } // equalsOrBothNaN =======================================

public static boolean isNaNOrInfinite( double x )
   { return ( Double.isNaN( x ) || Double.isInfinite( x ) ); } //

// Returns true if the text can't be parsed as a double
public static boolean isNotNumber( String text )
   {
   try
      {
      // Double.valueOf trims whitespace and accepts "NaN" and "Infinity", so those count as
      // numbers. null counts as not a number because its exception is caught.
      Double.valueOf( text ).doubleValue();

      return ( false );
      }
   catch ( Exception e )
      { return ( true ); }
   } // isNotNumber =======================================

public static int indexOfWidest( double[] vector )
   {
   int index = 0;
   int key;

   // Width is the length of the String.valueOf text, minus one for a minus sign, and NaN counts as
   // 100. Ties go to the larger magnitude: for 2.5, -10.0, 7.25 the widths are 3, 4, 4, and index
   // 1 wins. An empty vector throws ArrayIndexOutOfBoundsException.
   if ( Double.isNaN( vector[index] ) )
      key = 100;
   else
      key = String.valueOf( vector[index] ).length();

   if ( vector[index]<0 )
      key--;

   for ( int i = 1 ; i<vector.length ; i++ )
      {
      int length;

      if ( Double.isNaN( vector[i] ) )
         length = 100;
      else
         length = String.valueOf( vector[i] ).length();

      if ( vector[i]<0 )
         length--;

      if ( length>key )
         {
         key = length;
         index = i;
         }
      else if ( length == key && Math.abs( vector[i] ) > Math.abs( vector[index] ) )
         index = i;
      } // for //

   return ( index );
   } //===============================================================

public static boolean sameText( double x, double y )
   { return ( toText( x ).equals( toText( y ) ) ); } //
public static String toText( double x )
   {
   String result = formatNumber( x, true, false, "---" );

   return ( result );
   } // toText

public static boolean textEquals( String text, double value )
   {
   return ( text.equals( toText( value ) ) );
   } // textEquals =========================================================


public static String toTextDigits( double value, int digits )
   {
   return ( toTextRounded( value, digits, "---" ) );
   }

public static String toTextRounded( double x, int digits, String when_nan )
   {
   if ( Double.isNaN( x ) )
      return ( when_nan );

   // Zero returns early because log10(0) is negative infinity.
   if ( x == 0 )
      return ( "0" );

   double lim = Math.pow( 10, digits );

   // A magnitude above 10^digits is cast to int, truncating toward zero, and is printed without
   // rounding.
   if ( lim < Math.abs( x ) )
      return ( intToText( (int) x ) );

   double log = x>0 ? Math.log10( x ) : Math.log10( -x );

   log = Math.floor( log );

   // Scales x so that digits significant digits sit before the point. Example: x = 123.456 with
   // digits 2 gives a floored log of 2, lim = 10/100 = 0.1, and round(12.3456) / 0.1 = 120.0,
   // which toText prints as "120".
   lim = Math.pow( 10, digits-1 ) / Math.pow( 10, log );

   log = Math.round( x*lim ) / lim;

   return ( toText( log ) );
   } // toTextRounded ========================================================

public static String toTextOr( double x, String when_nan )
   {
   String result = formatNumber( x, true, false, when_nan );

   return ( result );
   } // toTextOr =======================================

public static String toTextFormatted( double x,
                                boolean treat_tinies_as_zero,
                                boolean one_trailing_digit )
   {
   String result = formatNumber( x, treat_tinies_as_zero,
                                 one_trailing_digit, "---" );

   return ( result );
   } // toTextFormatted ===============================

public static String formatNumber( double x,
                            boolean treat_tinies_as_zero,
                            boolean one_trailing_digit,
                            String when_nan )
   {
   String result;
   if ( Double.isNaN( x ) )
      result = when_nan;
   else
      {
      double log = Math.log10( x>0 ? x : -x );

      // Magnitudes below 1e-8 print as "0" on request. Zero lands here too, since its log is
      // negative infinity; without the flag, zero goes on to scientific notation.
      if ( treat_tinies_as_zero && log<-8 )
         result = "0";
      else
         {
         if ( use_scientific_notation && ( log > max_digits ||
                                           log < -2 ) )
            {
            DecimalFormat format;

            if ( one_trailing_digit )
               format = scientific_4_format;
            else
               format = scientific_format;

            result = format.format( x );
            }
         else
            {
            DecimalFormat format;

            if ( one_trailing_digit )
               format = fixed_format_1;
            else
               format = fixed_format_x;

            // With max_digits 5, a log of 2.3 gives n = 2 and up to 3 fraction digits, and at
            // least one is always allowed. The setter changes the shared format, so each call
            // resets it before formatting.
            int n = (int) log;
            format.setMaximumFractionDigits( Math.max( 1, max_digits-n ) );

            result = format.format( x );
            } // no scientific //
         } // non-scientific notation //
      } // not a number //

   return ( result );
   } // formatNumber =================================================

public static String intToText( int n )
   { return ( String.valueOf( n ) ); }

public static double parseDouble( String text, boolean nan_if_bad )
   {
   double rc = 0;

   // Both null and unparsable text give NaN or 0, chosen by nan_if_bad.
   if ( text != null )
      {
      try
         {
         rc = Double.valueOf( text );
         }
      catch ( Exception e )
         { rc = nan_if_bad ? Double.NaN : 0; }
      } // if text //
   else
      rc = nan_if_bad ? Double.NaN : 0;

   return ( rc );
   } // parseDouble ===================================================

public static int parseInt( String text, int when_bad )
   {
   int rc;

   // Any failure, null text included, yields when_bad.
   try
      { rc = Integer.parseInt( text ); }
   catch ( Exception e )
      { rc = when_bad; }

   return ( rc );
   } // parseInt ==========================================

public void setInt( int n )
   {
   root = n;
   // Numeric text is the plain int digits followed by suffix.
   text = intToText( n ) + suffix;
   as_number = true;
   } //========================

public void setText( String t )
   {
   // A text-only value keeps NaN as its root and as_number false.
   root = Double.NaN;
   text = t + suffix;
   as_number = false;
   } // setText ======================================

@Override
public String toString() { return ( text ); } //===============

   // ---------
   // Constants
   // ---------
public static int  max_digits = 5;
/**
 * These run during static initialization, before the DecimalFormat fields below exist. The
 * constructors are safe here because they touch only intToText and the instance field suffix.
 */
public final static DoubleFormat   DEFAULT = new DoubleFormat();
public final static DoubleFormat   EMPTY_PREFIX = new DoubleFormat( "" );
public final static DoubleFormat   DASH = new DoubleFormat( "-" );
public final static DoubleFormat   ZERO = new DoubleFormat( 0 );
public final static DoubleFormat   ONE = new DoubleFormat( 1 );
public final static DoubleFormat   MINUS_ONE = new DoubleFormat( -1 );


private final static DecimalFormat fixed_format_x = new DecimalFormat( "0.#" );
private final static DecimalFormat fixed_format_1 = new DecimalFormat( "0.0" );

private final static DecimalFormat scientific_format = new DecimalFormat( "0.###E0" );
private final static DecimalFormat scientific_4_format = new DecimalFormat( "0.0##E0" );
private final static DecimalFormat scientific_one_format = new DecimalFormat( "0.0E0" );

private static boolean use_scientific_notation = true;

static
   {
   // DecimalFormat starts with the default locale's symbols, where the separator may be ','.
   // Forcing '.' keeps output in the form Double.valueOf parses.
   DecimalFormatSymbols symbols = fixed_format_x.getDecimalFormatSymbols();

   symbols.setDecimalSeparator( '.' );

   fixed_format_x.setDecimalFormatSymbols( symbols );
   fixed_format_1.setDecimalFormatSymbols( symbols );

   scientific_format.setDecimalFormatSymbols( symbols );
   scientific_4_format.setDecimalFormatSymbols( symbols );
   scientific_one_format.setDecimalFormatSymbols( symbols );
   } // static ====

   // ------------
   // Instance data
   // ------------
private double root;
private String text;
private String suffix = "";
private boolean as_number;
} // class DoubleFormat //
