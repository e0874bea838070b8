/*
 * Wraps an ObjectInputStream to read primitives and UTF strings while keeping a running byte
 * offset, and checks record codes against expected values. check records each code that differs
 * from the reader's own id. On a mismatch, report stores one message and throws through
 * SerialException.raise with kind 1, and describe may swap in a newer-document message built from
 * the placeholder. Only the first mismatch stores a message and throws; once errors is non-empty,
 * later mismatches return silently.
 */
package app.serial;

import app.strings.LanguageStrings;
import app.strings.StringChecks;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class SerialReader
{
//   ---------------
//   Reading methods
//   ---------------
   public SerialReader( InputStream stream ) throws IOException
   {
   this( stream, null );
   } //==========================================

   public SerialReader( InputStream stream, String name ) throws IOException
   {
   sourceName = name;
   off = 0;
   // Building the ObjectInputStream reads and checks the stream header at once, so a stream
   // without one fails here with an IOException.
   input = new ObjectInputStream( stream );
   } //==============================================================

   private void report( Object obj, int id, int expected )
      throws SerialException
   {
   // Once a message is stored, every later mismatch returns here without recording or throwing.
   if ( errors.size() > 0 )
      return;

   String classname = obj == null ? " " : obj.getClass().toString();

   String error = LanguageStrings.versionLabel + " " + classname + ", " + id + ", "
                   + expected;

   // Only an expected value of -1 adds frames: stackTrace(3, false) starts two entries into its
   // own trace, which is report's caller, check, and the two frames above it.
   if ( expected == -1 )
      {
      error += "\n" + stackTrace( 3 , false );

      // Shave off trailing LF
      if ( error.endsWith( "\n" ) )
         error = error.substring( 0, error.length()-1 );
      }

   errors.add( error );

   // Kind 1 always throws, so report never returns normally past the first check.
   SerialException.raise( 1,
                          this, classname +
                                LanguageStrings.parenthesizeWithSpace( id + "",
                                                                       false ) );
   } //=============================================================

   private void recordCode( int id )
   {
   codes.add( id );
   } //==============================

   public static String stackTrace( int depth, boolean from_caller )
   {
   int start;

   if ( from_caller )
      start = 1;
   else
      start = 2;

   // Entry 0 of this fresh trace is stackTrace itself, so start 1 begins at its caller and start 2
   // at the caller's caller. For example, depth 3 with start 2 prints entries 2, 3 and 4. A trace
   // shorter than depth + start throws ArrayIndexOutOfBoundsException.
   StackTraceElement[] trace = (new Exception()).getStackTrace();

   String result = "";

   for ( int i = start ; i < depth+start ; i++ )
      {
      result += " - " +  trace[i].getClassName() + "."
                      +  trace[i].getMethodName() + LanguageStrings.parenthesize(
                       trace[i].getFileName() + ":"
                      +  trace[i].getLineNumber() )
         + "\n";
      }

   return result;
   } //=====================================================

   public void check( Object obj, int _id, int expected, int self_id )
      throws SerialException
   {
   // A code equal to self_id is left out of codes, but it is still compared with expected below.
   if ( _id != self_id )
      recordCode( _id );

   if ( _id != expected )
      report( obj, _id, expected );
   } //=====================================================

   public void close() throws IOException { input.close(); } //============

   public String describe()
   {
   // The message is built only when a source name was given and StringChecks.isNewerVersion
   // accepts the placeholder against it. Otherwise null lets raise keep its own text.
   if ( sourceName != null &&
        StringChecks.isNewerVersion( getPlaceholder(), sourceName ) )
      {
      return (
         LanguageStrings.newerDocumentMessage
       + ":\n    - "
       + LanguageStrings.documentVersionLabel
       + ": "
       + getPlaceholder() );
      }

   return null;
   } //=============================

   public String getPlaceholder() { return placeholder; } //====================

   public final boolean readBool() throws IOException
      {
      // off grows by the encoded size of each value: 1 for a boolean, 4 for an int or float, and 8
      // for a long or double.
      off++;

      return ( input.readBoolean() );
      } //=============================

   public final double readDouble() throws IOException
      {
      off += 8;

      return ( input.readDouble() );
      } //===========================

   public final float readFloat() throws IOException
      {
      off += 4;

      return ( input.readFloat() );
      } //==========================

   public final int readInt() throws IOException
      {
      off += 4;

      return ( input.readInt() );
      } //==========================

   public final long readLong() throws IOException
      {
      off += 8;

      return ( input.readLong() );
      } //===========================

   public final String readString() throws IOException
      {
      String result = input.readUTF();

      // readUTF reads a two-byte length and then modified UTF-8. A character outside
      // U+0001..U+007F takes two or three bytes in the stream but adds one here.
      off += result.length() + 2;    // 1 byte per char, 2 bytes for length

      return ( result );
      } //=======================================

   //   -----
   //   Debug
   //   -----
   private ArrayList buffer = new ArrayList( 10 );
   /**
    * Running byte count advanced by every read method.
    */
   private int              off;
   private int         count = 0;
   /**
    * Shown as the document version in describe and compared with sourceName there.
    */
   private String      placeholder = "---";
   private String      sourceName;

   //   ----------
   //   Exceptions
   //   ----------
   private ArrayList errors = new ArrayList();
   private ArrayList codes = new ArrayList();
   private ObjectInputStream input;
} // class SerialReader //
