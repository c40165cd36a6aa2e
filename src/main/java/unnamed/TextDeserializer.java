/*
 * Rebuilds objects from an indented text file in which depth is the number of leading spaces in
 * multiples of ObjectDumper.INDENT_LENGTH. Each line holds one value, class name or "name value"
 * field. deserialize registers the given classes and reads the root as an array of the first
 * class. readValue sends primitive component types to readArray and others to readList, which
 * reads strings or object bodies. readObjectBody sets fields by reflection and recurses for
 * arrays, ArrayList and nested objects. currentLine is a one-line lookahead consumed with
 * readNextLine, and eof marks a block's end, reset after each block.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class TextDeserializer {
	private BufferedReader reader;
	/**
	 * The line being examined; null after the end of the file.
	 */
	private String currentLine;
	/**
	 * Set when the next line is shallower than the block being read; each block loop clears it
	 * again so the enclosing loop can test its own depth.
	 */
	private boolean eof;
	/**
	 * Class lookup keyed by ObjectDumper.simpleName of each class name; a later class with the
	 * same key replaces an earlier one.
	 */
	private HashMap classesByName = new HashMap();
	
	private TextDeserializer(Class ... references) {
		if (references!=null) {
			for (int i=0; i < references.length; i++) {
				classesByName.put( ObjectDumper.simpleName( references[i].getName() ), references[i] );
			}
		}
	}
	
	/**
	 * Needs at least one class. The first is the root array's component type, and all of them can
	 * be looked up by name for Object-typed and ArrayList contents.
	 */
	public static Object deserialize(String fileName, Class ... references) throws IOException {
		return new TextDeserializer(references ).readObject(references[0], fileName);	
	}
	
	/**
	 * Primes currentLine before reading the root at depth -1. The reader is closed in every case,
	 * and reflective failures are reported, then rethrown wrapped in RuntimeException.
	 */
	private Object readObject(Class c, String fileName) throws IOException {
		Object root = null;
		try {
			this.reader = new BufferedReader(new FileReader(fileName));
			readNextLine();
			
			root = readValue(c, -1);
			
			
		} catch(IOException E) {
			ExceptionReporter.handleException(E);
			throw E;
		} catch (IllegalAccessException e) {
			ExceptionReporter.handleException(e);
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			ExceptionReporter.handleException(e);
			throw new RuntimeException(e);
		} finally {
			if (reader!=null)
				reader.close();
		}
		
		return root;
	}

	/**
	 * With indent -1 the required prefix is negative, so any line passes and only an empty file
	 * yields null.
	 */
	private Object readValue(Class c, int indent) throws IOException, IllegalAccessException, InstantiationException {
		if (!hasIndent(indent * ObjectDumper.INDENT_LENGTH))
			return null;
		
		if (c.isPrimitive()) {
			return readArray(c, indent);
		} else {
			Object list = readList(c, indent);	
			return list;
		}
	}

	/**
	 * Collects one value per line at the next depth until a line has fewer leading spaces, then
	 * unboxes them into the primitive array for the type code. Deeper lines pass the prefix check
	 * too. A bad number throws NumberFormatException, char takes the first character after the
	 * indent, and an unknown code gives an empty array.
	 */
	private Object readArray(Class c, int indent) throws IOException {
		int type = ObjectDumper.typeCode(c);
		
		int innerIndent = (indent+1) * ObjectDumper.INDENT_LENGTH;
		ArrayList items = new ArrayList();
		
		switch (type) {
		
		case 2:
			eof = false;
			while (!eof) {
				eof = !hasIndent(innerIndent);
				if (!eof) {
					items.add( Boolean.valueOf(currentLine.substring(innerIndent))  );
					readNextLine();
				}	
			}
			eof = false;
			boolean[] resultBoolean = new boolean[items.size()];
			for (int i=0; i < items.size(); i++) {
				resultBoolean[i] = ((Boolean) items.get(i)).booleanValue();
			}
			return resultBoolean;
			
		case 3:
			eof = false;
			while (!eof) {
				eof = !hasIndent(innerIndent);
				if (!eof) {
					items.add( Integer.valueOf(currentLine.substring(innerIndent))  );
					readNextLine();
				}	
			}
			eof = false;
			int[] resultInt = new int[items.size()];
			for (int i=0; i < items.size(); i++) {
				resultInt[i] = ((Integer) items.get(i)).intValue();
			}
			return resultInt;
				
		case 4:
			eof = false;
			while (!eof) {
				eof = !hasIndent(innerIndent);
				if (!eof) {
					items.add( Long.valueOf(currentLine.substring(innerIndent))  );
					readNextLine();
				}	
			}
			eof = false;
			long[] resultLong = new long[items.size()];
			for (int i=0; i < items.size(); i++) {
				resultLong[i] = ((Long) items.get(i)).longValue();
			}
			return resultLong;
				
		case 5:
			eof = false;
			while (!eof) {
				eof = !hasIndent(innerIndent);
				if (!eof) {
					items.add( Double.valueOf(currentLine.substring(innerIndent))  );
					readNextLine();
				}	
			}
			eof = false;
			double[] resultDouble = new double[items.size()];
			for (int i=0; i < items.size(); i++) {
				resultDouble[i] = ((Double) items.get(i)).doubleValue();
			}
			return resultDouble;
			
		case 6:
			eof = false;
			while (!eof) {
				eof = !hasIndent(innerIndent);
				if (!eof) {
					items.add( Character.valueOf(currentLine.charAt(innerIndent))  );
					readNextLine();
				}	
			}
			eof = false;
			char[] resultChar = new char[items.size()];
			for (int i=0; i < items.size(); i++) {
				resultChar[i] = ((Character) items.get(i)).charValue();
			}
			return resultChar;
			
		case 7:
			eof = false;
			while (!eof) {
				eof = !hasIndent(innerIndent);
				if (!eof) {
					items.add( Byte.valueOf(currentLine.substring(innerIndent))  );
					readNextLine();
				}	
			}
			eof = false;
			byte[] resultByte = new byte[items.size()];
			for (int i=0; i < items.size(); i++) {
				resultByte[i] = ((Byte) items.get(i)).byteValue();
			}
			return resultByte;
			
		case 8:
			eof = false;
			while (!eof) {
				eof = !hasIndent(innerIndent);
				if (!eof) {
					items.add( Float.valueOf(currentLine.substring(innerIndent))  );
					readNextLine();
				}	
			}
			eof = false;
			float[] resultFloat = new float[items.size()];
			for (int i=0; i < items.size(); i++) {
				resultFloat[i] = ((Float) items.get(i)).floatValue();
			}
			return resultFloat;
			
		case 9:
			eof = false;
			while (!eof) {
				eof = !hasIndent(innerIndent);
				if (!eof) {
					items.add( Short.valueOf(currentLine.substring(innerIndent))  );
					readNextLine();
				}	
			}
			eof = false;
			short[] resultShort = new short[items.size()];
			for (int i=0; i < items.size(); i++) {
				resultShort[i] = ((Short) items.get(i)).shortValue();
			}
			return resultShort;
		default:
			return Array.newInstance(c, 0);
		} 
	}

	/**
	 * Strings are one per line at the next depth; other types are object bodies one level down. An
	 * item is kept only if its block existed, so a "null" line adds a null while the first
	 * shallower line ends the list. The result is a real array of c, such as String[].
	 */
	private Object readList(Class c, int indent) throws IOException, IllegalAccessException, InstantiationException {
		ArrayList items = new ArrayList();
		eof = false;
		while (!eof) {
			Object item;
			if (c == String.class) {
				int innerIndent = ObjectDumper.INDENT_LENGTH * (indent + 1);
				eof = !hasIndent(innerIndent);
				if (!eof) {
					item = readString(innerIndent);
					readNextLine();
				} else {
					item = null;
				}
			} else {
				item = readObjectBody(c, indent+1);	
			}
			if (!eof)
				items.add(item);
		}
		eof = false;
	
		return items.toArray( (Object[]) Array.newInstance(c, items.size()));
	}

	/**
	 * Reads a class-name line at indent, then field lines one level deeper until a shallower line.
	 * "null" gives null. For Integer and Boolean the next line is the boxed value itself. The name
	 * picks the class only when c is Object; otherwise it is consumed and c is built with its
	 * no-arg constructor.
	 */
	private Object readObjectBody(Class c, int indent) throws IOException, IllegalAccessException, InstantiationException {
		int innerIndent = indent * ObjectDumper.INDENT_LENGTH;
		eof = !hasIndent(innerIndent);
		if (!eof) {
			String className = currentLine.substring(innerIndent);
			readNextLine();
			
			if ("null".equals(className)) {
				return null;
			}
			
			Object instance = null;
			//case of one of common boxing classes
			if ("Integer".equals(className) 
				|| "Boolean".equals(className)) {
				
			} else {
				Class c2 = c;
				if (c == Object.class) 
					c2 = (Class) classesByName.get( className );
				instance = c2.newInstance();
				 
				c = c2;
			}
			

			innerIndent = indent + 1;
			int fieldIndent = innerIndent * ObjectDumper.INDENT_LENGTH;
			eof = false;
			while (!eof) {
				eof = !hasIndent(fieldIndent);	
				if (!eof) {
					// The name runs up to the first space after the indent, so with indent 4 the
					// line "    count 7" gives name count and value 7. With no space, or a space
					// right at the indent, the whole rest is the name and the value starts at the
					// line's end.
					int indexOfFirstSpace = fieldIndent;
					for (; indexOfFirstSpace < currentLine.length(); indexOfFirstSpace++) {
						if (currentLine.charAt(indexOfFirstSpace) == ' ') {
							break;
						}
					}	
					// no space on the line: the whole rest is the name
					if (indexOfFirstSpace >= currentLine.length()) {
						indexOfFirstSpace = fieldIndent;
					}
					int startOfValue = indexOfFirstSpace + 1;
					if (indexOfFirstSpace == fieldIndent) {
						startOfValue = indexOfFirstSpace = currentLine.length();
					}
					
					
					String fieldName = currentLine.substring(fieldIndent, indexOfFirstSpace);
					
					// For boxed values the "name" is the value text, e.g. "    42" gives Integer
					// 42.
					if ("Integer".equals(className)) {
						readNextLine();
						return Integer.valueOf( fieldName );
					}
					
					if ("Boolean".equals(className)) {
						readNextLine();
						return Boolean.valueOf( fieldName );
					}
					
					try {
						// getDeclaredField sees only fields declared on c itself, not inherited
						// ones.
						Field field = c.getDeclaredField(fieldName);
						Class fieldType = field.getType();
						
						if (fieldType.isPrimitive()) {
							setPrimitiveField(field, fieldType, instance, currentLine.substring(startOfValue));
							readNextLine();
							
						} else if (fieldType == String.class) {
							// readString may advance across several lines for a quoted value; the
							// following readNextLine moves past its last line.
							setStringField(field, instance, startOfValue);
							readNextLine();
							
						} else if (fieldType ==  ArrayList.class) {
							// Elements start on the next line, one level deeper, and are read as
							// Object bodies, so each must name a registered class.
							readNextLine();
							Object value = readList(Object.class, indent+1);
							Object[] array = (Object[]) value;
							ArrayList list = new ArrayList(array.length);
							for (Object element : array) {
								list.add(element);
							}
							boolean cashedAccessor = field.isAccessible();
						    field.setAccessible(true);
						    field.set(instance, list);
						    field.setAccessible(cashedAccessor);
							
						} else if (fieldType.isArray()) {
							readNextLine();
							// Array fields are made accessible before field.set.
							field.setAccessible(true);
							// Elements begin one level deeper, and readValue picks primitive or
							// object reading from the component type.
							field.set(instance, readValue(fieldType.getComponentType(), indent+1) );
							
						} else {
							readNextLine();
							field.setAccessible(true);
							// A nested object's class-name line sits two levels below this
							// object's class-name line, and the field's declared type is
							// instantiated.
							field.set(instance, readObjectBody(fieldType, indent+2) );
							
						}
					} catch (NoSuchFieldException e) {
						ExceptionReporter.handleException(e);				
						// Skips lines until one is no deeper than the unknown field's
						// line.
						skipBlock();					
					}
				}
			}
			// Cleared so the caller judges the shallower line at its own depth; in readList the
			// next readObjectBody call then ends the list.
			eof = false;
			
			return instance;
		} else { 
			return null;
		}
	}
	
	/**
	 * Stops at the first line no deeper than the current one, or at the end of file.
	 */
	private void skipBlock() throws IOException {
		int indent = countIndent(currentLine);
		do {
			readNextLine();
		} while (currentLine != null && countIndent(currentLine) > indent);
	}

	/**
	 * Counts leading spaces only; any other character ends the count.
	 */
	private int countIndent(String line) {
		int i = 0;
		for (int j = 0; j< line.length(); j++) {
			if (line.charAt(j) == ' ')
				i++;
			else 
				break;
		}
		return i;
	}

	private void setStringField(Field field, Object instance, int startOfValue) throws IOException, IllegalAccessException {
		boolean cashedAccessor = field.isAccessible();
	    field.setAccessible(true);
	    field.set(instance, readString(startOfValue));
	    field.setAccessible(cashedAccessor);
		
	}

	private void setPrimitiveField(Field field, Class fieldType, Object instance, String value) throws IllegalAccessException {
		int type = ObjectDumper.typeCode(fieldType);
		boolean cashedAccessor = field.isAccessible();
		field.setAccessible(true);
		switch (type) {	
		case 2:
			field.setBoolean(instance, Boolean.valueOf(value).booleanValue());
			break;
		case 3:
			field.setInt(instance, Integer.valueOf(value).intValue());
			break;
		case 4:
			field.setLong(instance, Long.valueOf(value).longValue());
			break;
		case 5:
			field.setDouble(instance, Double.valueOf(value).doubleValue());
			break;
		case 6:
			field.setChar(instance, Character.valueOf(value.charAt(0)).charValue());
			break;
		case 7:	
			field.setByte(instance, Byte.valueOf(value).byteValue());
			break;
		case 8:
			field.setFloat(instance, Float.valueOf(value).floatValue());
			break;
		case 9:
			field.setShort(instance, Short.valueOf(value).shortValue());
			break;
		default:
			break;
		}		
		field.setAccessible(cashedAccessor);
	}

	/**
	 * Empty when nothing follows startOfValue; the rest of the line when it does not start with a
	 * quote, with "null" meaning null; otherwise a quoted string. currentLine is left on the line
	 * holding the closing quote, and callers move past it.
	 */
	private String readString(int startOfValue) throws IOException {	
		if (startOfValue == currentLine.length()) { //String generally must begin with the "
			//empty string
			return "";
		} else if (currentLine.length() > startOfValue && currentLine.charAt(startOfValue) != '"') { //String is on one line
			String result = currentLine.substring(startOfValue);
			if ("null".equals(result))
				result = null;
			return result;
		} else { //Quoted string, possibly spanning several lines and containing escaped characters
			char currentChar;
			boolean inside;

			inside = false;

			
			StringBuilder sb = new StringBuilder();
			// Scanning starts after the opening quote and stops at the first unescaped quote,
			// ignoring the rest of that line. A backslash copies the next character as is, so a"b
			// written with an escaped quote reads back as a"b; a backslash at the end of a line is
			// kept.
			for (int i = startOfValue+1;!inside; i++) {
				
				//check for EOL crossing
				if (i >= currentLine.length()) {
					readNextLine();
					sb.append('\n');
					i=0;
				}
				
				if (i == 0 && currentLine.length()==0) {
					readNextLine();
					sb.append('\n');
					// the loop increment brings this back to 0
					i=-1;
					continue;
				}
				
				currentChar = currentLine.charAt(i);
				if (currentChar=='"')
					inside = true;
				else if (currentChar == '\\' && i+1 < currentLine.length()) {
					sb.append(currentLine.charAt(++i));
				}
				else {
					sb.append(currentLine.charAt(i));
				}
			}

			return sb.toString();
		}
	}
	
	/**
	 * True when the line exists and its first indentLength characters are spaces; deeper lines
	 * pass too, and a length of 0 or less passes any line.
	 */
	private boolean hasIndent(int indentLength) {
		if ( currentLine == null || currentLine.length() < indentLength)
			return false;
		
		for (int i = 0; i < indentLength; i++) {
			if (currentLine.charAt(i) != ' ') 
				return false;
		}
		
		return true;
		
	}
	
	/**
	 * Returns whether a line was read; without a reader, currentLine is left as it was.
	 */
	private boolean readNextLine() throws IOException {
		if (reader != null) {
			currentLine = reader.readLine();
		}
		return currentLine != null;
	}

}
