/*
 * Builds small HTML fragments as strings: tags around text, runs of <br> or &nbsp;, hex font
 * colors and indented bullet lines. toHtml turns plain text into an <html>-prefixed string with
 * newlines as <br>. Text is inserted exactly as given.
 */
package app.util;

/*   ----------------------------------------------------------------
     Little utility routines for formatting HTML text. 
     ----------------------------------------------------------------
*/
public abstract class HtmlUtil
{
public static String bold( String text )
   { return ( "<b>" + text + "</b>" ); } //
public static String lineBreak() { return ( "<br>" ); } //
public static String lineBreaks( int n ) 
   { 
   String result = "";

   for ( int i = 0 ; i<n ; i++ )
      result += HtmlUtil.lineBreak();

   return ( result ); 
   } // linebreaks
public static String colored( String text, int red, int green, int blue )
   {
   // Each channel is padded to two hex digits, so 255, 8, 0 gives #ff0800. A value outside 0..255
   // yields a longer string.
   String r_text = Integer.toHexString( red );
   if ( r_text.length()<2 ) r_text = "0" + r_text;
   String g_text = Integer.toHexString( green );
   if ( g_text.length()<2 ) g_text = "0" + g_text;
   String b_text = Integer.toHexString( blue );
   if ( b_text.length()<2 ) b_text = "0" + b_text;

   String result = "<font color=\"#" + r_text + g_text + b_text + "\">"
                    + text 
                    + "</font>";
   
   return ( result );
   } // colored ==========================================================

public static String bigText( String text, int level ) 
   {
   // Null text or a level below 1 returns an empty string rather than the text. Level 2 gives
   // <big><big>text</big></big>.
   if ( text == null || level < 1 )
      return ( "" );

   for ( int i = 0 ; i<level ; i++ )
      text = "<big>" + text + "</big>"; 
   
   return ( text );
   } // bigText ==============

public static String wrapHtml( String text )
   { 
   // Null becomes the bare marker, and text already starting with "<html>\n" is left as is.
   // "<html>" without that exact newline gets a second marker in front.
   if ( text == null )
      text = "<html>\n"; 
   else if ( !text.startsWith( "<html>\n" ) )
      text = "<html>\n" + text;

   return ( text );
   } // wrapHtml
public static String indentedBullet( int n, boolean bullet, String text )
   { return ( HtmlUtil.indentLine( true, n, bullet, text ) ); }

public static String indentLine( boolean line_break,
                                 int n, 
                                 boolean bullet, 
                                 String text )
   {
   // Example: n = 2 with a break and a bullet gives <br>, six &nbsp;, the bullet entity and one
   // more &nbsp; before the text.
   String indent = ( line_break ? HtmlUtil.lineBreak() : "" )
                   + HtmlUtil.spaces( 3*n );

   String result = bullet ? indent + "&#8226;&nbsp;" : indent;

   return ( result+text );
   } // indentLine =======================================

public static String spaces( int n )
   {
   String result = "";

   for ( int i = 0 ; i<n ; i++ )
      {
      result = "&nbsp;" + result;
      }

   return ( result );   
   } //

public static String subscript( String text ) 
   { 
   return ( "<sub>" + text + "</sub>" ); 
   } // subscript ======================================

// Returns true if the incoming string starts with
// the <html> marker (case-insensitive).
public static boolean isHtml( String text )
   { 
   // Only the first six characters are compared, ignoring case, so "<HTML>" matches but a leading
   // space does not.
   if ( text != null && text.length() >= 6 )
      {
      text = text.substring( 0, 6 );

      return ( text.toLowerCase().equals( "<html>" ) );
      }

   return ( false );
   } // isHtml ===============================================

/*   ----
     Converts text so it can be used in HTML areas,
     including textfields. (Replaces instances of 
     "\n" with "<br>" and adds the <html> marker)
*/
public static String toHtml( String text )
   {
   String result;

   // Null text is not HTML and reaches replace below, which throws NullPointerException.
   if ( isHtml( text ) )
      result = text;
   else
      {
      // Replace newlines with "<br>" values.
      String s = text.replace( "\n", "<br>" );

      result = HtmlUtil.wrapHtml( s );
      } // non-HTML text //

   return ( result );
   } // toHtml ==========================================
} // class HtmlUtil //
