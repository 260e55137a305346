package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * An activation: which activity the player took part in.
 */
public class ActiveEntity {
    private String activeId;
    private String activeName;

    /**
     * Both fields are set only here; there are no setters.
     */
    public ActiveEntity(String activeId, String activeName) {
        this.activeId = activeId;
        this.activeName = activeName;
    }

    public String getActiveId() {
        return activeId;
    }

    public String getActiveName() {
        return activeName;
    }
}
