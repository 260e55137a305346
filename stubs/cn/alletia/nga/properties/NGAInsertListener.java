package cn.alletia.nga.properties;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * the events of a insert ad.
 */
public interface NGAInsertListener extends NGAdListener {
}
