// Stand-in for Firebase measurement's consent types (obfuscated internals folded into the game).
package app.measurement;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
