/*
 * Exports translation-helper files into a "TranslationHelper" folder relative to the working
 * directory. runExport scans the languages, then collectStrings snapshots every Strings field and
 * runs processLanguage for each available language. processLanguage rebuilds three shared static
 * maps in order: sourceProperties from the language file, translatedStrings from the Strings
 * values (for non-English, overlaid by that file), and duplicateGroups grouping field names by
 * value. The write methods then read those maps, so they must run after all three steps for the
 * same language.
 */
package unnamed;

import com.bridenex.Strings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

class TranslationExporter {

    /**
     * These three maps describe only the language being processed; every processLanguage call
     * replaces them.
     */
    private static TreeMap sourceProperties;
    private static TreeMap translatedStrings;
    private static TreeMap duplicateGroups;

    private static final String directoryName = "TranslationHelper";
    private static final String propertiesSuffix = ".properties";
    private static final String duplicatedFileName = "DuplicatedAndUntranslated.txt";
    private static final String todoFileName = "Todo.txt";
    private static final String keyValueSeparator = "=";

    /**
     * Field name to Field of Strings. Values are read live through each Field, so they reflect
     * escapeNewlines and whatever language was loaded last.
     */
    private static final HashMap fieldValues = new HashMap();
    static boolean exporting = false;

    /**
     * Rewrites the static field so real newlines become the two characters backslash-n, the
     * escaped form the properties files use. For a static field, Field.set ignores its first
     * argument.
     */
    private static Field escapeNewlines(Field field) {
        try {
            String newValue = (String) field.get(null);
            newValue = newValue.replace("\n", "\\n");
            field.set(field.get(null), newValue);
        } catch (IllegalAccessException e) {
            ExceptionReporter.handleException(e);
        }
        return field;
    }

    private static void collectStrings() {
        Field[] fields = Strings.class.getDeclaredFields();

        for (Field field : fields) {
            // Every field is escaped before any language is processed, so all later reads see the
            // escaped text.
            fieldValues.put(field.getName(), escapeNewlines(field));
        }

        // A failure in one language is reported and the loop continues with the next.
        for (String language : (ArrayList<String>) LanguageManager.availableLanguages) {
            try {
                processLanguage(new File(LanguageManager.getLanguageFilePath(language)), language);
            } catch (IOException e) {
                ExceptionReporter.handleException(e);
            } catch (IllegalAccessException e) {
                ExceptionReporter.handleException(e);
            }
        }

    }

    /**
     * Unlike loadLanguage, lines are neither trimmed nor skipped for "#": "a = b" gives key "a "
     * and value " b". Lines without "=" are ignored, and for a repeated key the first line wins.
     */
    private static void readSourceProperties(File f) throws IOException {
        TreeMap result = new TreeMap();

        BufferedReader reader = new BufferedReader(new FileReader(f));

        String line = null;

        while ((line = reader.readLine()) != null) {

            if (StringUtils.isEmpty(line)) {
                continue;
            }

            String copy = new String(line.getBytes());

            int separatorIndex = copy.indexOf(keyValueSeparator);
            if (separatorIndex >= 0) {
                String key = copy.substring(0, separatorIndex);
                String value = copy.substring(separatorIndex + 1, copy.length());

                if (!result.containsKey(key)) {
                    result.put(key, value);
                }
            }

        }

        sourceProperties = result;
    }

    private static void buildTranslatedMap(String language) throws IllegalAccessException {
        TreeMap result = new TreeMap();

        Collection fields = fieldValues.values();

        for (Field field : (Collection<Field>) fields) {
            result.put(field.getName(), (String) field.get(null));
        }

        Set keys = result.keySet();

        for (Object key : keys) {
            if (language.equals(LanguageManager.defaultLanguage)) {
                continue;
            }

            if (sourceProperties.containsKey(key)) {
                result.put(key, sourceProperties.get(key));
            }
            else {
                result.put(key, result.get(key) + " :todo");
            }
        }

        translatedStrings = result;
    }

    /**
     * Maps each value to the field names holding it, in fieldValues' iteration order; two fields a
     * and b both holding "OK" give "OK" mapped to [a, b].
     */
    private static void groupByValue() throws IllegalAccessException {
        TreeMap result = new TreeMap();

        Collection fields = fieldValues.values();

        for (Field field : (Collection<Field>) fields) {
            String value = (String) field.get(null);
            ArrayList keys = (ArrayList) result.get(value);

            if (keys == null) {
                keys = new ArrayList();
                result.put(value, keys);
            }

            keys.add(field.getName());
        }

        duplicateGroups = result;
    }

