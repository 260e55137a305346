package cn.alletia.nga.properties;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * the controller of a ready ad.
 */
public interface NGAdController {
}
