/*
 * Compile-time flag turning Google Play game services on; currently true.
 */
package module;

public class Game_Setting {
    public static final boolean USE_GOOGLE_PLAY_GAME_SERVICES = true;
}
