/*
 * Keys for endpoint lookups through AuthManager.getUrl, as VodGroups does with VOD.
 */
package app.api;

public enum UrlType {
    AUTH,
    AUTH_BACKUP,
    CHANNEL_INFO,
    BRANDS,
    CHANNELS,
    VOD,
    EPG,
    UPGRADE_REPORT,
    MESSAGE,
    VOD_TAGS,
    SEARCH,
    CHANNEL,
    NOTICE,
    EXTRA,
    REGISTER
}
