/*
 * Plain holder of twelve int values, one theme id and eleven ARGB colours. It is filled either by
 * the twelve-argument constructor that the presets in StringUtils call, or field by field after
 * the empty one.
 */
package unnamed;

/**
 * The colours of one theme preset. AppPreferences stores the chosen one whole as Gson JSON under
 * "colorStore", so the field names are the stored keys.
 */
public class ThemeColors2 {
    // The preset's position in ThemeActivity's list; 0 and 5 are the light styles.
    public int themeId;
    public int toolbarColor;
    public int statusBarColor;
    public int accentColor;
    public int backgroundColor;
    public int textColor;
    public int subTextColor;
    public int durationColor;
    public int bottomMenuColor;
    // The sliding player panel has its own background and text colours.
    public int playerBackgroundColor;
    public int primaryTextColor;
    public int secondaryTextColor;

    /**
     * Leaves every field at 0 until filled; a JSON reader can build the object through it.
     */
    public ThemeColors2() {
    }

    /**
     * Arguments run in field order, the order in which the StringUtils presets pass their values.
     */
    public ThemeColors2(int themeId, int toolbarColor, int statusBarColor, int accentColor, int backgroundColor,
                        int textColor, int subTextColor, int durationColor, int bottomMenuColor,
                        int playerBackgroundColor, int primaryTextColor, int secondaryTextColor) {
        this.themeId = themeId;
        this.toolbarColor = toolbarColor;
        this.statusBarColor = statusBarColor;
        this.accentColor = accentColor;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.subTextColor = subTextColor;
        this.durationColor = durationColor;
        this.bottomMenuColor = bottomMenuColor;
        this.playerBackgroundColor = playerBackgroundColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
    }
}
