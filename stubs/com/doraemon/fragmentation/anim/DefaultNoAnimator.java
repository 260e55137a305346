package com.doraemon.fragmentation.anim;

/**
 * Stand-in for the fragmentation library's DefaultNoAnimator: no animation.
 */
public class DefaultNoAnimator extends FragmentAnimator {
}
