/*
 * Loads, registers and plays the game's sound effects and its looping background music through one
 * lazily created instance. The calls must come in order: getInstance, then loadAssets to queue
 * every effect on the shared AssetManager, then that manager must finish loading, then
 * registerSounds maps each loaded Sound to its SoundIds number. After that the play and stop
 * methods look effects up by that number. Background music is loaded on demand, one track at a
 * time, and the previous track is stopped and unloaded first. The musicOn and soundOn flags decide
 * whether anything is actually started.
 */
package com.b.b;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.Hashtable;

/**
 * 统一管理背景音乐与音效。
 * <p>
 * 访问方式：{@link #getInstance()}
 * <p>
 * {@link #loadAssets(Assets)} 将音效文件加入加载队列，加载完成后由 {@link #registerSounds()}
 * 把 {@link Sound} 对象按 ID 存入 Hashtable。
 */
public final class AudioManager
{
    /**
     * Created on the first getInstance call; the private constructor keeps other code from making
     * a second one.
     */
    private static AudioManager instance;
    /**
     * Both flags start false, so nothing plays until a caller sets them. musicOn is read only when
     * playMusic or playMusicAtVolume starts a track.
     */
    public boolean musicOn;
    public boolean soundOn;
    /**
     * Null until a track is started, and reset to null by loadAssets. Its asset file name is
     * compared with a newly requested one so the same track is not reloaded.
     */
    public Music bgMusic;  // 维护Music的对象
    /**
     * Last effect requested through playEffect, playEffectLoud or loopEffect; it is updated
     * even when soundOn is false.
     */
    public Sound currentSound;
    /**
     * Id last passed to playEffect, playEffectLoud or loopEffect; it is recorded before the
     * soundOn check.
     */
    public int currentId;
    /**
     * Raw table from boxed integer id to Sound. It is null until registerSounds runs, so every
     * effect method needs that call first.
     */
    public Hashtable sounds;
    /**
     * Set by loadAssets. playMusic, playMusicAtVolume and registerSounds read its manager, so
     * loadAssets must run before any of them.
     */
    Assets assets;

    private AudioManager()
    {
    }

    /**
     * Lazy creation; every later call returns the same instance.
     */
    public static AudioManager getInstance()
    {
        if(instance == null)
        {
            instance = new AudioManager();
        }
        return instance;
    }

    /**
     * Looks up the id and, when soundOn is set, plays the Sound once at its default volume. An id
     * that registerSounds never put yields null from the table, and calling play on it throws when
     * soundOn is true.
     */
    public final void playEffect(int id)
    {
        currentId = id;
        currentSound = (Sound)sounds.get(id);
        if(soundOn)
            currentSound.play();
    }

