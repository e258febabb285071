/*
 * Stream particles. Unset parameters get defaults for a downward spray. Each frame, live particles
 * move, and up to initParticleCount dead slots restart at the touch point with a new life, speed
 * and acceleration until state 3 stops spawning; state 2 follows once none are alive.
 */
package app.effect.particle;

import android.graphics.Bitmap;

import app.wallpaper.apply.render.particle.Particle;
import app.wallpaper.apply.render.particle.Size2F;
import app.wallpaper.apply.render.particle.Vector3;

import com.nb.wpfinger.core.effect.EffectParams;
import com.nb.wpfinger.core.effect.Range;
import com.nb.wpfinger.core.effect.Vector3DRange;

/**
 * 流动效果: a steady stream of small particles pouring out of the touch point.
 */
public class StreamEffect extends EffectRenderer {

	public StreamEffect(EffectParams params, Bitmap bitmap) {
		super(params, bitmap);
	}

	@Override
	public void applyDefaults() {
		// With these defaults, up to 3 particles start per frame, out of 60 slots, and each lives
		// up to 50 frames.
		if(params.initParticleCount == 0) params.initParticleCount = 3;
		if(params.maxParticleCount == 0) params.maxParticleCount = 60;
		if(params.particleLifeValue == 0) params.particleLifeValue = 50;
		if(params.moveVelocity == null){
			// With y pointing up, particles fall at 4 to 8 units a frame and spread -2 to 2
			// sideways.
			params.moveVelocity = new Vector3DRange(new Range(-2f, 2f), new Range(-8f, -4f), new Range(0f, 0f));
		}
		if(params.moveAcceleration == null){
			// Falling speeds up by as much as 0.3 a frame.
			params.moveAcceleration = new Vector3DRange(new Range(0f, 0f), new Range(-0.3f, 0f), new Range(0f, 0f));
		}
		if(params.rotateVelocity == null){
			// Particles spin about z at -5 to 5 per frame.
			params.rotateVelocity = new Vector3DRange(new Range(0f, 0f), new Range(0f, 0f), new Range(-5f, 5f));
		}
		if(params.rotateAcceleration == null){
			params.rotateAcceleration = new Vector3DRange(new Range(0f, 0f), new Range(0f, 0f), new Range(0f, 0f));
		}
	}

	@Override
	public void spawnParticles() {
		for(int i=0;i<particles.length;i++){
			// Each side is 10 to 19 times particleScale.
			float side = (random.nextInt(10) + 10) * particleScale;
			particles[i] = new Particle(bounds.get(random.nextInt(bounds.size())),
					texCoords.get(random.nextInt(texCoords.size())).clone(),
					random.nextInt(params.particleLifeValue), new Size2F(side, side),
					new Vector3(origin.width, origin.height, 0), random(params.moveVelocity),
					random(params.moveAcceleration), new Vector3(0, 0, 0),
					random(params.rotateVelocity), random(params.rotateAcceleration));
		}
	}

	@Override
	public void updateScale() {
		// With baseSize 1 the scale is 2, so sides run from 20 to 38.
		particleScale = baseSize * 2f;
	}

	@Override
	public void updateParticles() {
		// Up to initParticleCount dead slots restart at the touch point on every frame.
		int count = params.initParticleCount;
		boolean isAlive = false;
		for(Particle p : particles){
			if(p.alive){
				p.update();
				isAlive = true;
			}else if(state != 3 && count > 0){
				p.alive = true;
				// Alpha goes back to fully opaque each time a slot restarts.
				p.color[3] = 1;
				// Life is between 1 and particleLifeValue, never 0.
				p.life = random.nextInt(params.particleLifeValue) + 1;
				p.position = new Vector3(origin.width, origin.height, 0);
				p.velocity = random(params.moveVelocity);
				// Unlike bubbles, a restarted stream particle also gets a new acceleration, so
				// each respawn falls along a fresh curve.
				p.acceleration = random(params.moveAcceleration);
				count--;
			}
		}
		// state 3 moves on to 2 once no particle is alive
		if(!isAlive && state == 3){
			// State 2 is reached only on a frame where no particle was alive at the start of its
			// update.
			state = 2;
		}
	}
}
