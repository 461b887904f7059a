// Stand-in for the ironSource mediation SDK's banner size (no registry serves it).
package com.ironsource.mediationsdk;

/**
 * Has no width or height, unlike the real ISBannerSize.
 */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
