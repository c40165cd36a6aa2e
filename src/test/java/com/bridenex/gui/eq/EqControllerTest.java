/*
 * Robolectric tests that drive the equaliser screen against a running PlayerService and check what
 * reaches the system audio effects. Each test starts from open(), which first resets the static
 * Options and deletes the saved settings file, and then builds the service, the main screen and
 * the equaliser screen in that order. The effect objects sit inside wrapper fields of the service,
 * so effect() reads them by reflection. enable() gives the equaliser a known level range so that
 * band levels can be asserted as exact numbers. Slider and check-box changes reach the effects
 * only after idle() has run the main looper.
 */
package com.bridenex.gui.eq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.EditText;
import com.bridenex.MainActivity;
import com.bridenex.TestHost;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.FileListActivity;
import com.bridenex.gui.options.equalizer.EqSettingsController;
import com.bridenex.playback.PlayerService;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EqControllerTest {
    private EqController screen;
    private PlayerService service;

    /** The player screen bound to the running service, then the equaliser screen opened from it. */
    @Before
    public void open() {
        // Options fields are static and outlive a single test in the same JVM, so they are set
        // here. All three effects start off, which lets a single click in each test switch an
        // effect on.
        Options.isEqualizerEnabled = Options.isBassBoostEnabled = Options.isVirtualizerEnabled = false; // a new install's settings
        Options.eqBand1 = Options.eqBand2 = Options.eqBand3 = Options.eqBand4 = Options.eqBand5 = 1f;
        new File(unnamed.AppConstants.SETTINGS_FILE).delete(); // none saved by an earlier test of this JVM
        TestHost.device();
        (service = TestHost.service(PlayerService.class)).ensureSetup();
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Only the equaliser screen is kept. Its controls field gives the tests direct access to
        // the check boxes and the band sliders.
        screen = Robolectric.buildActivity(EqController.class).setup().get();
    }

    /** The system effect behind the service's wrapper field (Robolectric 4.18's effect list misses SDK 35's native_setup, so it is read from the service). */
    private <T> T effect(String wrapper, String inner) {
        try {
            // There are two reflective steps: the wrapper is read from the service, then the
            // system effect is read from the wrapper. A wrong field name fails the test through
            // the AssertionError below rather than through a checked exception.
            java.lang.reflect.Field w = PlayerService.class.getDeclaredField(wrapper);
            w.setAccessible(true);
            Object wrap = w.get(service);
            java.lang.reflect.Field e = wrap.getClass().getDeclaredField(inner);
            e.setAccessible(true);
            // This cast is unchecked, and type erasure moves the real check to the caller. A wrong
            // T therefore fails as a ClassCastException where the result is assigned.
            return (T) e.get(wrap);
        } catch (ReflectiveOperationException x) {
            throw new AssertionError(x);
        }
    }

    /** Switches the equaliser on; the device's equaliser has bands of -15..+15 dB. */
    private Equalizer enable() {
        // The click toggles the box, so this depends on open() leaving the equaliser disabled. The
        // effect is read only after the looper has run the work that the click posted.
        screen.controls.firstCheckBox.performClick();
        idle();
        Equalizer eq = effect("equalizerEffect", "equalizer");
        // Both ends of the range are packed as shorts into one byte array, minimum first. With
        // -1500 and 1500, a slider at its maximum is expected to land on 1500.
        eq.setParameter(1 /* PARAM_LEVEL_RANGE */, AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))); // the host effect's range
        return eq;
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including the work posted by clicks
        // and slider changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switching the equaliser on and moving its first band to the top raises that band of the system Equalizer to its maximum. */
    @Test
    public void bandReachesTheAudioEffect() {
        Equalizer eq = enable();
        assertTrue(eq.getEnabled());
        // Using getMax() rather than a fixed number keeps the test independent of the slider's
        // scale. The expected 1500 is the top of the range that enable() set.
        screen.controls.bandSliders[0].setProgress(screen.controls.bandSliders[0].getMax());
        idle();
        assertEquals(1500, eq.getBandLevel((short) 0));
    }

    /** Leaving the equaliser settings changed resets the equaliser; a band moved afterwards reaches a new system Equalizer. */
    @Test
    public void bandReachesTheEffectAfterReset() {
        Equalizer released = enable();
        // The settings screen is built while the equaliser screen stays open. Its preference at
        // index 2 is the stereo-to-mono box.
        ActivityController<EqSettingsController> settings = Robolectric.buildActivity(EqSettingsController.class).setup();
        ((CheckBoxPreference) settings.get().getPreferenceScreen().getPreference(2)).setChecked(true); // stereo to mono
        settings.pause(); // leaving applies it: the equaliser is reset
        // The static option is put back straight away so later tests start in stereo. The reset
        // has already happened during the pause.
        Options.isStereo2Mono = false;
        // This band move comes after the reset and before the effect is read again, so the
        // Equalizer read next is the one serving the screen now.
        screen.controls.bandSliders[0].setProgress(60);
        idle();
        Equalizer eq = effect("equalizerEffect", "equalizer");
        // A different object shows that the effect enabled before the reset was replaced, not
        // reused.
        assertNotSame(released, eq);
        // The new effect gets the same -1500..1500 range that enable() gave the first one, so the
        // 1500 below is again the top of the range.
        eq.setParameter(1 /* PARAM_LEVEL_RANGE */, AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500)));
        screen.controls.bandSliders[0].setProgress(screen.controls.bandSliders[0].getMax());
        idle();
        assertEquals(1500, eq.getBandLevel((short) 0));
    }

    /** Picking "bass" from the preset list loads the raw bass preset into the sliders and the effect. */
    @Test
    public void presetLoadsIntoBandsAndEffect() {
        Equalizer eq = enable();
        shadowOf(screen).clickMenuItem(4); // presets
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // bass: 80 72 60 50 50
        idle();
        // The sliders take the preset's raw numbers: band 0 gets 80 and band 2 gets 60, from the
        // list noted above.
        assertEquals(80, screen.controls.bandSliders[0].getProgress());
        assertEquals(60, screen.controls.bandSliders[2].getProgress());
        // The third argument is a delta, so any level from 899 to 901 passes. The asserted 900 is
        // 0.6 of 1500, which is the part of gain 1.6 that lies above 1.
        assertEquals(900, eq.getBandLevel((short) 0), 1); // gain 1.6 of -1500..1500
    }

    /** "Save as" writes the sliders to a named preset; picked later from the file browser, it sets the sliders back. */
    @Test
    public void userPresetSavedAndLoadedBack() {
        enable();
        // Only band 1 is moved. The final assertion expects every other band to read 50.
        screen.controls.bandSliders[1].setProgress(90);
        shadowOf(screen).clickMenuItem(2); // save as
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(save).getView()).setText("mine");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File file = new File(EqController.getPresetsPath(), "mine.eq");
        assertTrue(file.exists());

        // Band 1 goes back to 50 before loading, so a 90 at the end can only have come from the
        // file.
        screen.controls.bandSliders[1].setProgress(50);
        shadowOf(screen).clickMenuItem(4);
        // Item 3 starts the file browser for a result, and the test then plays the browser's part
        // itself.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // select custom: the file browser
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FileListActivity.ACTION_PICK_FILE, pick.getAction());
        // The picked path is handed back the way FileListActivity returns it, so no browser
        // activity is ever built.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(FileListActivity.EXTRA_RESULT_FILE_PATH, file.getPath()));
        assertArrayEquals(new int[] {50, 90, 50, 50, 50}, screen.controls.getBandValues());
    }

    /** Bass boost and virtualizer check boxes switch the system effects on and off. */
    @Test
    public void bassBoostAndVirtualizerOnAndOff() {
        // open() leaves both boxes unchecked, so the first pair of clicks turns the effects on and
        // the second pair turns them off.
        screen.controls.secondCheckBox.performClick();
        screen.controls.thirdCheckBox.performClick();
        // A single idle is enough to apply both clicks before the effects are read.
        idle();
        assertTrue(this.<BassBoost>effect("bassBoostEffect", "bassBoost").getEnabled());
        assertTrue(this.<Virtualizer>effect("virtualizerEffect", "virtualizer").getEnabled());
        screen.controls.secondCheckBox.performClick();
        screen.controls.thirdCheckBox.performClick();
        idle();
        assertFalse(this.<BassBoost>effect("bassBoostEffect", "bassBoost").getEnabled());
        assertFalse(this.<Virtualizer>effect("virtualizerEffect", "virtualizer").getEnabled());
    }
}
