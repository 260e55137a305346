package com.ixtedor.sdk.ad;

/**
 * Base of every ad kind: pid and spaceId tell the ads apart for the listener.
 */
public abstract class IAd {
    private final String pid;
    private final String spaceId;

    /**
     * Both ids are stored as given, without checks. They are what the listener uses to tell ads
     * apart.
     */
    protected IAd(String pid, String spaceId) {
        this.pid = pid;
        this.spaceId = spaceId;
    }

    public String getPid() {
        return pid;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public abstract void destroy();
}
