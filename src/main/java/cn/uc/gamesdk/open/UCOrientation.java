package cn.uc.gamesdk.open;

/**
 * Screen orientation of the game.
 */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
