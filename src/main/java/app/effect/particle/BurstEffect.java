/*
 * Runs a burst of particles from the origin point. applyDefaults fills any unset parameters.
 * spawnParticles builds one Particle for each slot of the particles array. updateParticles runs
 * once per pass: it advances living particles and revives dead slots at the origin with a fresh
 * random life, size and velocity, up to initParticleCount per pass. The shared state field stops
 * revivals at 3 and moves to 2 once nothing is alive, and particleScale from updateScale must be
 * set before sizes are picked.
 */
package app.effect.particle;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.wallpaper.apply.render.particle.Particle;
import app.wallpaper.apply.render.particle.Size2F;
import app.wallpaper.apply.render.particle.Vector3;

import com.nb.wpfinger.core.effect.EffectParams;
import com.nb.wpfinger.core.effect.Range;
import com.nb.wpfinger.core.effect.Vector3DRange;

/**
 * 爆发效果
 */
public class BurstEffect extends EffectRenderer{
	
	public BurstEffect(EffectParams params, Bitmap bitmap) {
		super(params, bitmap);
	}
	
	@Override
	public void applyDefaults() {
		// A zero count or life counts as unset and is replaced, so zero cannot be configured;
		// particleLifeValue must end up positive because Random.nextInt throws for a bound of zero
		// or less.
		if(params.initParticleCount == 0) params.initParticleCount = 5;
		if(params.maxParticleCount == 0) params.maxParticleCount = 30;
		if(params.particleLifeValue == 0) params.particleLifeValue = 40;
		
		if(params.moveVelocity == null){
			params.moveVelocity = new Vector3DRange(new Range(-7.5f, 7.5f),
					new Range(-12.5f, 12.5f), new Range(-10f, 10f));
		}
		if(params.moveAcceleration == null){
			// By default the y and z accelerations lie between -2 and 0, and x has none.
			params.moveAcceleration = new Vector3DRange(new Range(0f, 0f),
					new Range(-2f, 0f), new Range(-2f, 0f));
		}
		if(params.rotateVelocity == null){
			params.rotateVelocity = new Vector3DRange(new Range(0f, 0f),
					new Range(0f, 0f), new Range(0f, 0f));
		}
		if(params.rotateAcceleration == null){
			params.rotateAcceleration = new Vector3DRange(new Range(0f, 0f),
					new Range(0f, 0f), new Range(0f, 0f));
		}
	}

	@Override
	public void spawnParticles() {
		int i;
		for(i=0;i<particles.length;i++){
			Vector3 position = new Vector3(origin.width, origin.height, 0);
			Vector3 velocity = new Vector3(params.moveVelocity.x.getRandom(), 
					params.moveVelocity.y.getRandom(), params.moveVelocity.z.getRandom());
			Vector3 acceleration = new Vector3(params.moveAcceleration.x.getRandom(), 
					params.moveAcceleration.y.getRandom(), params.moveAcceleration.z.getRandom());
			// The starting z rotation lies in [-15, 15), since nextFloat returns a value in [0,
			// 1).
			Vector3 rotation = new Vector3(0, 0, (random.nextFloat() - 0.5f) * 30);
			Vector3 rotateVelocity = new Vector3(params.rotateVelocity.x.getRandom(), 
					params.rotateVelocity.y.getRandom(), params.rotateVelocity.z.getRandom());
			Vector3 rotateAcceleration = new Vector3(params.rotateAcceleration.x.getRandom(), 
					params.rotateAcceleration.y.getRandom(), params.rotateAcceleration.z.getRandom());
			
			RectF bounds = this.bounds.get(random.nextInt(this.bounds.size()));
			// The coordinates are cloned, so each particle owns its own array.
			float[] texCoord = texCoords.get(random.nextInt(texCoords.size())).clone();
			
			int life = random.nextInt(params.particleLifeValue);
			
			// Every particle built here gets the same side, 20 * particleScale, for example 60
			// with baseSize 1; revived particles get a random side instead.
			Size2F size = new Size2F(particleScale * 20, particleScale * 20);
			
			particles[i] = new Particle(bounds, texCoord, life, size, position, velocity, 
					acceleration, rotation, rotateVelocity, rotateAcceleration);
		}
	}

	@Override
	public void updateScale() {
		particleScale = baseSize * 3f;
	}
	
	@Override
	public void updateParticles() {
		// At most initParticleCount dead slots are revived per pass, taken in index order; with 5
		// and 30 dead slots, slots 0 to 4 come back.
		int count = params.initParticleCount;
		int i;
		boolean isSpawned = false;
		boolean isAlive = false;
		for(i=0;i<particles.length;i++){
			if(particles[i].alive){
				particles[i].update();
				
				// isAlive records that a particle was alive when checked, before its update ran.
				isAlive = true;
			}else if(state != 3 || isSpawned){
				// no new particles are started while the state is 3
				if(count>0){
					particles[i].alive = true;
					particles[i].color[3] = 1;
					particles[i].life = random.nextInt(params.particleLifeValue);
					// The side is a whole number from 10 to 24 times particleScale, so 30 to 72
					// with baseSize 1; acceleration and rotation keep their earlier values.
					particles[i].size.width = (random.nextInt(15) + 10) * particleScale;
					particles[i].size.height = particles[i].size.width;
					particles[i].position.x = origin.width;
					particles[i].position.y = origin.height;
					particles[i].position.z = 0;
					
					particles[i].velocity.x = params.moveVelocity.x.getRandom();
					particles[i].velocity.y = params.moveVelocity.y.getRandom();
					particles[i].velocity.z = params.moveVelocity.z.getRandom();
					
					isSpawned = true;
					count--;
				}
			}
		}
		
		// state 3 moves on to 2 once no particle is alive
		if(!isAlive && state == 3){
			// This happens only on a pass where no slot was alive at check time.
			state = 2;
		}
	}
}
