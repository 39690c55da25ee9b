/*
 * Plays game audio in one of two modes chosen at construction: a music instance streams one asset
 * at a time through a MediaPlayer, and a sound instance preloads every sound file into a SoundPool
 * and fires short clips by index. Callers go through play(), which is skipped whenever
 * MainCanvas.isHaveMusic is non-zero. The static volume fields keep the last value set on any
 * instance of each kind, and the constructor seeds every instance from MUSIC_VOLUME. start, pause,
 * stop, isPlaying and isLooping use the MediaPlayer, which exists only in music mode.
 */
package garlaro.utils;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;

public class GameAudio {
	public static final int MUSIC_LOGO = 0;
	public static final int MUSIC_UIMUSIC = 1;
	public static final int MUSIC_ZD1 = 2;
	public static final int MUSIC_ZD2 = 3;
	public static final int MUSIC_BACKGROUND = 4;
	/**
	 * Indexed by the MUSIC_* constants, so the order of entries must stay in step with them.
	 */
	public static final String[] MUSIC_RES = { "audio/music/logo.mp3", "audio/music/uimusic.mp3", "audio/music/zd1.mp3", "audio/music/zd2.mp3", "audio/sound/background.ogg" };
	public static float MUSIC_VOLUME = 1f;
	public static final int SOUND_ANNIU = 0;
	public static final int SOUND_SHENGLI = 1;
	public static final int SOUND_SHIBAI = 2;
	public static final int SOUND_TU = 3;
	public static final int SOUND_HUO = 4;
	public static final int SOUND_SHUI = 5;
	public static final int SOUND_DIAN = 6;
	public static final int SOUND_CAO = 7;
	public static final int SOUND_FENG = 8;
	public static final int SOUND_PUTONG = 9;
	public static final int SOUND_BOX = 10;
	public static final int SOUND_BAOXIANG = 11;
	public static final int SOUND_QIEHUAN = 12;
	public static final int SOUND_DUIHUAYIN = 13;
	public static final int SOUND_CHENGGONG = 14;
	public static final int SOUND_RONGHE = 15;
	public static final int SOUND_EGG = 16;
	public static final int SOUND_CHOUJIANG = 17;
	public static final int SOUND_BUHUO = 18;
	public static final int SOUND_BUHUOCG = 19;
	public static final int SOUND_BUHUOSB = 20;
	public static final int SOUND_JIESUO = 21;
	public static final int SOUND_BIANDUIONE = 22;
	public static final int SOUND_BIANDUITOW = 23;

	/**
	 * Indexed by the SOUND_* constants, 0 to 23; adding a file means adding the matching constant
	 * at the next index.
	 */
	public static final String[] SOUND_RES = { "audio/sound/anniu.ogg", "audio/sound/shengli.ogg", "audio/sound/shibai.ogg", "audio/sound/tu.ogg", "audio/sound/huo.ogg", "audio/sound/shui.ogg", "audio/sound/dian.ogg", "audio/sound/cao.ogg", "audio/sound/feng.ogg", "audio/sound/ptgj.ogg", "audio/sound/libao.ogg", "audio/sound/baoxiang.ogg", "audio/sound/qiehuan.ogg"
			, "audio/sound/duihuayin.ogg", "audio/sound/chenggong.ogg", "audio/sound/ronghe.ogg", "audio/sound/niudan.ogg", "audio/sound/choujiang.ogg", "audio/sound/buhuo.ogg", "audio/sound/buhuochenggong.ogg", "audio/sound/buhuoshibai.ogg", "audio/sound/weijiesuo.ogg", "audio/sound/biandui1.ogg",
			"audio/sound/biandui2.ogg"};
	public static float SOUND_VOLUME = 1f;

	public static final byte TYPE_MUSIC = 0;
	public static final byte TYPE_SOUND = 1;
	/** 播放器 */
	private MediaPlayer mMediaPlayer;
	/** 声音池 */
	private SoundPool mSoundPool;
	/**
	 * Maps a SOUND_* index to the sample id returned by SoundPool.load; an index whose asset
	 * failed to open is left out.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Holds only the latest stream id per sound index, each play overwriting it, so setVolume
	 * reaches at most one stream per sound.
	 */
	private HashMap<Integer, Integer> mStreamIdMap = new HashMap<Integer, Integer>();
	/** 声音类型 */
	private byte type;
	/** 正在播放的音乐 */
	private int index;
	/** 音量 */
	private float volume, volumeTow;

