/*
 * Persists the declared fields of Options to a properties file by reflection. A static block
 * indexes those fields by name. load reads the file and writes each matching value into its field;
 * save rebuilds the properties from the current field values and writes them back. Every public
 * entry point takes the same lock, and save loads instead of writing when nothing has been loaded
 * yet.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.actions.ActionProcessor;
import com.bridenex.components.options.Options;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Properties;

public class OptionsStore {
	
	/**
	 * Maps each declared field name of Options to its Field; built once in the static block.
	 */
	private static HashMap fieldsByName;
	public static boolean loaded = false;

    /**
     * Properties from the last load or save; null until the file is first read or saved.
     */
    private static Properties properties = null;

    static {
    	fieldsByName = new HashMap();
    	Field[] fields = Options.class.getDeclaredFields();
    	for(Field field : fields) {
    		fieldsByName.put(field.getName(), field);
    	}
    }

    private static final Object lock = new Object();

    public static void ensureLoaded() {
    	synchronized(lock) {
            if(! loaded) {
            	load();
            }
    	}
    }

    public static void load() {
    	synchronized(lock) {
	    	File file = new File(AppConstants.SETTINGS_FILE);
	    	// With no file, the fields keep their defaults, but the store is still marked loaded
	    	// and ActionProcessor is still initialized.
	    	if(file.exists()) {
	    		properties = StorageUtils.loadProperties(AppConstants.SETTINGS_FILE);
	    		applyProperties();
	    	}
	    	loaded = true;
	    	ActionProcessor.initialize();
    	}
    }

    public static void save() {
    	synchronized(lock) {
            if(loaded) {
            	collectProperties();
            	StorageUtils.saveProperties(AppConstants.SETTINGS_FILE, properties);
            } else {
            	// load options now and notify the view controller
            	load();
            	MainActivity mainActivity = MainActivity.instance;
            	// With no controller yet, only the load happens.
            	BaseMainController controller = MainActivity.getController();
            	if(controller != null) {
                	controller.onStartView();
            	}
            }
            // Runs on both branches, after saving or after loading.
            PlayerController.reloadOptions();
    	}
    }

    public static void saveAsync() {
    	synchronized(lock) {
        	// The lock is held only while the thread starts; save, on that thread, takes the lock
        	// again.
        	new Thread(new OptionsSaveTask()).start();
    	}
    }

    public static void loadAsync() {
    	synchronized(lock) {
        	new Thread(new OptionsLoadTask()).start();
    	}
    }

    private static void applyProperties() {
    	for(Object key : properties.keySet()) {
    		String propertyName = key.toString();
    		Field field = (Field)fieldsByName.get(propertyName);
    		// Keys without a matching field are skipped.
    		if(field != null) {
                String value = properties.get(propertyName).toString();
                setFieldValue(field, value);
    		}
    	}
    }

    private static void collectProperties() {
    	// Starts from empty, so keys in the file that match no current field are dropped on the
    	// next save.
    	properties = new Properties();
    	Field[] fields = Options.class.getDeclaredFields();
    	for(Field field : fields) {
    		String name = field.getName();
    		if(name != null) {
    			String value = fieldToString(field);
    			// A String field holding null gives null here and is left out. A field of a type
    			// not handled below is saved as an empty string.
    			if(value != null) {
    				properties.put(name, value);
    			}
    		}
    	}
    }

	public static String fieldToString(Field field) {
		try {
			Class fieldType = field.getType();
        	if(fieldType == String.class) {
        		// Reflection ignores the Options.class argument when the field is static.
        		return (String)field.get(Options.class);
        	} else if(fieldType == boolean.class) {
        		return Boolean.toString(field.getBoolean(Options.class));
        	} else if(fieldType == int.class) {
        		return Integer.toString(field.getInt(Options.class));
        	} else if(fieldType == float.class) {
        		return Float.toString(field.getFloat(Options.class));
        	} else if(fieldType == long.class) {
        		return Long.toString(field.getLong(Options.class));
        	}
		} catch (IllegalAccessException e) {
			ExceptionReporter.handleException(e);
		}
		// Reached for types not handled above, or after an IllegalAccessException.
		return "";
	}

	public static void setFieldValue(Field field, String value) {
		try {
        	if (value == null) {
                // A missing value becomes "". That gives false for a boolean, but for the number
                // types parsing throws NumberFormatException, which the catch below does not
                // handle.
                value = "";
            }
            Class type = field.getType();
            if(type == boolean.class) {
                field.setBoolean(Options.class, Boolean.parseBoolean(value));
            } else if (type == int.class){
                field.setInt(Options.class, Integer.parseInt(value));
            } else if (type == float.class) {
                field.setFloat(Options.class, Float.parseFloat(value));
            } else if (type == long.class) {
                field.setLong(Options.class, Long.parseLong(value));
            } else {
                // Every other type is set straight from the string.
                field.set(Options.class, value);
            }
		} catch (IllegalAccessException e) {
			ExceptionReporter.handleException(e);
		}
	}
	
}