    /**
     * Only queues loads and returns before any file is read. The manager must finish loading, for
     * example through update or finishLoading, before registerSounds calls get, which throws for a
     * path that is not loaded. Each loop here must keep the same folder and count as its twin in
     * registerSounds.
     */
    public final void loadAssets(Assets context)
    {
        assets = context;
        // Drops the reference to any previous track without stopping or unloading it. The next
        // playMusic call therefore loads its file instead of matching the old name.
        bgMusic = null;
        // Files are numbered from 1, so i = 0 queues audio/gzg/story/1.mp3, which registerSounds
        // later stores under gzgStoryBase + 0.
        for(int i = 0; i < 18; i++)
            assets.manager.load("audio/gzg/story/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 4; i++)
                assets.manager.load("audio/gzg/skill/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 18; i++)
            assets.manager.load("audio/xlm/story/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 2; i++)
            assets.manager.load("audio/xlm/skill/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 19; i++)
            assets.manager.load("audio/byg/story/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 5; i++)
            assets.manager.load("audio/byg/skill/" + (i + 1) + ".mp3", Sound.class);
        // These groups have no story or skill subfolder. Their counts (9, 12, 9, 6, 8, 7, 3, 6, 6,
        // 2) must equal those in registerSounds.
        for(int i = 0; i < 9; i++)
            assets.manager.load("audio/cg/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 12; i++)
            assets.manager.load("audio/dk/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 9; i++)
            assets.manager.load("audio/xfg/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 6; i++)
            assets.manager.load("audio/fj/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 8; i++)
            assets.manager.load("audio/mm/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 7; i++)
            assets.manager.load("audio/xlg/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 3; i++)
            assets.manager.load("audio/exit/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 6; i++)
            assets.manager.load("audio/skill/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 6; i++)
            assets.manager.load("audio/yinfu/" + (i + 1) + ".mp3", Sound.class);

        for(int i = 0; i < 2; i++)
            assets.manager.load("audio/sound/mouse_" + (i + 1) + ".mp3", Sound.class);

        // Single files, each mapped to its own named SoundIds constant in registerSounds. Together
        // with the loops, 156 effects are queued.
        assets.manager.load("audio/car_di.mp3", Sound.class);
        assets.manager.load("audio/car_run.mp3", Sound.class);
        assets.manager.load("audio/wuya.mp3", Sound.class);
        assets.manager.load("audio/button.mp3", Sound.class);
        assets.manager.load("audio/pass.mp3", Sound.class);
        assets.manager.load("audio/over.mp3", Sound.class);
        assets.manager.load("audio/sword.mp3", Sound.class);
        assets.manager.load("audio/lei.mp3", Sound.class);
        assets.manager.load("audio/passbg.mp3", Sound.class);

        assets.manager.load("audio/sound/run_button.mp3", Sound.class);
        assets.manager.load("audio/sound/run_jia.mp3", Sound.class);
        assets.manager.load("audio/sound/run_no.mp3", Sound.class);
        assets.manager.load("audio/sound/run_zu.mp3", Sound.class);
        assets.manager.load("audio/sound/run_throw.mp3", Sound.class);
        assets.manager.load("audio/sound/run_down.mp3", Sound.class);
        assets.manager.load("audio/sound/run_yun.mp3", Sound.class);
        assets.manager.load("audio/sound/run_over.mp3", Sound.class);
        assets.manager.load("audio/sound/run_jiao.mp3", Sound.class);
        assets.manager.load("audio/sound/fm_xlm.mp3", Sound.class);
        assets.manager.load("audio/sound/fm_sn.mp3", Sound.class);

        assets.manager.load("audio/sound/run_po.mp3", Sound.class);

        assets.manager.load("audio/sound/run_nopo.mp3", Sound.class);

    }

    /**
     * Starts a looping track at volume 1.0. If bgMusic already holds the same file, the method
     * returns at once and leaves volume and play state as they are. A different file first stops
     * and unloads the old track.
     */
    public final void playMusic(String fileName)
    {
        AssetManager manager = assets.manager;
        if(bgMusic != null)
        {
            String currentAssetName = manager.getAssetFileName(bgMusic);
            if(!currentAssetName.equals(fileName))
            {
                bgMusic.stop();
                manager.unload(currentAssetName);
            } else
            {
                return;
            }
        }
        // finishLoading blocks until everything queued on the manager is loaded, including any
        // effects still pending from loadAssets, not only this track.
        manager.load(fileName, Music.class);
        manager.finishLoading();
        bgMusic = (Music)manager.get(fileName);
        bgMusic.setLooping(true);
        bgMusic.setVolume(1.0F);
        // With music off the track stays loaded and referenced by bgMusic but is not started.
        if(musicOn)
            bgMusic.play();
        else
            bgMusic.pause();
    }

    /**
     * Same steps as playMusic, but with a caller-chosen volume. If the requested file is already
     * held, the new volume is not applied, because the method returns before setVolume.
     */
    public final void playMusicAtVolume(String fileName, float volume)
    {
        AssetManager manager = assets.manager;
        if(bgMusic != null)
        {
            String currentAssetName = manager.getAssetFileName(bgMusic);
            if(!currentAssetName.equals(fileName))
            {
                bgMusic.stop();
                manager.unload(currentAssetName);
            } else
            {
                return;
            }
        }
        manager.load(fileName, Music.class);
        manager.finishLoading();
        bgMusic = (Music)manager.get(fileName);
        bgMusic.setLooping(true);
        bgMusic.setVolume(volume);
        if(musicOn)
            bgMusic.play();
        else
            bgMusic.pause();
    }

    /**
     * Builds a fresh table on each call and replaces any earlier one. Each id is its group's base
     * plus the zero-based loop index, so every count must fit below the next base. For example,
     * skillBase is 161 and six skill files fill 161 to 166, ending just before button at 167;
     * button is put later and would overwrite a seventh.
     */
    public final void registerSounds()
    {
        sounds = new Hashtable();

        for(int i = 0; i < 18; i++)
            sounds.put(SoundIds.gzgStoryBase + i, assets.manager.get("audio/gzg/story/" + (i + 1) + ".mp3"));
        for(int i = 0; i < 4; i++)
            sounds.put(SoundIds.gzgSkillBase + i, assets.manager.get("audio/gzg/skill/" + (i + 1) + ".mp3"));


        for(int i = 0; i < 18; i++)
            sounds.put(SoundIds.xlmStoryBase + i, assets.manager.get("audio/xlm/story/" + (i + 1) + ".mp3"));
        for(int i = 0; i < 2; i++)
            sounds.put(SoundIds.xlmSkillBase + i,  assets.manager.get("audio/xlm/skill/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 19; i++)
            sounds.put(SoundIds.bygStoryBase + i, assets.manager.get("audio/byg/story/" + (i + 1) + ".mp3"));
        for(int i = 0; i < 5; i++)
            sounds.put(SoundIds.bygSkillBase + i, assets.manager.get("audio/byg/skill/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 9; i++)
            sounds.put(SoundIds.cgBase +  i,  assets.manager.get("audio/cg/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 12; i++)
            sounds.put(SoundIds.dkBase +  i,  assets.manager.get("audio/dk/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 9; i++)
            sounds.put(SoundIds.xfgBase +  i, assets.manager.get("audio/xfg/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 6; i++)
            sounds.put(SoundIds.fjBase +  i, assets.manager.get("audio/fj/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 8; i++)
            sounds.put(SoundIds.mmBase + i, assets.manager.get("audio/mm/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 7; i++)
            sounds.put(SoundIds.xlgBase + i, assets.manager.get("audio/xlg/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 3; i++)
            sounds.put(SoundIds.exitBase + i, assets.manager.get("audio/exit/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 6; i++)
            sounds.put(SoundIds.skillBase + i,  assets.manager.get("audio/skill/" + (i + 1) + ".mp3"));

        for(int i = 0; i < 6; i++)
            sounds.put(SoundIds.yinfuBase + i,  assets.manager.get("audio/yinfu/" + (i + 1) + ".mp3"));
        for(int i = 0; i < 2; i++){
            sounds.put(SoundIds.mouseBase + i,  assets.manager.get("audio/sound/mouse_" + (i + 1) + ".mp3"));
        }
        // Named single effects. Their ids come from SoundIds, where hitSound, quakeSound and the
        // other aliases reuse some of them.
        sounds.put(SoundIds.carDi, assets.manager.get("audio/car_di.mp3"));
        sounds.put(SoundIds.carRun, assets.manager.get("audio/car_run.mp3"));
        sounds.put(SoundIds.wuya, assets.manager.get("audio/wuya.mp3"));
        sounds.put(SoundIds.button, assets.manager.get("audio/button.mp3"));
        sounds.put(SoundIds.pass, assets.manager.get("audio/pass.mp3"));
        sounds.put(SoundIds.over, assets.manager.get("audio/over.mp3"));
        sounds.put(SoundIds.sword, assets.manager.get("audio/sword.mp3"));
        sounds.put(SoundIds.lei, assets.manager.get("audio/lei.mp3"));
        sounds.put(SoundIds.passBg, assets.manager.get("audio/passbg.mp3"));

        sounds.put(SoundIds.runButton, assets.manager.get("audio/sound/run_button.mp3"));
        sounds.put(SoundIds.runJia, assets.manager.get("audio/sound/run_jia.mp3"));
        sounds.put(SoundIds.runNo, assets.manager.get("audio/sound/run_no.mp3"));
        sounds.put(SoundIds.runZu, assets.manager.get("audio/sound/run_zu.mp3"));
        sounds.put(SoundIds.runThrow, assets.manager.get("audio/sound/run_throw.mp3"));
        sounds.put(SoundIds.runDown, assets.manager.get("audio/sound/run_down.mp3"));
        sounds.put(SoundIds.runYun, assets.manager.get("audio/sound/run_yun.mp3"));
        sounds.put(SoundIds.runOver, assets.manager.get("audio/sound/run_over.mp3"));
        sounds.put(SoundIds.runJiao, assets.manager.get("audio/sound/run_jiao.mp3"));


       sounds.put(SoundIds.fmXlm, assets.manager.get("audio/sound/fm_xlm.mp3"));

       sounds.put(SoundIds.fmSn, assets.manager.get("audio/sound/fm_sn.mp3"));

        sounds.put(SoundIds.runPo, assets.manager.get("audio/sound/run_po.mp3"));

        sounds.put(SoundIds.runNoPo, assets.manager.get("audio/sound/run_nopo.mp3"));
    }

    /**
     * Same as playEffect, except that it passes volume 2.0 to play instead of using the default.
     */
    public final void playEffectLoud(int id)
    {
        currentId = id;
        currentSound = (Sound)sounds.get(id);
        if(soundOn)
            currentSound.play(2.0F);
    }

    /**
     * Starts the effect looping; each call begins another looping instance, and stopEffect halts
     * them.
     */
    public final void loopEffect(int id)
    {
        currentId = id;
        currentSound = (Sound)sounds.get(id);
        if(soundOn)
            currentSound.loop();
    }

    /**
     * Does nothing when soundOn is false. Otherwise loop(0) starts one more silent looping
     * instance, and stop() then halts every playing instance of that Sound, including those begun
     * by playEffect or loopEffect.
     */
    public final void stopEffect(int id)
    {
        if(soundOn)
        {
            Sound sound = (Sound)sounds.get(id);
            sound.loop(0.0F);
            sound.stop();
        }
    }

}