	/**
	 * 创建音效
	 * 
	 * @param type
	 *            声音类型
	 */
	public GameAudio(byte type) {
		setType(type);
		load();
		setVolume(MUSIC_VOLUME);
	}

	/**
	 * 载入资源
	 */
	@SuppressLint("UseSparseArrays")
	private void load() {
		if (isMusic()) {
			mMediaPlayer = new MediaPlayer();
		} else {
			// The pool allows as many simultaneous streams as there are sound files, 24.
			mSoundPool = new SoundPool(SOUND_RES.length, AudioManager.STREAM_MUSIC, 0);
			mSoundPoolMap = new HashMap<Integer, Integer>();
			AssetManager assets = MainActivity.gactivity.getAssets();
			AssetFileDescriptor afd;
			// Each file is loaded on its own try so one missing asset does not stop the rest from
			// loading.
			for (int i = 0; i < SOUND_RES.length; i++) {
				try {
					afd = assets.openFd(SOUND_RES[i]);
					mSoundPoolMap.put(i, mSoundPool.load(afd, 0));
					afd.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 播放
	 * 
	 * @param index
	 *            音效的顺序
	 * @param isLoop
	 *            是否循环
	 */
	public void play(int index, boolean isLoop) {
		if (MainCanvas.isHaveMusic == 0) {
			if (isMusic()) {
				playMusic(index, isLoop);
			} else if (isSound()) {
				playSound(index);
			}
		}
	}

	/**
	 * 播放音乐
	 * 
	 * @param index
	 *            音效的顺序
	 * @param isLoop
	 *            是否循环
	 */
	private void playMusic(int index, boolean isLoop) {
		// If the requested track is already playing, the call returns without restarting it, so it
		// can be repeated each frame; a different track stops the current one first.
		try {
			if (mMediaPlayer.isPlaying()) {
				if (index == getIndex()) {
					return;
				}
				stop();
			}
			setIndex(index);
			// reset() returns the player to its idle state so a new data source can be set after
			// an earlier track.
			mMediaPlayer.reset();
			AssetManager assets = MainActivity.gactivity.getAssets();
			AssetFileDescriptor afd = assets.openFd(MUSIC_RES[index]);
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			// prepare() runs synchronously here, so the calling thread waits until the file is
			// ready before start().
			mMediaPlayer.setLooping(isLoop);
			playMusic();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * prepare music
	 */
	private void playMusic() {
		try {
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放音效
	 * 
	 * @param index
	 *            音效的顺序
	 */
	private void playSound(int index) {
		try {
			// Plays at the instance volume on both channels, priority 0, no loop and normal rate;
			// an index with no loaded sample throws on unboxing, the catch logs it and nothing
			// plays.
			mStreamIdMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), getVolume(), getVolume(), 0, 0, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置音量
	 * 
	 * @param volume
	 *            a value between 0 and 1
	 */
	public void setVolume(float volume) {
		// Updates the instance volume and the matching static default; music changes apply to the
		// player at once, while sounds only change streams already recorded in mStreamIdMap and
		// later plays.
		try {
			this.volume = volume;
			if (isMusic()) {
				MUSIC_VOLUME = volume;
				mMediaPlayer.setVolume(volume, volume);
			} else if (isSound()) {
				SOUND_VOLUME = volume;
				for (int streamId : mStreamIdMap.values()) {
					mSoundPool.setVolume(streamId, volume, volume);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 开始播放
	 */
	public void start() {
		mMediaPlayer.start();
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		mMediaPlayer.pause();
	}

	/**
	 * 停止播放 只针对背景音乐 音效也循环播放的 切换游戏场景 停止以前场景背景音乐
	 */
	public void stop() {
		try {
			mMediaPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 是否正在播放
	 */
	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	/**
	 * 是否循环播放
	 */
	public boolean isLooping() {
		return mMediaPlayer.isLooping();
	}

	/**
	 * 是否是音乐
	 */
	public boolean isMusic() {
		return getType() == TYPE_MUSIC;
	}

	/**
	 * 是否是音效
	 */
	public boolean isSound() {
		return getType() == TYPE_SOUND;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public float getVolume() {
		return volume;
	}
}
