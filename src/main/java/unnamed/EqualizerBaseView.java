/*
 * Abstract equalizer panel extended by the standard and experimental views. Subclasses build the
 * layout and fill the shared slider and checkbox fields. Callers push slider positions in with
 * setValues and read them back with getBandValues and getPreampProgress.
 */
package unnamed;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;

public abstract class EqualizerBaseView
    extends FrameLayout
{

    public EqualizerBaseView(Context context)
    {
        super(context);
    }

    public abstract void setValues(int preamp, int values[]);

    protected abstract void onStart();

    protected abstract void onStop();

    public String getDescription()
    {
        return description;
    }


    /**
     * Reads the preamp slider directly, so a subclass must create preampSlider before this is
     * called.
     */
    public int getPreampProgress()
    {
        return preampSlider.getProgress();
    }


    /**
     * Both subclasses size this array to EqualizerModel.getBandCount(), one slider per band.
     */
    public StyledSeekBar bandSliders[];
    public StyledSeekBar preampSlider;
    public CheckBox firstCheckBox;
    public CheckBox secondCheckBox;
    public CheckBox thirdCheckBox;
    protected String description;

    public abstract int[] getBandValues();
}
