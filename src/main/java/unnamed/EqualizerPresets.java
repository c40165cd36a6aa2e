/*
 * Manages equalizer preset files in the presets directory given by EqController. It copies the
 * built-in presets there and converts between preset names and ".eq" file paths. Presets are saved
 * and loaded as text files that hold "#" comment lines and one integer slider value per line. It
 * also builds the equalizer mode labels, which include the custom preset name held in
 * Options.eqCustomPresetName when that name is not blank.
 */
package unnamed;

import android.content.Context;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.eq.EqController;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EqualizerPresets {

    public static String getCustomPresetName() {
        return readCustomPresetName();
    }

    public static String getPresetPath(String name) {
        return buildPresetPath(name);
    }

    public static String getPresetName(String path) {
        return stripPresetPath(path);
    }

    public static void initPresets(Context ctx) {
        writeBuiltInPresets(ctx);
    }

    /**
     * Prepare built-in presets for equalizing.
     */
    private static void writeBuiltInPresets(Context ctx) {
        // The directory is created before any built-in preset file is written into it.
        File eqDir = new File(EqController.getPresetsPath());
        eqDir.mkdirs();
        BuiltInPreset aBuiltInPresets[] = PRESETS;
        int i = 0;
        for (int j = aBuiltInPresets.length; i < j; i++) {
            BuiltInPreset bp = aBuiltInPresets[i];
            bp.updateFile(ctx);
        }

    }

    // Private methods
    // **************************************************************************************

    /**
     * Builds static path to preset on storage.
     * 
     * @param name
     * @return
     */
    private static String buildPresetPath(String name) {
        // For example, "Rock" becomes the presets directory, then a separator, then "Rock.eq".
        return (new StringBuilder()).append(EqController.getPresetsPath()).append(File.separator)
                .append(name).append(".eq").toString();
    }

    /**
     * Turns a preset name into a full path in the presets directory with the
     * ".eq" extension. Absolute paths are returned unchanged.
     * 
     * @param path
     *            preset name to normalize
     * @return valid name
     */
    private static String normalizePresetPath(String path) {
        // Input that is already an absolute path is returned unchanged, even without ".eq". A bare
        // name such as "Rock" becomes the presets directory + "/Rock.eq".
        if (null == path || !new File(path).getAbsolutePath().equals(path)) {
            if (!path.startsWith(EqController.getPresetsPath())) {
                path = (new StringBuilder()).append(EqController.getPresetsPath()).append("/")
                        .append(path).toString();
            }
            if (!path.endsWith(".eq")) {
                path = (new StringBuilder()).append(path).append(".eq").toString();
            }
        }
        return path;
    }

    /**
     * Used for removing ".eq" extension and path to file.
     * 
     * @param path
     * @return
     */
    private static String stripPresetPath(String path) {
        int extIndex;
        StringBuffer buf = new StringBuffer(path);
        if (path.startsWith(EqController.getPresetsPath())) {
            // The extra 1 also removes the separator that follows the directory.
            buf = buf.delete(0, EqController.getPresetsPath().length() + 1);
        }
        // Cuts at the first ".eq" anywhere in the name. For example, "My.eqA.eq" becomes "My". A
        // name that starts with ".eq" is left as it is, because the index must be above 0.
        extIndex = buf.indexOf(".eq");
        if (extIndex > 0) {
            buf = buf.delete(extIndex, buf.length());
        }
        return buf.toString();
    }

    /**
     * Save preset to external storage for later use. Presets are saved as
     * humanly readable files which are good for tweaking.
     * 
     * @param values
     *            bands to save
     */
    static void savePreset(int values[], String name) {
        // Nothing is written, and no error is reported, when external storage is not mounted.
        if (!StorageUtils.isExternalStorageMounted()) {
            return;
        }
        if (StringUtils.isBlank(name)) {
            name = "default";
        }
        File presetFile = new File(normalizePresetPath(name));
        if (!presetFile.exists()) {
            File f = new File(EqController.getPresetsPath());
            f.mkdirs();
        }
        try {
            if (!presetFile.exists()) {
                presetFile.createNewFile();
            }
            // FileWriter replaces any existing content, so saving under an existing name
            // overwrites that preset.
            BufferedWriter writer = new BufferedWriter(new FileWriter(presetFile), 512);
            // The embedded newline makes this two comment lines, which loadPreset skips because
            // they begin with "#".
            String header = (new StringBuilder()).append('#')
                    .append("You can modify this file at your own risk\n").append("#VERSION: 1")
                    .toString();
            IoUtils.writeLine(header, writer);
            int ai[] = values;
            int i = 0;
            for (int j = ai.length; i < j; i++) {
                int val = ai[i];
                IoUtils.writeLine(Integer.toString(val), writer);
            }
            writer.close();
        } catch (IOException ex) {
            // Write failures are only reported. The caller gets no sign that the save failed.
            ExceptionReporter.handleException(ex);
        }
    }

    /**
     * Deserialize preset from file into memory for further use.
     * 
     * @param name
     *            preset name
     * @return preset as array of ints
     */
    public static int[] loadPreset(String name) {
        // The band count is only an initial capacity. The returned length equals the number of
        // value lines in the file.
        List<Integer> values = new ArrayList<Integer>(EqualizerModel.getBandCount());
        try {
            // Stripping and then normalizing lets callers pass either a bare name or a full preset
            // path.
            name = stripPresetPath(name);
            if (StringUtils.isBlank(name)) {
                name = "default";
            }
            BufferedReader reader = new BufferedReader(new FileReader(normalizePresetPath(name)),
                    512);
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                inputLine = inputLine.trim();
                try {
                    if (!inputLine.startsWith("#") && !StringUtils.isBlank(inputLine)) {
                        // Integer.decode also accepts hex such as "0x32", and it reads a leading
                        // zero as octal, so "010" gives 8.
                        values.add(Integer.decode(inputLine));
                    }
                } catch (NumberFormatException ex) {
                    ExceptionReporter.handleException(ex);
                    // A line that can't be parsed becomes 50, the flat slider position, so the
                    // band count stays aligned with the file.
                    values.add(Integer.valueOf(50));
                }
            }
            reader.close();
        } catch (IOException ex) {
            // A missing or unreadable file yields whatever was read before the failure, which can
            // be an empty array.
            ExceptionReporter.handleException(ex);
        }
        int result[] = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i).intValue();
        }

        return result;
    }

    public static String[] getModeLabels(Context context) {
        boolean noCustomPreset = StringUtils.isBlank(readCustomPresetName());
        // The last entry is always the "select custom" label. Its index is 3 without a custom
        // preset and 4 with one.
        String labels[] = new String[noCustomPreset ? 4 : 5];
        int index = 0;
        labels[index++] = context.getString(R.string.EQUALIZER_BASS);
        labels[index++] = context.getString(R.string.EQUALIZER_NORMAL);
        labels[index++] = context.getString(R.string.EQUALIZER_INSTRUMENTAL);
        if (!noCustomPreset) {
            labels[index++] = (new StringBuilder()).append("Custom: ")
                    .append(readCustomPresetName()).toString();
        }
        labels[index++] = context.getString(R.string.EQUALIZER_SELECT_CUSTOM);
        return labels;
    }

    private static String readCustomPresetName() {
        return stripPresetPath(Options.eqCustomPresetName);
    }

    public static final BuiltInPreset PRESETS[] = {
            new BuiltInPreset(R.raw.bass, "Bass"), new BuiltInPreset(R.raw.rock, "Rock"),
            new BuiltInPreset(R.raw.pop, "Pop"), new BuiltInPreset(R.raw.wolfhd, "WolfHD")
    };

}
