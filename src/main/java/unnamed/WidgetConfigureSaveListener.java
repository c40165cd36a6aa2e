/*
 * Save handler for the widget setup screen. It stores the five checkbox states for the widget id,
 * builds that widget's views, then returns RESULT_OK with the id and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.bridenex.appwidget.WidgetConfigure;

/**
 * Listener for the save button of the widget configuration.
 */
public class WidgetConfigureSaveListener implements View.OnClickListener {

    final WidgetConfigure configure;

    public WidgetConfigureSaveListener(WidgetConfigure wgnConfigure) {
        configure = wgnConfigure;
    }

    @Override
    public void onClick(final View v) {

        // Position in this array carries the meaning, from cover at 0 to transparent at 4. Keep
        // the order when adding a checkbox.
        boolean[] fields = {
                configure.coverCheck.isChecked(),
                configure.previousCheck.isChecked(),
                configure.nextCheck.isChecked(), configure.bookmarkCheck.isChecked(),
                configure.transparentCheck.isChecked()};

        WidgetConfigure.saveSettings(fields,
                configure.widgetId);

        // Runs after the settings for this widget id have been stored.
        WidgetUpdateManager.getInstance().initWidget(
                configure.getApplicationContext(),
                configure.widgetId);

        // A widget configuration activity has to return RESULT_OK with EXTRA_APPWIDGET_ID set for
        // the host to keep the widget.
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                configure.widgetId);

        configure.setResult(Activity.RESULT_OK, resultValue);
        configure.finish();
    }
}
