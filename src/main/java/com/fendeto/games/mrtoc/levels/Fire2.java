/*
 * Fire that is on for 4 time units and off for 2, starting at a random point in its 6-unit cycle.
 */
package com.fendeto.games.mrtoc.levels;

public class Fire2 extends Fire{
    private float onTime;
    private float offTime;
    private float time;

    public Fire2(float width , float height) {
        super(width, height);
        onTime = 4;
        offTime = 2;

        time = onTime + offTime;

        time = (float) (time * Math.random());
    }

    @Override
    public void update(float delta){
        time -= delta;

        // The timer counts down from 6: above 2 the fire is on, then off until it drops below 0
        // and wraps back to 6.
        if (time > offTime) {
            fireOn = true;
        } else {
            fireOn = false;
        }

        if (time < 0) {
            time = onTime + offTime;
        }

        super.update(delta);
    }
}
