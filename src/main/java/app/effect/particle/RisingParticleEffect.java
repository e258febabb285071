/*
 * Emits a stream of particles from one origin point. spawnParticles fills every slot of the
 * particles array with random motion, life and size, and updateParticles advances live particles
 * and revives up to initParticleCount dead slots per call. Revival resets alpha, life, position
 * and velocity but keeps each slot's texture region, other color channels, size, acceleration and
 * rotation from spawnParticles. Once state is 3 nothing is revived, and the first call with no
 * live particle sets state to 2.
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
 * Particles start at (origin.width, origin.height) and are revived in place by updateParticles, so the
 * particles array length fixes the pool size.
 */
public class RisingParticleEffect extends EffectRenderer {


    public RisingParticleEffect(EffectParams params, Bitmap textureAtlas) {
        super(params, textureAtlas);
    }

    @Override
    public void applyDefaults() {
        // Zero or null fields get defaults, leaving caller-set values in place; particleLifeValue
        // must end up positive because it bounds random.nextInt.
        if (params.initParticleCount == 0) params.initParticleCount = 6;
        if (params.maxParticleCount == 0) params.maxParticleCount = 30;
        if (params.particleLifeValue == 0) params.particleLifeValue = 120;

        if (params.moveVelocity == null) params.moveVelocity = new Vector3DRange(new Range(-7.5f, 7.5f), new Range(0, 5f), new Range(0, 0));
        if (params.moveAcceleration == null) params.moveAcceleration = new Vector3DRange(new Range(0, 0), new Range(0, 1f), new Range(-1, 0));
        if (params.rotateVelocity == null) params.rotateVelocity = new Vector3DRange(new Range(0, 0), new Range(0, 0), new Range(0, 0));
        if (params.rotateAcceleration == null) params.rotateAcceleration = new Vector3DRange(new Range(0, 0), new Range(0, 0), new Range(0, 0));
    }

    @Override
    public void spawnParticles() {

        for (int i = 0; i < particles.length; i++) {

            Vector3 pos = new Vector3(origin.width, origin.height, 0);
            // Unlike revival, spawning uses the raw velocity ranges without particleScale.
            Vector3 vel = new Vector3(params.moveVelocity.x.getRandom(), params.moveVelocity.y.getRandom(), params.moveVelocity.z.getRandom());
            Vector3 acc = new Vector3(params.moveAcceleration.x.getRandom(), params.moveAcceleration.y.getRandom(), params.moveAcceleration.z.getRandom());
            Vector3 rot = new Vector3(0, 0, 0);
            Vector3 roV = new Vector3(params.rotateVelocity.x.getRandom(), params.rotateVelocity.y.getRandom(), params.rotateVelocity.z.getRandom());
            Vector3 roA = new Vector3(params.rotateAcceleration.x.getRandom(), params.rotateAcceleration.y.getRandom(), params.rotateAcceleration.z.getRandom());
            // bounds and texCoords must be non-empty; color is cloned so the alpha set on revival
            // stays per particle.
            RectF texRegion = bounds.get(random.nextInt(bounds.size()));
            float[] color = ((float[]) texCoords.get(random.nextInt(texCoords.size()))).clone();
            // With the default 120, life falls in 0..119.
            int life = random.nextInt(params.particleLifeValue);
            // 20..24 base units; with scale 1, particleScale is 2, so sizes run 40..48.
            float size = (random.nextInt(5) + 20) * particleScale;
            Size2F sizes = new Size2F(size, size);
            particles[i] = new Particle(texRegion, color, life, sizes, pos, vel, acc, rot, roV, roA);
        }
    }

    @Override
    public void updateScale() {
        // For example, scale 1.5 gives particleScale 3, which multiplies particle size and revival
        // speed.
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
                // At most initParticleCount revivals per call: with the default 6, six dead slots
                // are filled and later dead slots wait for the next call.
                if (maxSpawn-- > 0) {
                    // new particle
                    Particle p = particles[i];
                    p.alive = true;
                    p.color[3] = 1.0f; // alpha
                    p.life = random.nextInt(params.particleLifeValue);
                    p.position.x = origin.width;
                    p.position.y = origin.height;
                    p.position.z = 0;
                    // scale velocity by size
                    p.velocity.x = params.moveVelocity.x.getRandom() * particleScale;
                    p.velocity.y = params.moveVelocity.y.getRandom() * particleScale;
                    p.velocity.z = params.moveVelocity.z.getRandom();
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
