/*
 * Builds and throws an IOException subtype that carries an integer kind code. raise picks the
 * message from the kind, and for kinds 1 and 3 it lets the reader's describe text replace that
 * message when the text is non-null. An unknown kind is only logged, and raise then returns
 * without throwing.
 */
package app.serial;

import app.strings.LanguageStrings;
import app.util.Log;

import java.io.IOException;

public class SerialException extends IOException
{
public SerialException( int type, String descr )
   {
   super( descr );
   
   code = type;
   } // constructor ============
   
public static void raise( int id, SerialReader reader, String descr )
   throws SerialException
   {
   String text = null;

   boolean do_placeholder = true;
      
   switch ( id )
      {
      case 1:
         text = LanguageStrings.corruptFileLabel +
                  LanguageStrings.parenthesizeWithSpace( descr, false );
         break;
      case 2:
         do_placeholder = false;
         text = LanguageStrings.unknownFileFormatLabel;
         break;
      case 3:
         text = null;
         break;
      case 4:
         do_placeholder = false;
         text = " ";
         break;
      default:
         Log.log( LanguageStrings.typeLabel
                   + ": " + id + "" );
         return;
      } // switch //
   
   // Kinds 2 and 4 skip this step. Kind 3 keeps a null message unless describe returns text.
   if ( do_placeholder )
      {
      String rc = reader.describe();
      
      if ( rc != null )
         text = rc;
      } // if //
   
   throw new SerialException( id, text );
   } // raise ========

private int code;
} // class SerialException //
