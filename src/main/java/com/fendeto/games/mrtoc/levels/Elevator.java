/*
 * Moving platform that loops through a list of posts. Posts are added with addPost, then ready()
 * starts the loop. Each update checks whether the platform is within 10 units of its current stop
 * (squared distance under 100). When it is, the platform picks the next post, restarts from zero
 * velocity and accelerates along one axis toward it. Reaching the last post wraps back to the
 * first.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Elevator extends Entity{
    private Vector2 nextStop;
    private int tripId;
    private Array<Vector2> posts;
    private float tolerance2;
    private boolean hasReady;

    public Elevator() {
        posts = new Array<Vector2>();
        tolerance2 = 100;
        hasReady = false;

        airFriction = 0;
        friction = 0;

        maxSpeedX = 100;
        maxSpeedY = 100;

        setSize(192, 29);
        setImage(new Image(MrToc.atlas.findRegion("elevator")));
        edgeUpdateLimRatio = 3;
    }

    public void ready() {
        // kembali
        tripId = 0;
        changeTrip();
        hasReady = true;
    }

    private void changeTrip() {
        tripId += 1;

        // ulangi tripnya, loop
        if (tripId == posts.size)
            tripId = 0;

        // menghitung dan merubah kecepatan & arah keluar
        nextStop = posts.get(tripId);
        Vector2 traj = nextStop.cpy().sub(pos);

        // Keeps only the larger axis so the motion is horizontal or vertical. For example, traj
        // (300, 40) becomes (300, 0), and nor().scl(200) gives an acceleration of (200, 0). If
        // both sizes are equal, neither axis is zeroed and the motion is diagonal.
        if (Math.abs(traj.x) > Math.abs(traj.y))
            traj.y = 0;
        if (Math.abs(traj.y) > Math.abs(traj.x))
            traj.x = 0;

        a = traj.nor().scl(200);
        // Zeroing the velocity stops motion left over from the previous leg; speed is then capped
        // by maxSpeedX and maxSpeedY at 100.
        setV(0,0);
    }

    public void update(float delta) {
        // Checked before super.update so the new direction applies to this frame's movement.
        if (hasReady && Math.abs(pos.dst2(nextStop)) < tolerance2) {
            changeTrip();
        }

        super.update(delta);
    }

    public void addPost(float x, float y) {
        posts.add(new Vector2(x, y));
    }

    public void addPost(Vector2 pos) {
        addPost(pos.x, pos.y);
    }
}
