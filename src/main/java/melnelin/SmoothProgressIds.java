/*
 * Holds fixed int constants named after the smooth progress bar's library details and its default
 * speed. Other code reads them by field name.
 */
package melnelin;

public final class SmoothProgressIds {
    public static final int define_smoothprogressbar = 2131231912;
    public static final int library_smoothprogressbar_author = 2131231967;
    public static final int library_smoothprogressbar_authorWebsite = 2131231968;
    public static final int library_smoothprogressbar_isOpenSource = 2131231969;
    public static final int library_smoothprogressbar_libraryDescription = 2131231970;
    public static final int library_smoothprogressbar_libraryName = 2131231971;
    public static final int library_smoothprogressbar_libraryVersion = 2131231972;
    public static final int library_smoothprogressbar_libraryWebsite = 2131231973;
    public static final int library_smoothprogressbar_licenseId = 2131231974;
    public static final int library_smoothprogressbar_repositoryLink = 2131231975;
    public static final int spb_default_speed = 2131231988;
}
