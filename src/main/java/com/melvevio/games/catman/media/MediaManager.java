/*
 * Looks up loaded sounds and music in the AssetManager by name and plays them, with music looped.
 * The inner Media fades one music at a time, driven by its update calls.
 */
package com.melvevio.games.catman.media;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Sounds and music from the loaded assets: a sound "coin" is sounds/coin.mp3, a music
 * "step.ogg" is musics/step.mp3.
 */
public class MediaManager {
    public final Media media = new Media();
    private final AssetManager manager;

    public MediaManager(AssetManager manager) {
        this.manager = manager;
    }

    public void playSnd(String name) {
        // The asset must already be loaded, because AssetManager.get throws for a path it has not
        // loaded.
        manager.get("sounds/" + name + ".mp3", Sound.class).play();
    }

    public void playBtnClick() {
        playSnd("click");
    }

    private Music music(String name) {
        return manager.get("musics/" + name.replace(".ogg", ".mp3"), Music.class);
    }

    public void playMusic(String name) {
        Music music = music(name);
        music.setLooping(true);
        music.play();
    }

    public void stopMusic(String name) {
        music(name).stop();
    }

    /**
     * Music that fades in and out over time; update moves each fading music toward its volume.
     */
    public class Media {
        /**
         * Only one music fades at a time. A new fade replaces this one and leaves the old music at
         * whatever volume it had reached.
         */
        private Music fading;
        private float target, speed;

        public Music playMusicFadeIn(String name, boolean loop, float volume, float seconds) {
            fading = music(name);
            fading.setLooping(loop);
            fading.setVolume(0);
            fading.play();
            target = volume;
            // A volume of 0.8 over 2 seconds gives 0.4 per second, so 0.5 s later the volume is
            // 0.2.
            speed = volume / seconds;
            return fading;
        }

        public void stopMusicFadeout(String name, float seconds) {
            Music music = music(name);
            // A music that is not playing is left alone, and any fade already running goes on.
            if (!music.isPlaying()) return;
            fading = music;
            target = 0;
            speed = music.getVolume() / seconds;
        }

        public void update(float delta) {
            if (fading == null) return;
            float v = fading.getVolume();
            v = v < target ? Math.min(target, v + speed * delta) : Math.max(target, v - speed * delta);
            fading.setVolume(v);
            // The fade ends once the target is reached, and a fade out to zero also stops the
            // music.
            if (v == target) {
                if (v == 0) fading.stop();
                fading = null;
            }
        }
    }
}
