/*
 * Puts the sound button back to its idle icon after the click's brief active-icon feedback.
 */
package unnamed;

class SoundIconResetTask implements Runnable {
    final PlaybackButtonsBar owner;

    SoundIconResetTask(PlaybackButtonsBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.soundButton.setImageResource(PlaybackButtonsBar.soundIdleIcon);
    }
}
