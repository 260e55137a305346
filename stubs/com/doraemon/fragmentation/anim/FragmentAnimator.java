package com.doraemon.fragmentation.anim;

/**
 * Stand-in for the fragmentation library's FragmentAnimator: the stand-in shows no animations.
 */
public class FragmentAnimator {
}
