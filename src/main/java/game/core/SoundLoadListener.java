/*
 * Load-complete callback set on each effect pool; it ignores every notification.
 */
package game.core;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener 
{

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) 
	{
		
	}
}
