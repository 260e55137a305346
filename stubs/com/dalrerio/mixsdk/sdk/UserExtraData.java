package com.dalrerio.mixsdk.sdk;

/**
 * Stand-in for the mix-SDK host that loads channel adapters (plain stand-in): 
 * the game's role data handed to the adapter.
 */
public class UserExtraData {
}
