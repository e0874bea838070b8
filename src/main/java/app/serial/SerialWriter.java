/*
 * Writes primitives and UTF strings through an ObjectOutputStream and holds a version number that
 * defaults to 105; that number is only stored and returned by getVersion. Each write method
 * forwards one value unchanged, so a reader must read values back in the same order and with the
 * matching types, for example readUTF for writeString.
 */
package app.serial;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SerialWriter
{
//   ------------------------------
//   Constructors, destructors, I/O
//   ------------------------------
   public SerialWriter( OutputStream stream ) throws IOException
   {
   this( stream, 105 );
   } //=======================================================================

   public SerialWriter( OutputStream stream, int _version )
      throws IOException
   {
   // Creating the ObjectOutputStream writes the stream header at once, and the reading
   // ObjectInputStream requires that header before any data.
   output = new ObjectOutputStream( stream );
   version = _version;
   } //=========================================================

   public void close() throws IOException { output.close(); } //==========

   public int getVersion() { return version; } //==========================

   // ----------------
   // Writing
   // ----------------

   public void writeBool( boolean bool ) throws IOException
   {
   output.writeBoolean( bool );
   } //===========================

   public void writeDouble( double value ) throws IOException
   {
   output.writeDouble( value );
   } //=========================================

   public void writeInt( int value ) throws IOException
   {
   output.writeInt( value );
   } //=======================================

   public void writeLong( long value ) throws IOException
   {
   output.writeLong( value );
   } //===========================================

   public void writeString( String value ) throws IOException
   {
   // writeUTF writes a two-byte length prefix and throws UTFDataFormatException when the encoded
   // string exceeds 65535 bytes.
   output.writeUTF( value );
   } //=============================================

   //   -----------
   //   Data fields
   //   -----------
   private ArrayList buffer = new ArrayList( 10 );
   private int       version;
   private ObjectOutputStream output;
} // class SerialWriter //
