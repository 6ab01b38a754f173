/*
 * Bundles five public string fields for version and update details, with no logic.
 */
package com.synerel.vf.android.api.model.session;

public class VersionInfo {

    public String app_version;
    public String update_type;
    public String update_info;
    public String official_address;
    public String updateURL;
}
