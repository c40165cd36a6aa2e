/*
 * Maps a built-in preset's file name to its ".eq" path in the equalizer presets directory through
 * EqualizerPresets.
 */
package unnamed;

public class BuiltInPreset
    extends SkinResourceUpdater
{

    public BuiltInPreset(int id, String filename)
    {
        super(id, filename);
    }

    @Override
    public String getTargetPath(String filename)
    {
        return EqualizerPresets.getPresetPath(filename);
    }
}
