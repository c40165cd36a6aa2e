/*
 * Speed-menu callback that finishes the menu activity and then acts on the chosen item. With
 * Options.useExperimentalPlayerMode set, or with no MainActivity, it runs the PlaybackSpeedAction
 * that MainActivity built. Otherwise it asks MainActivity to open its playback-speed screen. List
 * selections do nothing.
 */
package unnamed;

import com.bridenex.MainActivity;
import com.bridenex.components.menu.MenuActivity;
import com.bridenex.components.menu.PlaybackSpeedMenuBuilder;
import com.bridenex.components.options.Options;

import java.util.List;

public class PlaybackSpeedMenuListener implements MenuItemCallback {

    final PlaybackSpeedMenuBuilder builder;
    final MenuActivity activity;

    public PlaybackSpeedMenuListener(PlaybackSpeedMenuBuilder builder, MenuActivity activity) {
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Object o) {
        // When MainActivity exists the item is also cast to SelectableItem, so it must be both
        // types.
        applySpeed((EnablableItem) o);
    }

    public void applySpeed(EnablableItem item) {
        // Finishing first closes the menu even if building or running the action throws.
        activity.finish();
        // No speed action can be created without a MainActivity instance.
        PlaybackSpeedAction action = MainActivity.instance != null
                ? MainActivity.instance.createSpeedMenuItem((SelectableItem) item) : null;
        if (Options.useExperimentalPlayerMode || MainActivity.instance == null) {
            if (action != null) {
                action.run();
            }
        }
        else {
            MainActivity.instance.openPlaybackSpeed();
        }
    }

    @Override
    public void onListSelected(List list) {
    }
}
