/*
 * Holds a global level, 2 by default; BottomPicEffect draws its picture from level 2.
 */
package app.weather.settings;

public class LevelConfig {

    public static int level = 2;
    public static int getLevel() {
        return level;
    }

}
