/*
 * Runs particles that start at the origin point. applyDefaults fills unset parameters,
 * spawnParticles builds every slot with its size and velocity, and updateParticles advances living
 * particles and revives up to initParticleCount dead slots per pass. A revival resets only alpha,
 * life and position, so each slot keeps the size and velocity it was given at spawn. Revivals stop
 * while the shared state is 3, and the state moves to 2 after a pass with nothing alive.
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
 * 下雨
 */
public class RainEffect extends EffectRenderer{

	public RainEffect(EffectParams params, Bitmap bitmap) {
		super(params, bitmap);
	}
	
	@Override
	public void applyDefaults() {
		if(params.initParticleCount == 0) params.initParticleCount = 5;
		if(params.maxParticleCount == 0) params.maxParticleCount = 50;
		// Zero counts as unset, so the defaults are 5 revivals per pass, 50 slots and lives below
		// 30.
		if(params.particleLifeValue == 0) params.particleLifeValue = 30;
		
		if(params.moveVelocity == null){
			// The default velocity is -20 to 20 in x and y and -20 to 0 in z, with no acceleration
			// or spin.
			params.moveVelocity = new Vector3DRange(new Range(-20f, 20f),
					new Range(-20f, 20f), new Range(-20f, 0f));
		}
		if(params.moveAcceleration == null){
			params.moveAcceleration = new Vector3DRange(new Range(0f, 0f),
					new Range(0f, 0f), new Range(0f, 0f));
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
			Vector3 rotation = new Vector3(0, 0, 0);
			Vector3 rotateVelocity = new Vector3(params.rotateVelocity.x.getRandom(), 
					params.rotateVelocity.y.getRandom(), params.rotateVelocity.z.getRandom());
			Vector3 rotateAcceleration = new Vector3(params.rotateAcceleration.x.getRandom(), 
					params.rotateAcceleration.y.getRandom(), params.rotateAcceleration.z.getRandom());
			
			RectF bounds = this.bounds.get(random.nextInt(this.bounds.size()));
			float[] texCoord = texCoords.get(random.nextInt(texCoords.size())).clone();
			
			int life = random.nextInt(params.particleLifeValue);
			
			// The side is a whole number from 15 to 29 times particleScale; with baseSize 1,
			// particleScale is 2 and sides run from 30 to 58.
			float sideLength = (random.nextInt(15) + 15) * particleScale;
			Size2F size = new Size2F(sideLength, sideLength);
			
			particles[i] = new Particle(bounds, texCoord, life, size, position,
					velocity, acceleration, rotation, rotateVelocity, rotateAcceleration);
		}
	}

	@Override
	public void updateScale() {
		// This uses a factor of 2 rather than 3, which sets the pixel size of every side picked in
		// spawnParticles.
		particleScale = baseSize * 2f;
	}
	
	@Override
	public void updateParticles() {
		// Caps revivals in one pass; slots are scanned in index order.
		int count = params.initParticleCount;
		int i;
		boolean isAlive = false;
		for(i=0;i<particles.length;i++){
			if(particles[i].alive){
				particles[i].update();
				
				// This marks a particle that was alive before its update ran.
				isAlive = true;
			}else if(state != 3){
				// no new particles are started while the state is 3
				if(count>0){
					// Size and velocity are not reset, so a revived particle repeats the size and
					// speed it was first given.
					particles[i].alive = true;
					particles[i].color[3] = 1;
					particles[i].life = random.nextInt(params.particleLifeValue);
					particles[i].position.x = origin.width;
					particles[i].position.y = origin.height;
					particles[i].position.z = 0;
					
					// When count reaches zero, the remaining dead slots wait for a later pass.
					count--;
				}
			}
		}
		
		// state 3 moves on to 2 once no particle is alive
		if(!isAlive && state == 3){
			// This happens only after a pass in which no slot was alive when checked.
			state = 2;
		}
	}
}
