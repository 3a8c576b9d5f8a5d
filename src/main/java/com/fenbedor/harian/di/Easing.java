/*
 * Computes a cubic ease-out curve: at half the duration t is -0.5, so it already returns end *
 * (-0.125 + 1), that is 87.5% of end.
 */
package com.fenbedor.harian.di;

final class Easing {

    private Easing() {
    }

    /**
     * Cubic ease-out: 0 at time 0, end at duration, slowing towards the end.
     */
    static float easeOut(float time, float end, float duration) {
        float t = time / duration - 1F;
        return end * (t * t * t + 1F);
    }
}
