/*
 * Holds one particle's state and steps it one frame per update call. Velocity is added to position
 * before acceleration is added to velocity, so each frame moves by the previous frame's speed.
 * Alpha fades over the last frames, and the particle is then marked dead. The vectors and the
 * colour array are changed in place, so an instance shared by two particles would move both of
 * them.
 */
package app.wallpaper.apply.render.particle;

import android.graphics.RectF;

/** One particle: its texture region, RGBA colour, remaining life and motion. */
public class Particle {
    /** Frames over which a particle fades out at the end of its life. */
    public static final int FADE_FRAMES = 10;

    public RectF region;
    /**
     * RGBA floats. Index 3 is alpha, which update overwrites during the fade.
     */
    public float[] color;
    public int life;
    public Size2F size;
    public Vector3 position;
    public Vector3 velocity;
    public Vector3 acceleration;
    public Vector3 rotation;
    public Vector3 rotateVelocity;
    public Vector3 rotateAcceleration;
    public boolean alive = true;

    public Particle(RectF region, float[] color, int life, Size2F size, Vector3 position, Vector3 velocity,
                    Vector3 acceleration, Vector3 rotation, Vector3 rotateVelocity, Vector3 rotateAcceleration) {
        this.region = region;
        this.color = color;
        this.life = life;
        this.size = size;
        this.position = position;
        this.velocity = velocity;
        this.acceleration = acceleration;
        this.rotation = rotation;
        this.rotateVelocity = rotateVelocity;
        this.rotateAcceleration = rotateAcceleration;
    }

    /** Advances one frame: moves, turns, ages and fades; a particle whose life runs out dies. */
    public void update() {
        position.add(velocity);
        velocity.add(acceleration);
        rotation.add(rotateVelocity);
        rotateVelocity.add(rotateAcceleration);
        life--;
        // Life 5 gives alpha 5/10 = 0.5. Math.max holds alpha at 0 once life goes negative, rather
        // than letting it turn negative.
        if (life < FADE_FRAMES) color[3] = Math.max(0, life) / (float) FADE_FRAMES;
        if (life <= 0) alive = false;
    }
}