    private static void writeDuplicatedAndUntranslated(String language) throws IOException, IllegalAccessException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(directoryName + "/" + language + "DuplicatedAndUntranslated.txt"));

        Set keys = duplicateGroups.keySet();
        boolean groupHasDuplicates = false;
        boolean notTranslated = false;
        for (Object k : keys) {
            ArrayList group = (ArrayList) duplicateGroups.get(k);
            int i = 0;
            for (Object ks : group) {
                if (i > 0) {
                    writer.write("/* DUPLICATE */ ");
                    groupHasDuplicates = true;
                }
                if (!sourceProperties.containsKey((String) ks)){
                    writer.write("/* NOT TRANSLATED */ ");
                    notTranslated = true;
                }
                Field f = (Field) fieldValues.get(ks);
                if (f != null && (groupHasDuplicates || notTranslated)) {
                    writer.write("public static String " + ks +
                            " = \"" + f.get(null) + "\";");
                    writer.newLine();
                }
                groupHasDuplicates = false;
                notTranslated = false;
                i++;
            }
        }

        writer.flush();
        writer.close();
    }

    /**
     * Prefers the raw value from the language file and falls back to the translatedStrings value.
     * Quotes are escaped for Java source, so a value of "Hi" in quotes is written with
     * backslash-quote around Hi. Keys found only in the file are not listed.
     */
    private static void writeStringsFromProperties() throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(directoryName + "/StringsFromProperties.txt"));

        Set keys = translatedStrings.keySet();

        for (Object k : keys) {

            String s = (String) sourceProperties.get(k);

            if (s == null) {
                s = (String) translatedStrings.get(k);
            }

            writer.write("public static String " + k +
                    " = \"" + s.replaceAll("\"", "\\\\\"") + "\";");
            writer.newLine();

        }

        writer.flush();
        writer.close();
    }

    /**
     * Same format as writeStringsFromProperties, always using the translatedStrings value.
     */
    private static void writeStringsFromStrings() throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(directoryName + "/StringsFromStrings.txt"));

        Set keys = translatedStrings.keySet();

        for (Object k : keys) {
            writer.write("public static String " + k +
                    " = \"" + ((String) translatedStrings.get(k)).replaceAll("\"", "\\\\\"") + "\";");
            writer.newLine();

        }

        writer.flush();
        writer.close();
    }
    
    private static void writePropertiesFile(String language) throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(directoryName + "/" + language + propertiesSuffix));

        Set keys = translatedStrings.keySet();

        for (Object k : keys) {

            writer.write(k + keyValueSeparator + (String) translatedStrings.get(k));
            writer.newLine();

        }

        writer.flush();
        writer.close();
    }

    private static void writeTodoFile(String language) throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(directoryName + "/" + language + todoFileName));

        Set keys = translatedStrings.keySet();

        for (Object k : keys) {
            String value = (String) translatedStrings.get(k);
            if (value.contains(":todo")) {
                writer.write(k + keyValueSeparator + value.replace(":todo", ""));
                writer.newLine();
            }
        }

        writer.flush();
        writer.close();
    }

    /**
     * mkdir creates only the last folder level. The three map builders must run before any writer,
     * since each writer reads their results.
     */
    private static void processLanguage(File f, String language) throws IOException, IllegalAccessException {
        File directory = new File(directoryName);
        if (!directory.exists()) {
            directory.mkdir();
        }

        readSourceProperties(f);
        buildTranslatedMap(language);
        groupByValue();

        if (language.equals(LanguageManager.defaultLanguage)) {
            writeStringsFromStrings();
            writeStringsFromProperties();
        }
        else {
            writeTodoFile(language);
        }

        writeDuplicatedAndUntranslated(language);
        writePropertiesFile(language);
    }
    
    /**
     * scanAvailableLanguages appends to the static list, so a language both listed and on disk is
     * processed twice and its output files are written again.
     */
    public static void runExport(String[] args) {
        exporting = true;
        LanguageManager.scanAvailableLanguages();

        collectStrings();
    }

}
