package app.strings;

import app.util.ArrayUtil;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public abstract class LanguageTable {
      
    /** Language rows: code, name, name, translators. */
    private static String[][] languageRows =
        {
            {"",     "",           "",            "",                                               },
            {"es",   "Español",    "Español",     "P. Ramos, L. Ortega, M. Silva",                  },
            {"en",   "English",    "English",     "P. Ramos, L. Ortega, M. Silva",                  },
            {"nl",   "Nederlands", "Nederlands",  "Anne Jansen",                                    },
            {"fr",   "Français",   "Français",    "Marc Dubois, Claire Martin, Julie Bernard",      },
            {"de",   "Deutsch",    "Deutsch",     "Hans Weber, Lukas Braun",                        },
            {"pt",   "Português",  "Português",   "Ana Costa, Rita Lopes",                          },
            {"eu",   "Euskara",    "Euskara",     "Jon Etxeberria, Mikel Agirre",                   },
            {"ro",   "Română",     "Română",      "Andrei Popa",                                    },
            {"ca",   "Català",     "Català",      "www.opentrad.org",                               },
            {"gl",   "Galego",     "Galego",      "www.opentrad.org",                               },
            {"it",   "Italiano",   "Italiano",    "Giulia Rossi <giulia.rossi@mail.example>, Marco Bianchi <marco.bianchi@mail.example>, Luca <luca@mail.example>",
                                                                                                    },
            {"ru",   "Russian",    "Russian",     "Ivan Petrov <ivan.petrov@mail.example>",         },
            {"fa",   "Persian (Farsi)", "Persian (Farsi)", "Ali Karimi <ali.karimi@mail.example>, Reza Ahmadi <reza.ahmadi@mail.example>",
                                                                                                    },
            {"ar",   "Arab",       "Arab",        "Omar",                                           },
        };
    private static int languageColumn;
    
    /** Get the number that can be assigned to languageIndex.
     * @param languageCode         : text that starts with a language code, ex. 'en_US'
     * @param languageRomanization : value used when no row matches: true gives 2, false gives 1
     * @return index of the last row whose code starts the text */
    public static int findLanguageIndex( String languageCode, boolean languageRomanization ) {
        // languageCode must not be null.
        String languageText = languageCode.toLowerCase();
        // The scan runs from the last row backward: "pt_BR" matches "pt" and returns 6.
        for ( int i = languageRows.length - 1; i > 0; i-- )
            if ( languageText.startsWith( languageRows[i][languageColumn].toLowerCase() ) ) return i;
        return languageRomanization ? 2 : 1;
    } //findLanguageIndex
   
    // Indices into languageRows, in a fixed order.
    public static final int languageOrder[] = new int[]
            { 2, 1, 14, 9, 5, 7, 4, 10, 11, 3, 13, 6, 8, 12 };
      
      
    /** Index of word in array between offset (included) and length (excluded), or -1. */
    private static int indexOfString(String word, String array[], int offset, int length) {
        for (int i = offset; i < length; i++) if (array[i].equals(word)) return i;
        return -1;
    }

    /** Builds the language table of a class from the file rows and stores it in the cache.
     *  Also reports fields without text line and text lines without field.
     *  @return error messages, or "" */
    public static String buildLanguageTable(Class languageClass, ArrayList fileRows, Hashtable languageCache) {
        // This "\n" is kept only in the null-rows error message. On success the result is replaced
        // by the two problem lists.
        String result = "\n";
        if ( fileRows == null ) {
            result = "ERROR: " + languageClass.getName() + result;
        } else try {
            String[] stringNames = new String[fileRows.size()];
            // The first column of each file row is its name. A row with no columns throws and ends
            // in the catch below.
            for ( int i = fileRows.size() - 1; i >= 0; stringNames[i] = ( (String[]) fileRows.get( i ) )[0], i-- ) {
            }

            Field[] stringFields = languageClass.getDeclaredFields();
            String[] fieldNames = new String[stringFields.length];
            for ( int i = 0; i < fieldNames.length; i++ ) fieldNames[i] = stringFields[i].getName();
            int numRows = fileRows.size();
            boolean rowOmitted[] = new boolean[numRows];
            boolean fieldOmitted[] = new boolean[fieldNames.length];
            Arrays.fill(rowOmitted, true);
            Arrays.fill(fieldOmitted, true);
            // There is one table row per language row and one column per declared field. Cells
            // without a matching file row stay null, and those are skipped on assignment.
            String[][] table = new String[languageRows.length][fieldNames.length];

            // look in fieldNames and find coincidence with stringNames
            int indexStartName = 0;
            for ( int i = 0; i < numRows; i++ ) {
                String word = stringNames[i]; 
                // The search starts just after the last matched field and wraps to the start. A
                // file in field order therefore matches each name on its first try.
                int indexField = indexOfString(word, fieldNames, indexStartName, fieldNames.length);
                if ( indexField < 0 ) indexField = indexOfString( word, fieldNames, 0, indexStartName );
                // A name that appears twice matches the same field again, so the later file row
                // overwrites the earlier one.
                if ( indexField >= 0 ) { indexStartName = indexField + 1;
                    rowOmitted[i] = false; // Marks the valid string.
                    fieldOmitted[indexField] = false;

                    // copy the row's values into the field's column of the table, one per language.
                    String[] row = (String[]) fileRows.get(i);
                    // Column j of the file row goes to language row j, so row 0 of the table holds
                    // the field names. Extra columns are ignored, and short rows leave the higher
                    // languages null.
                    for ( int j = Math.min( row.length - 1, languageRows.length - 1 ); j >= 0; j-- ) table[j][indexField] = row[j];
                }
            }
            // The table is cached even when names do not match. Only an exception before this line
            // leaves the class uncached.
            languageCache.put(languageClass.getName(), table);
            String[] automaticFields = fetchAutomaticFields(languageClass);
            
            // java fields without text line in the file
            String problemFields = "";
            // Final fields and fields listed by getFieldsAutomatic are not reported as missing.
            for ( int i = 0; i < fieldOmitted.length; i++ ) { if ( fieldOmitted[i] )
                if ( ! Modifier.isFinal( stringFields[i].getModifiers() ) ) 
                    if (ArrayUtil.indexOfString(stringFields[i].getName(), automaticFields) < 0)
                        problemFields += "\n   " + fieldNames[i]; // names ordered as field, not as file
            }//for i java fields
            if ( problemFields.length() > 0 ) problemFields = "\n" + languageClass.getName() + ", Variable in the java class not found as text line in the file:" + problemFields;

            // text lines in the file without java field
            String problemValues = "";
            for ( int i = 0; i < numRows; i++ ) {
                if ( rowOmitted[i] ) { 
                    String fieldName = stringNames[i];
                    // Rows named "code", blank names and names starting with "//" are not
                    // reported.
                    if ( !fieldName.equals( "code" ) && ! fieldName.equals("") && !fieldName.startsWith("//")) {  problemValues += "\n   " + stringNames[i]; }
                }
            }// for i class fields
            if ( problemValues.length() > 0 ) problemValues = "\n" + languageClass.getName() + ", Text line in the file not found as variable in the java class:" + problemValues;
            result = problemFields + problemValues;
        } catch ( Exception e1 ) {
            System.out.println( languageClass.toString() );
            e1.printStackTrace();
            // This replaces any partial result with a single error line.
            result = LanguageStrings.errorLabel + ": " + languageClass.toString();
        }

        return result;
    }

    private static String[] fetchAutomaticFields( Class languageClass ) {
        try {
            // optional static method 'getFieldsAutomatic' listing fields that need no text line
            return (String[]) ( languageClass.getMethod("getFieldsAutomatic").invoke(null) ); 
        } catch (Exception e) {
            return new String[0];
        }
        
    }
}
