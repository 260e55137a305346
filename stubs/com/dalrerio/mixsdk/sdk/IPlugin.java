package com.dalrerio.mixsdk.sdk;

/**
 * Stand-in for the mix-SDK host that loads channel adapters (plain stand-in): 
 * a plugin of the host.
 */
public interface IPlugin {
}
