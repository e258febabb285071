/*
 * Runs falling leaves that start at the origin point. applyDefaults fills unset parameters,
 * spawnParticles builds each slot with no starting rotation, and updateParticles advances living
 * leaves and turns each one to follow its own velocity. Revived leaves get a random direction in
 * the x-y plane and a random speed instead of values from moveVelocity. Revivals stop while the
 * shared state is 3, and it moves to 2 after a pass with no living leaf.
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

public class LeafFallEffect extends EffectRenderer{
	
	public LeafFallEffect(EffectParams params, Bitmap bitmap) {
		super(params, bitmap);
	}
	
	@Override
	public void applyDefaults() {
		if(params.initParticleCount == 0) params.initParticleCount = 10;
		// Zero means unset here, so the defaults are 10 revivals per pass, 100 slots and lives
		// below 70.
		if(params.maxParticleCount == 0) params.maxParticleCount = 100;
		if(params.particleLifeValue == 0) params.particleLifeValue = 70;
		
		if(params.moveVelocity == null){
			params.moveVelocity = new Vector3DRange(new Range(-10f, 10f),
					new Range(-10f, 10f), new Range(-10f, 0f));
		}
		if(params.moveAcceleration == null){
			params.moveAcceleration = new Vector3DRange(new Range(0f, 0f),
					new Range(0f, 0f), new Range(0f, 0f));
		}
		if(params.rotateVelocity == null){
			// By default only the z spin has a velocity, between -50 and -30.
			params.rotateVelocity = new Vector3DRange(new Range(0f, 0f),
					new Range(0f, 0f), new Range(-50f, -30f));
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
			// Leaves start unrotated because updateParticles sets their rotation from velocity.
			Vector3 rotation = new Vector3(0, 0, 0);
			Vector3 rotateVelocity = new Vector3(params.rotateVelocity.x.getRandom(), 
					params.rotateVelocity.y.getRandom(), params.rotateVelocity.z.getRandom());
			Vector3 rotateAcceleration = new Vector3(params.rotateAcceleration.x.getRandom(), 
					params.rotateAcceleration.y.getRandom(), params.rotateAcceleration.z.getRandom());
			
			RectF bounds = this.bounds.get(random.nextInt(this.bounds.size()));
			float[] texCoord = texCoords.get(random.nextInt(texCoords.size())).clone();
			
			int life = random.nextInt(params.particleLifeValue);
			
			// The side is a whole number from 5 to 14 times particleScale, so 15 to 42 with
			// baseSize 1.
			float sideLength = (random.nextInt(10) + 5) * particleScale;
			Size2F size = new Size2F(sideLength, sideLength);
			
			particles[i] = new Particle(bounds, texCoord, life, size, position,
					velocity, acceleration, rotation, rotateVelocity, rotateAcceleration);
		}
	}

	@Override
	public void updateScale() {
		particleScale = baseSize * 3f;
	}
	
	@Override
	public void updateParticles() {
		int count = params.initParticleCount;
		int i;
		boolean isSpawned = false;
		boolean isAlive = false;
		for(i=0;i<particles.length;i++){
			if(particles[i].alive){
				particles[i].update();
				// turn the leaf a quarter turn away from its direction of travel
				Vector3 rotation = new Vector3(particles[i].velocity);
				// The velocity is copied before normalizing, so the particle's own velocity keeps
				// its length.
				rotation.normalize();
				rotation.rotateZ(-1.570796f);
				// The z part is replaced by a random value in (-1, 0] rather than taken from the
				// turned direction.
				rotation.z = -random.nextFloat() * 1;
				// The rotation is assigned after update, so any rotation the update wrote is
				// replaced each pass.
				particles[i].rotation = rotation;
				
				isAlive = true;
			}else if(state != 3 || isSpawned){
				// no new particles are started while the state is 3
				if(count>0){
					particles[i].alive = true;
					particles[i].color[3] = 1;
					particles[i].life = random.nextInt(params.particleLifeValue);
					particles[i].size.width = (random.nextInt(10) + 5) * particleScale;
					particles[i].size.height = particles[i].size.width;
					particles[i].position.x = origin.width;
					particles[i].position.y = origin.height;
					particles[i].position.z = 0;
					
					Vector3 velocity = new Vector3(1, 0, 0);
					// The unit x vector is turned by a random angle in (-2π, 0], giving any
					// direction in the x-y plane, and then given a length in [5, 20).
					velocity.rotateZ(random.nextFloat() * -6.283186f);
					velocity.setLength(random.nextFloat() * 15 + 5);
					
					// A new vector replaces the old velocity, so moveVelocity only matters for
					// particles built in spawnParticles.
					particles[i].velocity = velocity;
					
					isSpawned = true;
					count--;
				}
			}
		}
		
		// state 3 moves on to 2 once no particle is alive
		if(!isAlive && state == 3){
			// This happens only once a whole pass finds no living leaf.
			state = 2;
		}
	}
}
