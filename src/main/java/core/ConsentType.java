/*
 * Reordering these constants would move every code in a string that was already rendered from
 * them.
 */
package core;

/**
 * The kinds of consent, in the order their codes are rendered.
 */
public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
