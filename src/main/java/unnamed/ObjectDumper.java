/*
 * Writes an indented text dump of an object graph to a file using reflection. Each dump gets a
 * fresh instance whose writer and depth fields carry state through the recursion: writeValue
 * handles nulls, arrays, collections and other objects, writing each object's instance fields as
 * name-value lines or nested blocks, while openBlock and closeBlock set the indent. I/O and
 * runtime errors are reported and rethrown, and the writer is closed in a finally block.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

public class ObjectDumper {

    public static final char QUOTE = '"';
    public static final char BACKSLASH = '\\';
    public static final String INDENT = "    ";
    public static final char SPACE = ' ';
    public static final char NEWLINE = '\n';

    /**
     * Codes from typeCode; writeArray switches on them to pick the Array getter for primitive
     * elements.
     */
    public static final int TYPE_OBJECT = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_BOOLEAN = 2;
    public static final int TYPE_INT = 3;
    public static final int TYPE_LONG = 4;
    public static final int TYPE_DOUBLE = 5;
    public static final int TYPE_CHAR = 6;
    public static final int TYPE_BYTE = 7;
    public static final int TYPE_FLOAT = 8;
    public static final int TYPE_SHORT = 9;

    public static final int INDENT_LENGTH = INDENT.length();
    /**
     * A dump location under AppConstants.APP_DIR; dump itself writes to whatever path it is given.
     */
    public static final String OUTPUT_PATH = AppConstants.APP_DIR + "/rss3.txt";

    /**
     * Keeps the text after the last dot, or the whole name when there is none; e.g.
     * java.util.ArrayList gives ArrayList and a nested class keeps its dollar part, as in
     * Outer$Inner.
     */
    static String simpleName(String name)
    {
        int i = name.lastIndexOf('.');
        if (i >= 0) name = name.substring(i + 1);

        return name;
    }

    /**
     * Dump an object, recursing into child objects
     * @param root The object to be dumped
     * @param path The path to write this to
     * @throws IOException If there was a problem writing to the file
     */
    public static void dump(Object root, String path) throws IOException {
        new ObjectDumper().writeToFile(root, path);
    }

    BufferedWriter writer;
    int depth;

    private void writeToFile(Object root, String path) throws IOException {

        try {
            // If FileWriter throws, writer stays null and the finally block skips closing.
            writer = new BufferedWriter(new FileWriter(path));
            writeValue(root);
        } catch (IOException ioe) {
            ExceptionReporter.handleException(ioe);
            throw ioe;
        } catch (RuntimeException e) {
            ExceptionReporter.handleException(e);
            throw e;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Only String and the eight primitive types get their own code; boxed types, arrays and every
     * other class map to TYPE_OBJECT.
     */
    static int typeCode(Class<?> c) {
        int type = TYPE_OBJECT;
        if (c == String.class) type = TYPE_STRING;
        else if (c == Boolean.TYPE) type = TYPE_BOOLEAN;
        else if (c == Integer.TYPE) type = TYPE_INT;
        else if (c == Long.TYPE) type = TYPE_LONG;
        else if (c == Double.TYPE) type = TYPE_DOUBLE;
        else if (c == Character.TYPE) type = TYPE_CHAR;
        else if (c == Byte.TYPE) type = TYPE_BYTE;
        else if (c == Float.TYPE) type = TYPE_FLOAT;
        else if (c == Short.TYPE) type = TYPE_SHORT;
        return type;
    }

    private void writeArray(Object a) throws IOException {
        int n = Array.getLength(a);
        // The element type picks the write path; e.g. int[] gives TYPE_INT, while Integer[] and
        // int[][] give TYPE_OBJECT, and object and string arrays match no case in the loop below.
        int type = typeCode(a.getClass().getComponentType());

        // dump all primitives
        for (int i=0; i<n; i++) {
            switch (type) {
                case(TYPE_BOOLEAN):
                    writeLine(String.valueOf(Array.getBoolean(a, i)));
                    break;
                case(TYPE_INT):
                    writeLine(String.valueOf(Array.getInt(a, i)));
                    break;
                case(TYPE_LONG):
                    writeLine(String.valueOf(Array.getLong(a, i)));
                    break;
                case(TYPE_DOUBLE):
                    writeLine(String.valueOf(Array.getDouble(a, i)));
                    break;
                case(TYPE_CHAR):
                    writeLine(String.valueOf(Array.getChar(a, i)));
                    break;
                case(TYPE_BYTE):
                    writeLine(String.valueOf(Array.getByte(a, i)));
                    break;
                case(TYPE_FLOAT):
                    writeLine(String.valueOf(Array.getFloat(a, i)));
                    break;
                case(TYPE_SHORT):
                    writeLine(String.valueOf(Array.getShort(a, i)));
                    break;
            }
        }

        // object and string arrays
        if (type == TYPE_OBJECT) {
            // The cast holds because an array with non-primitive elements is an Object[]; each
            // element is dumped at the current depth with no header for the array.
            Object[] oa = (Object[]) a;
            for (int i=0; i<n; i++) {
                writeValue(oa[i]);
            }
        } else if (type == TYPE_STRING) {
            String[] sa = (String[]) a;
            for (int i=0; i<n; i++) {
                writeLine(quote(sa[i]));
            }
        }
    }

    private void writeCollection(Collection<?> c) throws IOException {
        // toArray yields an Object[], so each element is dumped in turn and no line names the
        // collection itself.
        writeArray(c.toArray());
    }

    /**
     * Null, arrays and collections are handled first; any other object writes its class's simple
     * name and indents its fields one level.
     */
    private void writeValue(Object root) throws IOException {
        if (root == null) {
            writeLine("null");
            return;
        }

        Class<?> c = root.getClass();
        if (c.isArray()) {
            writeArray(root);
            return;
        }

        if (Collection.class.isInstance(root)) {
            writeCollection((Collection<?>) root);
            return;
        }

        openBlock(simpleName(c.getName()));

        Field[] fs = c.getDeclaredFields();  // note doesn't recurse up!
        int numFields=0;

        for (int i=0; i<fs.length; i++) {
            Field f = fs[i];
            // Static fields are skipped and not counted, so a class with only statics falls back
            // to toString below.
            if (Modifier.isStatic(f.getModifiers())) continue;

            boolean isAccess = f.isAccessible();
            f.setAccessible(true);
            // Counted before the value is read, so fields that turn out null still count and
            // suppress the toString fallback.
            numFields++;

            Class<?> fieldType = f.getType();

            // Primitive fields go inline as name and value; arrays, boxed values and other objects
            // go to the last branch as named blocks.
            if (fieldType.isPrimitive() && !fieldType.isArray()) {
                writePrimitiveField(f, root);
            } else if (fieldType == String.class) {
                try {
                    String s = (String) f.get(root);
                    // Null strings and null objects are left out of the dump rather than written
                    // as null.
                    if (s==null) continue;
                    writeQuotedField(f.getName(), s);
                } catch (IllegalAccessException iae) {
                    ExceptionReporter.handleException(iae);
                }
            } else {
                try {
                    Object o = f.get(root);
                    if (o == null) continue;
                    // A nested object sits two levels deeper: e.g. a field owner of type Person
                    // writes owner, then Person indented once more, then Person's fields indented
                    // twice.
                    openBlock(f.getName());
                    writeValue(o);
                    closeBlock();
                } catch (IllegalAccessException iae) {
                    ExceptionReporter.handleException(iae);
                }
            }

            if (!isAccess) f.setAccessible(false);
        }

        // An object with no instance fields, such as a bare Object, writes its toString result
        // instead.
        if (numFields==0) {
            try {
                Method m = c.getMethod("toString");
                String s = (String) m.invoke(root);
                writeLine(s);
            } catch (NoSuchMethodException nsme) {
                ExceptionReporter.handleException(nsme);
            } catch (InvocationTargetException ite) {
                ExceptionReporter.handleException(ite);
            } catch (IllegalAccessException iae) {
                ExceptionReporter.handleException(iae);
            }
        }

        closeBlock();

    }

    private void writePrimitiveField(Field f, Object root) throws IOException {
        try {
            // f.get boxes the primitive and String.valueOf renders it, e.g. an int 42 as 42 and a
            // char as that character.
            writeField(f.getName(), String.valueOf(f.get(root)));
        } catch (IllegalAccessException iae) {
            ExceptionReporter.handleException(iae);
        }
    }

    /**
     * Writes null as the bare text null, leaves most strings unchanged, and wraps the rest in
     * quotes with backslashes and quotes escaped.
     */
    private String quote(String s) {
        if (s == null) {
            s = "null";
        } else {
            int n = s.length();
            // The literal text null is quoted so it differs from a null value, which is written
            // bare.
            boolean isNull = "null".equals(s);

            // quote when the text has line breaks, starts with a quote or reads "null"
            boolean lineBreak = (n > 0 && s.charAt(0) == QUOTE) || isNull;
            for (int j=0; j<n; j++) {
                char c = s.charAt(j);
                if (isLineBreak(c)) {
                    lineBreak = true;
                }
            }

            // handle quoting
            if (lineBreak) {
                // E.g. "x, which starts with a quote, becomes "\"x"; line breaks are copied
                // unchanged, so a quoted value may span lines.
                StringBuilder sb = new StringBuilder();
                sb.append(QUOTE);
                for (int j=0; j<n; j++) {
                    char c = s.charAt(j);
                    if (c == BACKSLASH) {
                        sb.append(BACKSLASH).append(BACKSLASH);
                    } else if (c == QUOTE) {
                        sb.append(BACKSLASH).append(QUOTE);
                    } else {
                        sb.append(c);
                    }
                }
                sb.append(QUOTE);
                s = sb.toString();
            }
        }
        return s;
    }

    private void writeQuotedField(String name, String val) throws IOException {
        val = quote(val);
        writeField(name, val);
    }

    private boolean isLineBreak(char c) {
        return c == '\n' || c == '\r' || c == 0x0085 ||
               c == '\u2028' || c == '\u2029';
    }

    private void writeIndent() throws IOException {
        for (int i=0; i<depth; i++) {
            writer.write(INDENT);
        }
    }

    private void writeField(String fname, String value) throws IOException {
        writeIndent();
        writer.write(fname);
        writer.write(SPACE);
        writer.write(value);
        writer.write(NEWLINE);
    }

    private void writeLine(String s) throws IOException {
        writeIndent();
        writer.write(s);
        writer.write(NEWLINE);
    }

    /**
     * Writes the header at the current depth, then raises depth so later lines nest under it; each
     * call needs a matching closeBlock.
     */
    private void openBlock(String name) throws IOException {
        writeIndent();
        writer.write(name);
        writer.write(NEWLINE);
        depth++;
    }

    /**
     * Writes nothing, so a block's end shows only as a return to the shallower indent.
     */
    private void closeBlock() {
        depth--;
    }

}
