/*
 * Handles the cover download dialog's click: turns cover downloading on, saves the options
 * asynchronously and opens the options screen with COVER_EXTRA_KEY set to true.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.bridenex.components.options.Options;
import com.bridenex.gui.options.OptionsController;

class CoverDownloadClickListener implements DialogInterface.OnClickListener {
    final CoverDownloadPrompt prompt;

    CoverDownloadClickListener(CoverDownloadPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Options.coverDownloadFlag = true;
        OptionsStore.saveAsync();
        // The prompt's context is an Activity, so the intent can start without extra flags.
        Intent intent = new Intent(prompt.context, OptionsController.class);
        intent.putExtra(CoverArtLoader.COVER_EXTRA_KEY, true);
        prompt.context.startActivity(intent);
    }
}
