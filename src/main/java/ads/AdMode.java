/*
 * Names the ad slot kinds, with ERR as the fallback for type strings that match nothing.
 */
package ads;

/**
 * Kind of an ad slot, as ModelAd.getAdMode maps its type strings; ERR when nothing matches.
 */
public enum AdMode {
    APP, BANNER_NORMAL, BANNER_SMART, BANNER_LARGE, INTER, NATIVE, OPEN, ERR
}
