package app.strings;

import java.net.URI;
import java.net.URL;

/** Centralitza les url del servidor que referencia la app.
 */
public abstract class ServerUrls {

    /** url de la pàgina principal    */
    public static URL homeUrl;
    /** url de l'updater              */
    public static URL updaterUrl;
    /** url de la taula de descàrregues */
    public static URL tableUrl;
    /** url del moodle                */
    public static URL moodleUrl;
    /** url de la guia d'introducció de l'estudiant */
    public static URL guideUrl;

    static {
        // If any URI here is malformed, the stack trace is printed and that field and every later
        // one stay null. Loading the class still succeeds, so callers can see a null URL.
        try {
            homeUrl    = new URI("" + "http://app-server.example" ).toURL();
            updaterUrl = new URI("" + "http://app-server.example/archives/php/updater.php" ).toURL();
            tableUrl   = new URI("" + "http://app-server.example/descargas/downloads.htm#tabla" ).toURL();
            moodleUrl  = new URI("" + "http://app-server.example/moodle" ).toURL();
            guideUrl   = new URI("" + "http://app-server.example/archives/guia_intro_estudiante.tme" ).toURL();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
