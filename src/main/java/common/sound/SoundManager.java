/*
 * Loads every game sound resource once through a SoundSystem and exposes each as a public field,
 * either a single sound or a group of variants, and forwards play, loop and stop calls to that
 * system. Group playback picks a variant from a ten-entry table of random numbers drawn at
 * construction. One counter, shared by every group, walks that table in a cycle, so the sequence
 * of table entries repeats every ten calls.
 */
package common.sound;

import java.util.Random;

import zombie.mainmenu.R;
import zombie.world.SoundSystem;

/** Wrapper that simplifies handling of appropriate sounds. */
public class SoundManager {
    public SoundManager(final SoundSystem system) {
        // Must be assigned before the of(...) calls below, which load through this field.
        this.system = system;
        // Each entry is in 0 to 99, so the modulo in playRandomSound never yields a negative
        // index.
        this.entropy = new int[10];
        Random rand = new Random();
        for(int t=0;t<this.entropy.length;t++) {
            this.entropy[t] = rand.nextInt(100);
        }
        
        // Each group array keeps the order of its resource arguments.
        ZOMBIE_ATTACK = of(
                R.raw.sound_zombie_attack_2,
                R.raw.sound_zombie_attack_3
                );
        
        ZOMBIE_PAIN = of(
                R.raw.sound_zombie_pain,
                R.raw.sound_zombie_pain_1,
                R.raw.sound_zombie_pain_2
                );
        
        ZOMBIE_AMBIENT = of(
                R.raw.sound_zombie_ambient_1,
                R.raw.sound_zombie_ambient_2,
                R.raw.sound_zombie_ambient_3,
                R.raw.sound_zombie_ambient_4
                );
        
        ZOMBIE_SWIPES = of(
                R.raw.sound_zombie_swipe_1,
                R.raw.sound_zombie_swipe_2
                );
        
        BULLET_IMPACTS = of(
                R.raw.sound_bullet_scenery_1,
                R.raw.sound_bullet_scenery_2
                );
        
        PLAYER_IMPACTS = of(
                R.raw.sound_human_pain,
                R.raw.sound_human_pain_1,
                R.raw.sound_human_pain_2
                );
        
        ZOMBIE_DIE = of(
                R.raw.sound_zombie_die_1,
                R.raw.sound_zombie_die_2
                );

        // load single sounds
        SMALL_EXPLOSION = system.loadSound(R.raw.sound_small_explosion);
        SMALL_BEEP      = system.loadSound(R.raw.sound_beep);
        DOUBLE_BEEP     = system.loadSound(R.raw.sound_alarm_beep);
        LEFT_STEP       = system.loadSound(R.raw.sound_left_footstep);
        RIGHT_STEP      = system.loadSound(R.raw.sound_right_footstep);
        SWITCH          = system.loadSound(R.raw.sound_switch);
        DRAW_WEAPON     = system.loadSound(R.raw.sound_weapon_draw);
        HOLSTER_WEAPON  = system.loadSound(R.raw.sound_weapon_holster);
        BAG_OPEN        = system.loadSound(R.raw.sound_bag);
        GUN_MP5         = system.loadSound(R.raw.sound_mp5);
        GUN_1911        = system.loadSound(R.raw.sound_handgun);
        GUN_ASSAULT_RIFLE = system.loadSound(R.raw.sound_assault_rifle);
        GUN_MAGNUM      = system.loadSound(R.raw.sound_magnum);
        ROUND_END       = system.loadSound(R.raw.sound_round_end);
        ROUND_START     = system.loadSound(R.raw.sound_round_start);
        INTRO_BREATHING = system.loadSound(R.raw.sound_breathing);
    }    
    
    public void playRandomSound(SoundSystem.Sound[] collection, float volume) {
            // Example: if the next table entry is 37 and the group has 4 sounds, 37 % 4 = 1 picks
            // the second one. The group must not be empty, or the modulo by zero throws
            // ArithmeticException.
            system.playSound(collection[random() % collection.length], volume);
    }
    
    public void playRandomSound(SoundSystem.Sound[] collection) {
            // Uses the same selection as the overload above and shares its counter, so calls to
            // either one advance the same cycle.
            system.playSound(collection[random() % collection.length]);
    }
    
    /**
     * Pass-throughs to the SoundSystem that keep no extra state.
     */
    public int loopSound(SoundSystem.Sound sound) { return system.loopSound(sound); }
    public void stopSound(int id) { system.stopSound(id); }
    public void playSound(SoundSystem.Sound sound, float volume) { system.playSound(sound, volume); }
    public void playSound(SoundSystem.Sound sound) { system.playSound(sound); }
    
    private int counter;
    private int[] entropy;
    /**
     * Loads each resource id through the system in argument order; passing no ids gives an empty
     * array.
     */
    private SoundSystem.Sound[] of(int... resources) {
        SoundSystem.Sound[] result = new SoundSystem.Sound[resources.length];
        for(int t=0;t<resources.length;t++) {
            result[t] = system.loadSound(resources[t]);
        }
        return result;
    }
    
    /**
     * Returns the next table entry and advances the counter; the counter starts at 0, so the first
     * call reads entry 0.
     */
    private int random() {
        return entropy[counter++ % entropy.length];
    }

    /**
     * Set first in the constructor; every load and play goes through it.
     */
    private final SoundSystem system;
    public final SoundSystem.Sound[] ZOMBIE_ATTACK;
    public final SoundSystem.Sound[] ZOMBIE_PAIN;
    public final SoundSystem.Sound[] ZOMBIE_AMBIENT;
    public final SoundSystem.Sound[] ZOMBIE_SWIPES;
    public final SoundSystem.Sound[] BULLET_IMPACTS;
    public final SoundSystem.Sound[] PLAYER_IMPACTS;
    public final SoundSystem.Sound[] ZOMBIE_DIE;
    public final SoundSystem.Sound SMALL_EXPLOSION;
    public final SoundSystem.Sound SMALL_BEEP;
    public final SoundSystem.Sound DOUBLE_BEEP;
    public final SoundSystem.Sound LEFT_STEP;
    public final SoundSystem.Sound RIGHT_STEP;
    public final SoundSystem.Sound SWITCH;
    public final SoundSystem.Sound DRAW_WEAPON;
    public final SoundSystem.Sound HOLSTER_WEAPON;
    public final SoundSystem.Sound BAG_OPEN;
    public final SoundSystem.Sound GUN_MP5;
    public final SoundSystem.Sound GUN_1911;
    public final SoundSystem.Sound GUN_ASSAULT_RIFLE;
    public final SoundSystem.Sound GUN_MAGNUM;
    public final SoundSystem.Sound ROUND_END;
    public final SoundSystem.Sound ROUND_START;
    public final SoundSystem.Sound INTRO_BREATHING;
}
