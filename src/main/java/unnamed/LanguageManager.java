/*
 * Loads translated UI text from .properties files in ResourceVersionReader.SOURCE_DIR and writes
 * it by reflection into the static String fields of Strings. initLanguages does the setup in a
 * fixed order: it extracts the bundled raw language files, scans the folder for more languages,
 * then loads English followed by Options.language. Parsed pairs collect in loadedStrings. English
 * values also go into englishKeys, so translate can map an English text to the chosen language's
 * text. Loading and translate share one lock. codeToLanguage and languageToCode convert between
 * locale codes and file names for setUpLocaleIfNeeded.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.components.options.Options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class LanguageManager {

    /**
     * Name of the English file; loadLanguage reads it first on every call.
     */
    public static final String defaultLanguage = "english";
    /**
     * Set to true by initLanguages only after a full setup; while it is false, each initLanguages
     * call tries again.
     */
    public static boolean initialized = false;

    /**
     * Each entry pairs a raw resource with the file name, without ".properties", that
     * extractLanguageFiles writes it as, for example R.raw.polish_partial2 as "polish_partial".
     */
    public static final ResourceVersionReader[] languages = new ResourceVersionReader[]{
            new ResourceVersionReader(R.raw.chinese, "chinese"),
            new ResourceVersionReader(R.raw.dutch, "dutch"),
            new ResourceVersionReader(R.raw.english, defaultLanguage),
            new ResourceVersionReader(R.raw.german, "german"),
            new ResourceVersionReader(R.raw.italian, "italian"),
            new ResourceVersionReader(R.raw.polish_partial2, "polish_partial"),
            new ResourceVersionReader(R.raw.russian, "russian"),
            new ResourceVersionReader(R.raw.spanish, "spanish"),
            new ResourceVersionReader(R.raw.swedish, "swedish"),
            new ResourceVersionReader(R.raw.traditional_chinese, "traditional_chinese"),
            new ResourceVersionReader(R.raw.ukrainian, "ukrainian"),
            new ResourceVersionReader(R.raw.belorussian, "belorussian"),
            new ResourceVersionReader(R.raw.french, "french"),
            new ResourceVersionReader(R.raw.japanese, "japanese"),
    };

    /**
     * Locale language code to file name; "cn" and "zh" lead to two different Chinese files.
     * setUpLocaleIfNeeded looks up Locale.getLanguage() here.
     */
    public final static HashMap codeToLanguage;

    static {
        codeToLanguage = new HashMap();
        codeToLanguage.put("cn", "chinese");
        codeToLanguage.put("nl", "dutch");
        codeToLanguage.put("en", defaultLanguage);
        codeToLanguage.put("de", "german");
        codeToLanguage.put("it", "italian");
        codeToLanguage.put("pl", "polish_partial");
        codeToLanguage.put("ru", "russian");
        codeToLanguage.put("es", "spanish");
        codeToLanguage.put("sv", "swedish");
        codeToLanguage.put("zh", "traditional_chinese");
        codeToLanguage.put("uk", "ukrainian");
        codeToLanguage.put("be", "belorussian");
        codeToLanguage.put("fr", "french");
        codeToLanguage.put("ja", "japanese");
    }

    /**
     * Inverse of codeToLanguage, used to turn Options.language into a locale code; both maps must
     * be edited together.
     */
    public final static HashMap languageToCode;

    static {
        languageToCode = new HashMap();
        languageToCode.put("chinese", "cn");
        languageToCode.put("dutch", "nl");
        languageToCode.put(defaultLanguage, "en");
        languageToCode.put("german", "de");
        languageToCode.put("italian", "it");
        languageToCode.put("polish_partial", "pl");
        languageToCode.put("russian", "ru");
        languageToCode.put("spanish", "es");
        languageToCode.put("swedish", "sv");
        languageToCode.put("traditional_chinese", "zh");
        languageToCode.put("ukrainian", "uk");
        languageToCode.put("belorussian", "be");
        languageToCode.put("french", "fr");
        languageToCode.put("japanese", "ja");
    }

    /**
     * Starts with a fixed list; scanAvailableLanguages appends every .properties name it finds, so
     * a language both listed here and present on disk appears twice.
     */
    public final static ArrayList availableLanguages;

    static {
        availableLanguages = new ArrayList();
        availableLanguages.add("chinese");
        availableLanguages.add(defaultLanguage);
        availableLanguages.add("german");
        availableLanguages.add("italian");
        availableLanguages.add("polish_partial");
        availableLanguages.add("russian");
        availableLanguages.add("spanish");
        availableLanguages.add("swedish");
        availableLanguages.add("traditional_chinese");
        availableLanguages.add("ukrainian");
        availableLanguages.add("belorussian");
        availableLanguages.add("french");
        availableLanguages.add("japanese");
    }

    /**
     * Key to value from every language file read so far; a later file overwrites the value for any
     * key it shares with an earlier one.
     */
    private static final HashMap loadedStrings;
    /** English text -> key, from the English language file. */
    private static final HashMap englishKeys = new HashMap();

    static {
        loadedStrings = new HashMap();
    }

    /**
     * Field name to Field for each declared field of Strings, built once so that a properties key
     * can be matched to the field it sets.
     */
    private static final HashMap stringFields;

    static {
        stringFields = new HashMap();

        Field[] stringFieldsArray = Strings.class.getDeclaredFields();

        for (Field f : stringFieldsArray) {
            stringFields.put(f.getName(), f);
        }
    }

    /**
     * Guards loadedStrings and englishKeys across loadLanguage and translate.
     */
    private static final Object lock = new Object();

    public static void loadLanguage(Context ctx) {
        synchronized (lock) {
          // English goes first, so keys the chosen file lacks fall back to it, and its texts give
          // each shown (English) resource text its key for Strings.getResource.
          for (String language : new String[]{defaultLanguage, Options.language}) {
            String filePath = getLanguageFilePath(language);
            File languageFile = new File(filePath);
            // A language whose file is absent is skipped entirely, including applyLoadedStrings
            // for that pass.
            if (languageFile.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(languageFile));

                    String line;
                    try {
                        while ((line = reader.readLine()) != null) {
                            // Lines starting with "#" and lines StringUtils.isEmpty accepts are
                            // skipped.
                            if (line.startsWith("#") || StringUtils.isEmpty(line)) {
                                continue;
                            }
                            // Only the first "=" splits, so a value may contain "=": "a=b=c" gives
                            // key "a" and value "b=c". Lines without "=" are logged and skipped.
                            int index = line.indexOf("=");
                            if (index < 0) {
                                Log.v("ASTROPLAYER", "error reading lang file line: " + line);
                                continue;
                            }
                            // Both sides are trimmed, so spaces around "=" and at either end of
                            // the value are dropped.
                            String name = line.substring(0, index).trim();

                            String valueString = line.substring(index + 1, line.length()).trim();

                            // Passes each escape pair and its replacement to
                            // StringUtils.replaceAllOccurrences: backslash-n with a newline, then
                            // backslash-quote with a plain quote.
                            String value = StringUtils.replaceAllOccurrences(valueString, "\\n", "\n");
                            value = StringUtils.replaceAllOccurrences(value, "\\\"", "\"");

                            // loadedStrings is never cleared; the English pass resets the keys
                            // an earlier language set that the new file lacks.
                            loadedStrings.put(name, value);
                            // Filled only in the English pass; if two English keys share one text,
                            // the later key wins and translate uses it.
                            if (defaultLanguage.equals(language)) englishKeys.put(value, name);
                        }
                    } finally {
                        // The finally closes the file even when a read throws; that IOException
                        // then reaches the catches below.
                        if (reader != null) {
                            reader.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    // Errors are reported, not rethrown, and pairs parsed before the failure are
                    // still applied below.
                    ExceptionReporter.handleException(e);
                } catch (IOException e) {
                    ExceptionReporter.handleException(e);
                }
                // Runs after each file, so the English pass fills Strings first and the second
                // pass overwrites only the keys the chosen file contains.
                applyLoadedStrings();
            }
          }
        }
    }

    /** The text of the loaded language for an English text of the language files; other texts unchanged. */
    public static String translate(String text) {
        // Two lookups: text to key in englishKeys, then key to value in loadedStrings. For
        // example, if English has "ok=OK" and German has "ok=Gut", then translate("OK") returns
        // "Gut". An unknown text gives a null key, the second lookup returns null, and the text
        // comes back unchanged.
        synchronized (lock) {
            Object value = loadedStrings.get(englishKeys.get(text));
            return value == null ? text : (String) value;
        }
    }

    /**
     * Copies each loaded key that names a Strings field into that field. Other keys stay only in
     * loadedStrings, where translate can still reach them. Called from loadLanguage while the lock
     * is held.
     */
    private static void applyLoadedStrings() {
        Set<String> strings = loadedStrings.keySet();
        for (String propName : strings) {
            Field field = (Field) stringFields.get(propName);
            if (field != null) {
                setStringField(field, loadedStrings.get(propName));
            }
        }
    }

    /**
     * Only fields of type String are written; for a static field, Field.set ignores its object
     * argument. An IllegalAccessException, such as for a final field, is reported and the field
     * keeps its value.
     */
    public static void setStringField(Field field, Object value) {
        try {
            if (field.getType() == String.class) {
                field.set(Strings.class, value);
            }
        } catch (IllegalAccessException e) {
            ExceptionReporter.handleException(e);
        }
    }

    /**
     * mkdirs creates any missing parent folders and does nothing if the folder exists; each
     * ResourceVersionReader then writes its own file into it.
     */
    public static void extractLanguageFiles(Context ctx) {
        new File(ResourceVersionReader.SOURCE_DIR).mkdirs();
        for (ResourceVersionReader reader : languages) {
            reader.updateFile(ctx);
        }
    }

    /**
     * Example: "german" gives SOURCE_DIR, the separator, then "german.properties".
     */
    static String getLanguageFilePath(String language) {
        return ResourceVersionReader.SOURCE_DIR + File.separator + language + ".properties";
    }

    /**
     * File.list returns null for a missing or unreadable folder, hence the check. The suffix test
     * ignores case, but the cut keeps the name's case: "Klingon.PROPERTIES" adds "Klingon".
     */
    public static void scanAvailableLanguages() {
        File langFolder = new File(ResourceVersionReader.SOURCE_DIR);
        String[] fileList = langFolder.list();
        if (fileList != null) {
            for (String fn : fileList) {
                File f = new File(fn);
                String filename = f.getName();
                String lowerCaseFilename = f.getName().toLowerCase();
                if (lowerCaseFilename.endsWith(".properties")) {
                    filename = filename.substring(0, filename.length() - ".properties".length());
                    availableLanguages.add(filename);
                }
            }
        }
    }

    /**
     * Files must be extracted before scanning and loading. initialized is set only at the end, so
     * with storage unmounted the whole setup is retried on the next call.
     */
    public static void initLanguages(Context context) {
        Log.v("ASTROPLAYER", initialized + "");
        Log.v("ASTROPLAYER", StorageUtils.isExternalStorageMounted() + "");
        if (!initialized && StorageUtils.isExternalStorageMounted()) {
            Log.v("ASTROPLAYER", "setup languages");
            extractLanguageFiles(context);
            scanAvailableLanguages();
            loadLanguageFromOptions(context);
            initialized = true;
        }
    }

    private static void loadLanguageFromOptions(Context context) {
        // English is read too: Strings starts empty, and getResource needs the English texts' keys.
        loadLanguage(context);
    }

    /**
     * If the new configuration's language differs from Options.language, the locale and the player
     * language are forced to the Options code. Example: locale "de" gives "german"; with
     * Options.language "french", setLocale receives "fr". An unmapped code yields null, and the
     * resulting exception is caught and only logged.
     */
    public static void setUpLocaleIfNeeded(Context context, Configuration newConfig) {
        try {
            String currentLanguageFromOptions = (String) codeToLanguage.get(newConfig.locale.getLanguage());
            if (!currentLanguageFromOptions.equals(Options.language)) {
                setLocale(context, (String) languageToCode.get(Options.language));
                PlayerController.setLanguage((String) languageToCode.get(Options.language));
            }
        } catch (Exception e) {
            Log.w("ASTROPLAYER", "Nothing critical: setUpLocaleFromOptionsIfNeeded failed", e);
        }
    }

    /**
     * Sets the JVM default locale and applies a fresh Configuration carrying just that locale to
     * the context's resources; the null argument keeps the current display metrics.
     */
    public static void setLocale(Context context, String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, null);
    }
}
