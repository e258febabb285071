package app.effect.particle;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nb.wpfinger.core.effect.EffectParams;
import com.nb.wpfinger.core.effect.Range;
import com.nb.wpfinger.core.effect.Vector3DRange;

import app.effect.Particle;
import app.effect.Size2F;
import app.effect.Vector3;

/**
 * Each particle flies out from (area.width, area.height) and is slowed by an acceleration of fixed
 * magnitude 2 pointing against its velocity.
 */
public class ExplosionParticleEffect extends EffectRenderer {

    public ExplosionParticleEffect(EffectParams params, Bitmap textureAtlas) {
        super(params, textureAtlas);
    }

    @Override
    public void applyDefaults() {
        // particleLifeValue gets no default because life comes from speed instead.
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

            Vector3 pos = new Vector3(area.width, area.height, 0);
            // All three components are scaled by sizeFactor here.
            Vector3 vel = new Vector3(params.moveVelocity.x.getRandom() * sizeFactor, params.moveVelocity.y.getRandom() * sizeFactor, params.moveVelocity.z.getRandom() * sizeFactor);

            // decelerate against the direction of movement
            acc = new Vector3(vel);
            // Normalise then scale by -2, so the deceleration is always 2 long whatever the speed.
            acc.normalize();
            acc.scale(-2.0f);


            // Starting z rotation lies in [-15, 15).
            Vector3 rot = new Vector3(0, 0, (random.nextFloat() - 0.5f) * 30.0f);
            Vector3 roV = new Vector3(params.rotateVelocity.x.getRandom(), params.rotateVelocity.y.getRandom(), params.rotateVelocity.z.getRandom());
            Vector3 roA = new Vector3(params.rotateAcceleration.x.getRandom(), params.rotateAcceleration.y.getRandom(), params.rotateAcceleration.z.getRandom());
            RectF texRegion = regions.get(random.nextInt(regions.size()));
            float[] color = ((float[]) frames.get(random.nextInt(frames.size()))).clone();
            // Life is speed truncated: velocity (6, 8, 0) has length 10, giving life 10.
            int life = (int) vel.length();
            // 10..24 base units times sizeFactor.
            float size = (random.nextInt(15) + 10) * sizeFactor;
            Size2F sizes = new Size2F(size, size);
            particles[i] = new Particle(texRegion, color, life, sizes, pos, vel, acc, rot, roV, roA);
        }
    }

    @Override
    public void updateScale() {
        sizeFactor = scale * 2.0f;
    }

    @Override
    public void updateParticles() {

        int maxSpawn = params.initParticleCount;
        int spawned = 0;
        boolean alive = false;

        // update particles
        for (int i = 0; i < particles.length; i++) {

            if (particles[i].active) {
                particles[i].update();
                alive = true;

            } // spawn new one, except in phase 3
            else if (phase != 3 || spawned != 0) {
                if (maxSpawn-- > 0) {
                    // new particle
                    Particle p = particles[i];
                    p.active = true;
                    p.color[3] = 1.0f; // alpha
                    p.position.x = area.width;
                    p.position.y = area.height;
                    p.position.z = 0;

                    // scale velocity by size
                    p.velocity.x = params.moveVelocity.x.getRandom() * sizeFactor;
                    p.velocity.y = params.moveVelocity.y.getRandom() * sizeFactor;
                    // z stays unscaled, so its raw value counts in the life computed below.
                    p.velocity.z = params.moveVelocity.z.getRandom();

                    // Recomputed from the new velocity, so this must come after the velocity is
                    // set.
                    p.acceleration = new Vector3(p.velocity);
                    p.acceleration.normalize();
                    p.acceleration.scale(-2.0f);

                    // Set last so it reflects the speed just chosen.
                    p.life = (int) p.velocity.length();
                    spawned++;
                }
            }
        }

        // no particle left alive in phase 3: move on to phase 2
        if (!alive && phase == 3) {
            phase = 2;
        }

    }
}
