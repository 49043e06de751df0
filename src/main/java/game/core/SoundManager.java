/*
 * Loads and plays the game's audio through static arrays that init fills, so the other methods
 * need init to have run. init opens 19 MediaPlayers from music/0.mp3 to music/18.mp3 and 15
 * single-stream SoundPools from sound/19.wav to sound/33.wav. play2 uses one shared id space:
 * below 19 is a music player, 19 and up an effect pool.
 */
package game.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import angel.chip.njonline.AngelChip;

import java.io.IOException;

public class SoundManager
{
	public static MediaPlayer []players ;
	public static SoundPool[] effects; 
	public static int [] effectIds ;
	public static boolean enabled = true;
	
	public static  int loadSound (int i,String fileName)
	{
		// Returned as -1 when the asset cannot be opened.
		int soundId = -1;
		try 
		{
			AssetFileDescriptor fd = AngelChip.v.openFd("sound/"+ fileName);
			soundId =  effects[i].load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 0);
			fd.close();
			
		} catch (IOException e) 
		{
			System.out.println("tieng dong loi: "+fileName);
		}
		return soundId;
	}
	public static MediaPlayer loadMusic (String fileName)
	{
		// The player is returned even when loading fails, without prepare having run.
		MediaPlayer mp = new MediaPlayer();
		try
		{
			AssetFileDescriptor fd = AngelChip.v.openFd("music/"+ fileName);
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			mp.prepare();
		} 
		catch (IOException e)
		{ 
			System.out.println("am thanh loi: "+fileName );
			e.printStackTrace();
		}
		return mp;
	}
    public static void	releaseAll()
    {
		for (int i = 0 ; i<players.length ; i++)
		{
			if (players[i] != null)
			{
				players[i].release() ;
				players[i] = null ;
			}
		}
		for (int i = 0 ; i<effects.length ; i++)
		{
			if (effects[i] != null)
			{
				effects[i].release() ;
			}
		}
		
	}
    
    public static void pauseAll()
    {
		for (int i = 0 ; i<players.length ; i++)
		{
			if (players[i] != null && players[i].isPlaying())
			{
				players[i].pause() ;
			}
		}
	}

	public static void play2(int i,float v)
	{
		try
		{
			if (!enabled)
				return;
			if (i==-1||players ==null|| effects == null )
			{
				return;
			}
			// Example: id 5 restarts players[5] from the start; id 22 plays effects[3] with
			// effectIds[3], the pool loaded from sound/22.wav.
			if (i<19)
			{
				players[i].setVolume(v, v);
				players[i].seekTo(0);
				players[i].start() ;
			}
			else 
			{
				effects[i-19].play(effectIds[i-19], v, v, 0, 0, 1);
			}
		}
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		}

	}

	public static void setVolume2(int soundId, int fPrim, int fLoop) 
	{
		float vol;

		// Maps fLoop 0 to 9 onto volume 0 to 1 on a log curve: fLoop 0 gives 0, 5 about 0.30, 9
		// gives 1.
		vol = (float) (1d - Math.log(10 - fLoop) / Math.log(10));
		if (players[soundId] != null)
		{
			players[soundId].setVolume(vol, vol);

		}

	}
	
	public static void init(Context arg) 
	{
		players = new MediaPlayer[19];
		effects = new SoundPool[15];
		effectIds = new int [effects.length];
		for (int i = 0; i < players.length; i++)
		{
			players[i] = loadMusic(i+".mp3");
		}
		
		for (int i = 0; i <effects.length; i++)
		{
			effects[i] = new SoundPool (1, AudioManager.STREAM_MUSIC, 0);
			effects[i].setOnLoadCompleteListener(new SoundLoadListener());
			// i+0x13 is i+19, so pool i holds the file numbered by its play2 id.
			effectIds[i] = loadSound(i, ""+(i+0x13)+".wav");
		}
	}
	public static int currentTrack = 0;


	
}
