package app.strings;

import app.util.HtmlText;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

/** Changes the application language; Descarrega les strings de l'arxiu de llengua
 *  i les asigna als camps estàtics corresponents de les clases corresponents.
 *  Mostra els errors que el programador generi per exemple si creava un camp i no el tradueix.
 *  */
public abstract class PlatformInfo {

    private static int languageIndex = -1;
    private static Hashtable languageCache = new Hashtable();
    private static ArrayList languageClasses = new ArrayList();

    static {
        // languageClasses is already initialized but still empty at this point, so this call loops
        // zero times and returns "".
        applyLanguage(-1, null);
    }

    /** Posa la llengua a les variables de les classes registrades (o només de languageClass, si no és null)
     *  i crida el seu mètode estàtic 'finishSetLanguage'.
     *  @return missatges d'error, o "" si tot ha anat bé */
    private static String applyLanguage(int languageIndex, Class languageClass) {
        // The parameter languageIndex shadows the static field of the same name. This method never
        // changes that field.
        String failures = "";
        int n = PlatformInfo.languageClasses.size();
        Class languageClass2 = null;

        for ( int i = 0; i < n; i++ )
            try {
                languageClass2 = (Class) PlatformInfo.languageClasses.get( i );

                // A null languageClass means every registered class. Otherwise only the entry that
                // is the same Class object is processed.
                if ( ( languageClass == null ) || ( languageClass == languageClass2 ) ) {
                    // Texts are assigned before finishSetLanguage is called, so that hook already
                    // sees the new values.
                    failures   += getLanguageText( languageIndex, languageClass2 );
                    // The second null stands for no arguments, so finishSetLanguage has to be
                    // static and take no parameters.
                    languageClass2.getDeclaredMethod( "finishSetLanguage" ).invoke( null, null );
                }
            } catch ( Exception failure ) {
                // Any exception thrown in this iteration ends up here with this message. The loop
                // then goes on with the next class.
                failures += "\n" + "Error CLangManager: " + ( ( languageClass2 == null ) ? "" : ( languageClass2.getName() + ". " ) ) + "finishSetLanguage doesn't exist. It has to be declared in the class " + ( ( languageClass2 == null ) ? "NULL" : languageClass2.toString() );
                failure.printStackTrace();
            }
        if ( !failures.equals( "" ) ) System.err.println( failures );
        return failures;
    }// applyLanguage

    public static int getLanguageIndex() {
        return languageIndex;
    }

    /** Carrega l'arxiu de llengua txtras/lang/<NomClasse>.txt de la classe i en construeix la taula.
     * @return missatges d'error */
    private static String loadLanguageFile( Class languageClass )  {
        String className = languageClass.getName();
        // Only the simple class name is used: "app.strings.LanguageStrings" gives
        // "txtras/lang/LanguageStrings.txt". A class with no package keeps its full name, because
        // lastIndexOf returns -1.
        String languageFileName = "txtras/lang/" + className.substring( className.lastIndexOf( '.' ) + 1 ) + ".txt";
        InputStream languageStream = PlatformInfo.class.getClassLoader().getResourceAsStream(languageFileName);
        if (languageStream != null) {
            String fileData = HtmlText.readToString(languageStream, "UTF-8", -1L);
            ArrayList fileRows = HtmlText.parseDelimited(fileData, null, -1, false);
            if (fileRows != null) return LanguageTable.buildLanguageTable(languageClass, fileRows, languageCache);
        }
        // When the resource is missing or cannot be parsed, nothing is cached, so the next call
        // tries to read the file again.
        return "Error opening " + languageClass.toString();
    }// loadLanguageFile

    /** Canvia l'idioma d'una clase. es fa servir un caché de les traduccions.
     *  Només es llig l'arxiu si la classe no està en el caché.
     *  @param languageIndex fila de la llengua a la taula
     *  @return missatges d'error, o "" si tot ha anat bé */
    private static String getLanguageText( int languageIndex, Class languageClass ) throws IllegalAccessException {
        String[][] languageText = (String[][]) languageCache.get( languageClass.getName() );
        String failure = "";
        if (languageText == null) {
            failure += loadLanguageFile(languageClass);
            // The table is still null if loading failed. In that case assignFieldValues assigns
            // nothing.
            languageText = (String[][]) languageCache.get(languageClass.getName());
        }
        return failure + assignFieldValues(languageIndex, languageClass, languageText);
    }

    private static String assignFieldValues(int languageIndex, Class languageClass, String[][] languageText) throws IllegalAccessException{
        String failure = "";
        // The initial index of -1 assigns nothing.
        if ( languageIndex >= 0 && languageText != null && languageText.length >= 1 ) {
            Field fields[] = languageClass.getDeclaredFields();
            // The table has one row per entry of LanguageTable's languageRows, so an index at or
            // past that count throws.
            String[] textRows = languageText[languageIndex];
            // Column i of the table was built from index i of getDeclaredFields, so textRows[i]
            // belongs to fields[i].
            for ( int i = fields.length - 1; i >= 0; i-- ) {
                String rowValue = textRows[i];
                // A null or empty text leaves the field at its current value. set(null, ...) only
                // works on static fields.
                if ( rowValue != null && rowValue.length() > 0 ) { fields[i].set( null, textRows[i] );
                }
            }//for i
        }// if languageIndex text ok
        return failure;
    }
}
