package unnamed;

import android.view.View;

/**
 * A source of views addressed by index.
 */
public interface ViewProvider {
    /**
     * Returns the view corresponding to the specified index.
     * 
     * @param viewIndex the 0-based index corresponding to the desired view
     * 
     * @return the {@link View} corresponding to the specified index
     */
    public View getView(int viewIndex);
}
