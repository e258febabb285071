/*
 * Drives a burst of particles from one origin point. spawnParticles fills every slot of the
 * particles array, and updateParticles advances live particles and revives up to initParticleCount
 * dead ones per call. On both paths the acceleration is rebuilt from the velocity, so a particle
 * slows along its own line of flight, and its life is the truncated length of that velocity. Once
 * state is 3 nothing is revived, and the first call that finds no live particle sets state to 2.
 */
package app.effect.particle;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nb.wpfinger.core.effect.EffectParams;
import com.nb.wpfinger.core.effect.Range;
import com.nb.wpfinger.core.effect.Vector3DRange;

import app.wallpaper.apply.render.particle.Particle;
import app.wallpaper.apply.render.particle.Size2F;
import app.wallpaper.apply.render.particle.Vector3;

/**
 * Each particle flies out from (origin.width, origin.height) and is slowed by an acceleration of fixed
 * magnitude 2 pointing against its velocity.
 */
public class ExplosionParticleEffect extends EffectRenderer {

    public ExplosionParticleEffect(EffectParams params, Bitmap textureAtlas) {
        super(params, textureAtlas);
    }

    @Override
    public void applyDefaults() {
        // Only zero or null fields are replaced, so values a caller set beforehand survive.
        // spawnParticles and updateParticles dereference these ranges, so they must be non-null
        // before either runs.
        if (params.initParticleCount == 0) params.initParticleCount = 5;
        if (params.maxParticleCount == 0) params.maxParticleCount = 30;

        if (params.moveVelocity == null) params.moveVelocity = new Vector3DRange((new Range(-10, 10)), (new Range(-10, 10)), (new Range(-5, 5)));
        if (params.moveAcceleration == null) params.moveAcceleration = new Vector3DRange(new Range(0, 0), new Range(0, 0), new Range(0, 0));
        if (params.rotateVelocity == null) params.rotateVelocity = new Vector3DRange(new Range(0, 0), new Range(0, 0), new Range(0, 0));
        if (params.rotateAcceleration == null) params.rotateAcceleration = new Vector3DRange(new Range(0, 0), new Range(0, 0), new Range(0, 0));
    }

    @Override
    public void spawnParticles() {

        Vector3 acc;

        for (int i = 0; i < particles.length; i++) {

            Vector3 pos = new Vector3(origin.width, origin.height, 0);
            // All three components are scaled by particleScale here.
            Vector3 vel = new Vector3(params.moveVelocity.x.getRandom() * particleScale, params.moveVelocity.y.getRandom() * particleScale, params.moveVelocity.z.getRandom() * particleScale);

            // decelerate against the direction of movement
            acc = new Vector3(vel);
            // A velocity of (6, 8, 0) normalizes to (0.6, 0.8, 0) and scales to (-1.2, -1.6, 0).
            acc.normalize();
            acc.scale(-2.0f);


            // nextFloat is in [0, 1), so the starting z rotation falls in [-15, 15).
            Vector3 rot = new Vector3(0, 0, (random.nextFloat() - 0.5f) * 30.0f);
            Vector3 roV = new Vector3(params.rotateVelocity.x.getRandom(), params.rotateVelocity.y.getRandom(), params.rotateVelocity.z.getRandom());
            Vector3 roA = new Vector3(params.rotateAcceleration.x.getRandom(), params.rotateAcceleration.y.getRandom(), params.rotateAcceleration.z.getRandom());
            // bounds and texCoords must be non-empty, or nextInt throws; the color array is cloned
            // so the alpha written on revival changes only this particle.
            RectF texRegion = bounds.get(random.nextInt(bounds.size()));
            float[] color = ((float[]) texCoords.get(random.nextInt(texCoords.size()))).clone();
            // Truncation makes slow particles short-lived: a speed of 9.7 gives a life of 9, and
            // anything under 1 gives 0.
            int life = (int) vel.length();
            // 10..24 base units times particleScale.
            float size = (random.nextInt(15) + 10) * particleScale;
            Size2F sizes = new Size2F(size, size);
            particles[i] = new Particle(texRegion, color, life, sizes, pos, vel, acc, rot, roV, roA);
        }
    }

    @Override
    public void updateScale() {
        particleScale = baseSize * 2.0f;
    }

    @Override
    public void updateParticles() {

        int maxSpawn = params.initParticleCount;
        int spawned = 0;
        boolean alive = false;

        // update particles
        for (int i = 0; i < particles.length; i++) {

            if (particles[i].alive) {
                particles[i].update();
                alive = true;

            } // spawn new one, except in state 3
            else if (state != 3 || spawned != 0) {
                // Post-decrement lets exactly initParticleCount dead slots through per call; with
                // the default 5, the sixth dead slot sees maxSpawn 0 and stays dead.
                if (maxSpawn-- > 0) {
                    // new particle
                    Particle p = particles[i];
                    p.alive = true;
                    p.color[3] = 1.0f; // alpha
                    p.position.x = origin.width;
                    p.position.y = origin.height;
                    p.position.z = 0;

                    // scale velocity by size
                    p.velocity.x = params.moveVelocity.x.getRandom() * particleScale;
                    p.velocity.y = params.moveVelocity.y.getRandom() * particleScale;
                    // Only x and y are multiplied by particleScale on revival; z takes the raw
                    // range value.
                    p.velocity.z = params.moveVelocity.z.getRandom();

                    p.acceleration = new Vector3(p.velocity);
                    p.acceleration.normalize();
                    p.acceleration.scale(-2.0f);

                    p.life = (int) p.velocity.length();
                    spawned++;
                }
            }
        }

        // no particle left alive in state 3: move on to state 2
        if (!alive && state == 3) {
            state = 2;
        }

    }
}
