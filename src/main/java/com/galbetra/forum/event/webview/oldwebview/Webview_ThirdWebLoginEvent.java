/*
 * Mutable event holding four strings: platform type, open id, union id and username. The
 * no-argument constructor sets none of them, so each is filled through its own setter after
 * construction and read back by the matching getter.
 */
package com.galbetra.forum.event.webview.oldwebview;

public class Webview_ThirdWebLoginEvent {
    /**
     * Every field starts null, so a subscriber sees null for any value the poster did not set.
     */
    private String thirdLoginPlatType;
    private String thirdLoginOpenId;
    private String thirdLoginUnionId;
    private String username;

    public String getThirdLoginPlatType() {
        return thirdLoginPlatType;
    }

    public String getThirdLoginOpenId() {
        return thirdLoginOpenId;
    }

    public String getThirdLoginUnionId() {
        return thirdLoginUnionId;
    }

    public String getUsername() {
        return username;
    }

    public void setThirdLoginPlatType(String thirdLoginPlatType) {
        this.thirdLoginPlatType = thirdLoginPlatType;
    }

    public void setThirdLoginOpenId(String thirdLoginOpenId) {
        this.thirdLoginOpenId = thirdLoginOpenId;
    }

    public void setThirdLoginUnionId(String thirdLoginUnionId) {
        this.thirdLoginUnionId = thirdLoginUnionId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
