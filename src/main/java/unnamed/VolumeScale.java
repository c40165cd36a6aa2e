package unnamed;

public class VolumeScale {

  private static final double PERCENT_MAX = 100;

  private static final int NATIVE_OFFSET = 35;

  private static final double BASS_SCALE = 70;

  private static final double TREBLE_SCALE = 38;

  private static final double MID_SCALE = 15;

  /**
   * Angle factors are read from the knob classes once, at class load.
   */
  private static final double VOLUME_FACTOR = RotaryKnob.getSweep();

  private static final double BASS_FACTOR = RotaryDial.getMaxAngle();

  private static final double TREBLE_FACTOR = CompactRotaryDial.getMaxAngle();

  private static final double MID_FACTOR = CompactRotaryDial.getMaxAngle();

  /**
   * Converts percent to volume angle.
   */
  public static double percentToVolume(double percent) {
    return VOLUME_FACTOR / PERCENT_MAX * percent;
  }

  /**
   * Converts volume angle to percent.
   */
  static double volumeToPercent(double angle) {
    return PERCENT_MAX / VOLUME_FACTOR * angle;
  }

  /**
   * Converts slider percent to bass angle.
   */
  public static double sliderToBass(double slider) {
    return BASS_FACTOR / BASS_SCALE * slider;
  }

  /**
   * Converts bass angle to slider percent; angles below one arc step count as zero.
   */
  static double bassToSlider(double angle) {
    // For example an angle under one arc step maps to 0; otherwise angle * 70 / maxAngle.
    return Math.abs(angle) < RotaryDial.getArcStep() ? 0 : BASS_SCALE / BASS_FACTOR * angle;
  }

  /**
   * Converts slider percent to treble angle.
   */
  public static double sliderToTreble(double slider) {
    return TREBLE_FACTOR / TREBLE_SCALE * slider;
  }

  /**
   * Converts treble angle to slider percent.
   */
  static double trebleToSlider(double angle) {
    return TREBLE_SCALE / TREBLE_FACTOR * angle;
  }

  /**
   * Converts slider percent to mid angle.
   */
  static double sliderToMid(double slider) {
    return MID_FACTOR / MID_SCALE * slider;
  }

  /**
   * Converts mid angle to slider percent.
   */
  static double midToSlider(double angle) {
    return MID_SCALE / MID_FACTOR * angle;
  }

  /**
   * Sets the balance in the player.
   */
  public static void setVolumeLevel(int level) {
    PlayerController.setVolumeBalance(levelToDb(level));
  }

  /**
   * Gets the balance from the player.
   */
  public static int getVolumeLevel() {
    return dbToLevel(PlayerController.getVolumeBalance());
  }

  /**
   * Sets the bass level in the player.
   */
  public static void setBassLevel(int bass) {
    PlayerController.setBassEffectLevel(bass);
  }

  /**
   * Gets the bass level from the player.
   */
  public static int getBassLevel() {
    return PlayerController.getBassEffectLevel();
  }

  /**
   * Sets the treble level in the player.
   */
  public static void setTrebleLevel(int treble) {
    PlayerController.setTrebleEffectLevel(treble);
  }

  /**
   * Gets the treble level from the player.
   */
  public static int getTrebleLevel() {
    return PlayerController.getTrebleEffectLevel();
  }

  /**
   * Converts values from [-96 +96] db range to [0 70] interval.
   */
  public static int dbToLevel(int db) {
    // Values past plus or minus 30 dB are packed into the outermost five steps, for example 45 dB
    // becomes 32 and then level 67. Values from -30 to 30 map linearly.
    if (db > 80) db = 35;
    else if (db > 60) db = 34;
    else if (db > 50) db = 33;
    else if (db > 40) db = 32;
    else if (db > 30) db = 31;
    else if (db < -80) db = -35;
    else if (db < -60) db = -34;
    else if (db < -50) db = -33;
    else if (db < -40) db = -32;
    else if (db < -30) db = -31;
    return db + NATIVE_OFFSET;
  }

  /**
   * Converts values from [0 - 70] range to [-96 - +96] db interval.
   */
  public static int levelToDb(int level) {
    // Reverses dbToLevel with one representative dB per packed step, for example level 69 gives 80
    // dB. Levels 5..65 map linearly.
    int value = level - NATIVE_OFFSET;
    switch (value) {
      case -35:
        return -96;
      case -34:
        return -80;
      case -33:
        return -60;
      case -32:
        return -50;
      case -31:
        return -40;
      case 31:
        return 40;
      case 32:
        return 50;
      case 33:
        return 60;
      case 34:
        return 80;
      case 35:
        return 96;
    }
    return value;
  }
}
