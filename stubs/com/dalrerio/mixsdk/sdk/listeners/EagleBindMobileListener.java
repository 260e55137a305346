package com.dalrerio.mixsdk.sdk.listeners;

/**
 * Stand-in for the mix-SDK host that loads channel adapters (plain stand-in): 
 * the listener of the host's bind-mobile page.
 */
public interface EagleBindMobileListener {
}
