/*
 * Prints diagnostic captions together with slices of the current stack trace, gated by the public
 * enabled flag unless the caller passes override. The log methods go through logStack to
 * System.err, and the error methods go through printError, which uses stackTraceOf, to System.out.
 * Both print traces into one static buffer that is reset before each use and read right after.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/*   ----------------------
     Logging/printing
     ----------------------
*/
public abstract class Log
{

/**
 * While false, only calls that pass override true print.
 */
public static boolean enabled;

public static void logInt( int n, boolean override )
   {
   logStack( String.valueOf( n ), 1, override );
   } // logInt =================================

/*   ----
     Logs a caption together with one
     step of the stack trace.
*/
public static void log( String caption )
   {
   logStack( caption, 1, false );
   }

public static void logWithDepth( String caption,
                                 int depth, boolean override )
   {
   logStack( caption, depth, override );
   } // logWithDepth ========

public static void logFlagged( String caption, boolean override )
   {
   logStack( caption, 1, override );
   } // logFlagged =====================

private static ByteArrayOutputStream buff = new ByteArrayOutputStream();
/**
 * Autoflush is on, so trace text printed here is already in buff when buff is read.
 */
private static PrintStream out = new PrintStream( buff, true );
private static long msecs = System.currentTimeMillis();

protected static void logStack( String caption, int depth, boolean override )
   {
   if ( enabled || override )
      {
      // A depth below 1 is raised to 1, so at least one frame prints.
      if ( depth<1 )
         depth = 1;

      buff.reset();

      // Capture the current stack trace
      (new Exception()).printStackTrace( out );
      String trace = buff.toString();

      // Count to the third entry
      int off = trace.indexOf( "\n" );
      off = trace.indexOf( "\n", off+1 );
      off = trace.indexOf( "\n", off+1 );

      if ( off<0 )
         off = 0;

      int end_index = off;
      // Each pass moves end_index to the next newline and so takes one more frame. If the trace
      // runs out, the slice stops one character before the end.
      for ( int i = 0 ; i<depth && end_index>=0 ; i++ )
         {
         end_index++;

         end_index = trace.indexOf( "\n", end_index );
         }

      if ( end_index<0 )
         end_index = trace.length() - 1;

      // With enabled set, the prefix is "ERROR: ". A call printed only through override gets no
      // prefix.
      String s = ( enabled ? "ERROR: " : "" );

      if ( caption == null )
         s += trace.substring( off, end_index ).trim();
      else
         s += caption + "\n\t" + trace.substring( off, end_index ).trim();

      System.err.println( s );
      } // if //

   } // logStack =============================================================


/* ------------------------------------------
   Produces a stack-trace of arbitrary length
   for a throwable.
*/
public static final String stackTraceOf( Throwable t, int length )
   {
   buff.reset();

   t.printStackTrace( out );
   String trace = buff.toString();

   // A negative length returns the whole trace.
   if ( length<0 )
      return ( trace );

   int off = 0;
   boolean more = true;
   int i;

   // Keeps length + 3 lines: the exception line, two Log frames and length caller frames. The loop
   // stops early once no newline follows.
   for ( i = 0 ; i<(length+3) && more ; i++ )
      {
      off++;

      off = trace.indexOf( "\n", off );

      if ( trace.indexOf( "\n", off+1 )>=0 )
         more = true;
      else
         more = false;
      }

   int end_index;
   // If no newline was found, off is 0 or below, and all but the last character is returned.
   if ( off>0 )
      end_index = off;
   else
      end_index = trace.length()-1;

   String rc = trace.substring( 0, end_index );

   return ( rc );

   } // stackTraceOf =========================================================

/* ------
   Prints a message with a part of the
   stack trace to STDOUT.
*/
public static void errorInt( int n, boolean override )
   {
   printError( String.valueOf( n ), 5, override );
   } // errorInt ====================================

public static void errorWithDepth( String caption, int depth, boolean override )
   {
   printError( caption, depth, override );
   } // errorWithDepth ===================

public static void errorFlagged( String caption, boolean override )
   {
   printError( caption, 5, override );
   } // errorFlagged ======================

public static void errorStack( boolean override )
   {
   printError( null, 5, override );
   } // errorStack ===========================

private static void printError( String caption, int depth, boolean override )
   {
   if ( enabled || override )
      {
      if ( depth<1 )
         depth = 1;

      String trace = stackTraceOf( (new Exception()), depth );
      
      // Skips the exception line, printError's frame and the public error method's frame, which
      // leaves depth frames starting at that method's caller.
      int off = trace.indexOf( "\n" );
      off = trace.indexOf( "\n", off+1 );
      off = trace.indexOf( "\n", off+1 );

      if ( off<0 )
         off = 0;

      // The reverse of logStack: "ERROR: " appears only when printing through override while
      // disabled.
      String s = ( enabled ? "" : "ERROR: " );

      if ( caption == null )
         s += trace.substring( off ).trim();
      else
         s += caption + "\n\t" + trace.substring( off ).trim();

      System.out.println( s );
      } // if //

   } // printError ==========================================

public static void printLine( String str, boolean always )
   { if ( enabled || always ) System.out.println( str ); } //
} // class Log //
