/*
 * Keeps one SoundPool holding twenty-six short sounds and plays them on demand. loadSounds must
 * run first: it builds the pool, queues every sound and sets loaded. Until then each play method
 * returns 0 and stopSound does nothing. Each play method starts one sound at full volume on both
 * channels, with priority 1, no looping and normal rate, and returns the stream id that stopSound
 * accepts. The shared instance comes from getInstance.
 */
package app.callscreen.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jalmezo.smooth.dialer.cn.R;

public class SoundPlayer
{

	/**
	 * Set only by loadSounds after all load calls are queued. SoundPool loads asynchronously, so
	 * true does not mean a sound is ready, and an early play can still return 0.
	 */
	public boolean loaded = false;

	/**
	 * Null until loadSounds runs; every other method reads it only when loaded is true.
	 */
	public SoundPool soundPool;

	/**
	 * Sample ids returned by SoundPool.load, one per sound; each is passed to play by the method
	 * with the matching suffix.
	 */
	public int soundIdC;
	public int soundIdD;
	public int soundIdE;
	public int soundIdF;
	public int soundIdG;
	public int soundIdH;
	public int soundIdI;
	public int soundIdJ;
	public int soundIdK;
	public int soundIdL;
	public int soundIdM;
	public int soundIdN;
	public int soundIdO;
	public int soundIdP;
	public int soundIdQ;
	public int soundIdR;
	public int soundIdS;
	public int soundIdT;
	public int soundIdU;
	public int soundIdV;
	public int soundIdW;
	public int soundIdX;
	public int soundIdY;
	public int soundIdK2;
	public int soundIdI2;
	public int soundIdW2;

	public SoundPlayer()
	{
	}

	/**
	 * Delegates to the holder so the instance is created on first use.
	 */
	public static SoundPlayer getInstance()
	{
		return SoundPlayerHolder.getInstance();
	}

	public void loadSounds(Context context)
	{

		// Legacy STREAM_MUSIC attributes route these sounds through the media volume rather than
		// the ringer or notification volume.
		AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();

		// At most ten streams play at once; starting an eleventh makes the pool stop another
		// stream to make room.
		soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attributes).build();
		// Each load queues one raw resource with priority 1 and returns its sample id. Calling
		// loadSounds again builds a new pool and replaces the pool reference and every id.
		soundIdC = soundPool.load(context, 2131820545, 1);
		soundIdD = soundPool.load(context, 2131820546, 1);
		soundIdE = soundPool.load(context, 2131820547, 1);
		soundIdF = soundPool.load(context, 2131820549, 1);
		soundIdG = soundPool.load(context, 2131820548, 1);
		soundIdH = soundPool.load(context, 2131820557, 1);
		soundIdI = soundPool.load(context, 2131820552, 1);
		soundIdJ = soundPool.load(context, 2131820566, 1);
		soundIdK = soundPool.load(context, 2131820570, 1);
		soundIdL = soundPool.load(context, 2131820561, 1);
		soundIdM = soundPool.load(context, 2131820554, 1);
		soundIdN = soundPool.load(context, 2131820555, 1);
		soundIdO = soundPool.load(context, 2131820573, 1);
		soundIdP = soundPool.load(context, 2131820562, 1);
		soundIdQ = soundPool.load(context, 2131820567, 1);
		soundIdR = soundPool.load(context, 2131820572, 1);
		soundIdS = soundPool.load(context, 2131820569, 1);
		soundIdT = soundPool.load(context, 2131820553, 1);
		soundIdU = soundPool.load(context, 2131820568, 1);
		soundIdV = soundPool.load(context, 2131820556, 1);
		soundIdW = soundPool.load(context, 2131820571, 1);
		soundIdX = soundPool.load(context, 2131820565, 1);
		soundIdY = soundPool.load(context, 2131820558, 1);
		soundIdK2 = soundPool.load(context, R.raw.sound_k2, 1);
		soundIdI2 = soundPool.load(context, R.raw.sound_i2, 1);
		soundIdW2 = soundPool.load(context, R.raw.sound_w2, 1);

		loaded = true;

	}

	/**
	 * Returns the stream id from SoundPool.play, or 0 when loadSounds has not run or playback
	 * fails. Every playSound method below follows this pattern with its own sample id.
	 */
	public int playSoundC()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdC, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundD()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdD, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundE()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdE, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundG()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdG, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundF()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdF, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundH()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdH, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundT()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdT, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundU()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdU, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundN()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdN, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundM()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdM, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundP()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdP, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundQ()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdQ, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundR()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdR, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundS()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdS, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundO()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdO, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundL()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdL, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundJ()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdJ, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundI()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdI, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundK()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdK, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundV()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdV, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundY()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdY, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundX()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdX, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundW()
	{

		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdW, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	/**
	 * Same pattern for the sounds loaded through R.raw constants.
	 */
	public int playSoundK2()
	{
		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdK2, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundI2()
	{
		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdI2, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	public int playSoundW2()
	{
		int soundId = 0;
		if (loaded)
		{
			soundId = soundPool.play(soundIdW2, 1, 1, 1, 0, 1);
		}
		return soundId;
	}

	/**
	 * Stops a stream returned by one of the play methods.
	 */
	public void stopSound(int soundId)
	{
		// Expects a stream id returned by a play method, not one of the soundId fields, which are
		// sample ids.
		if (loaded)
		{
			soundPool.stop(soundId);
		}
	}

	/**
	 * The JVM creates instance only when this class is first initialized, through getInstance or
	 * direct access to instance. Class initialization runs once, so concurrent first calls still
	 * get the same object.
	 */
	public static class SoundPlayerHolder
	{
		public final static SoundPlayer instance = new SoundPlayer();

		public static SoundPlayer getInstance()
		{
			return instance;
		}
	}
}
