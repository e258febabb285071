/*
 * Builds a particle renderer from a directory that holds effect.png and the parameters
 * EffectParams.load reads there, and picks the renderer class by template number.
 */
package app.effect.particle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nb.wpfinger.core.effect.EffectParams;

public class EffectLoader {
	
	public static EffectRenderer loadEffect(String dir){
		Bitmap bitmap = null;
		EffectRenderer renderer = null;
		EffectParams params;
		try {
			// Any Throwable from decoding is caught and leaves the bitmap null, and a null bitmap
			// makes the method return null.
			bitmap = BitmapFactory.decodeFile(dir + "/effect.png");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if(bitmap == null)
			return null;
		
		params = EffectParams.load(dir);
		
		if(params == null)
			return null;
		
		// the template number picks the renderer class
		switch(params.template){
		case 1:
			renderer = new ExplosionParticleEffect(params, bitmap);
			break;
		case 2:
			renderer = new RisingParticleEffect(params, bitmap);
			break;
		case 3:
			renderer = new BurstEffect(params, bitmap);
			break;
		case 4:
			renderer = new FountainEffect(params, bitmap);
			break;
		case 5:
			renderer = new LeafFallEffect(params, bitmap);
			break;
		case 6:
			renderer = new RainEffect(params, bitmap);
			break;
		case 7:
			renderer = new StreamEffect(params, bitmap);
			break;
		case 8:
			renderer = new BubbleEffect(params, bitmap);
			break;
		// Templates outside 1 to 8 leave renderer null, so the caller gets null.
		default:
			break;
		}
		
		return renderer;
	}
}
