/*
 * Groups animation textures from a texture library into named frame sequences, then adds two
 * derived firing sequences. The constructor scans every texture name and keeps those whose second
 * underscore-separated token is "animation". It buckets them by the text between that prefix and
 * the last underscore, allocating each texture through the library. Each bucket is sorted by full
 * name and stored as an AnimationSequence. It then requires fire_pistol and fire_rifle to exist,
 * since getSequence throws otherwise, and stores forward-then-reversed copies of them under new
 * keys.
 */
package zombie.renderer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AnimationLibraryManager
{
    private Map<String, AnimationSequence> animations;
    
    /**
     * Populate the map with all the textures whose names follow the
     * naming convention:
     * 
     * texture_animation_[family]_[frame_number]
     */
    public AnimationLibraryManager(TextureLibrary texLib)
    {
        animations = new HashMap<String, AnimationSequence>();
        Map<String, List<TextureWrapper>> textures =
            new HashMap<String, List<TextureWrapper>>();

        // Length of the fixed prefix; the +1 below skips the underscore that follows it.
        int chopStart = "texture_animation".length();
        for(String s: texLib.getTextureNames())
        {
            // A name without an underscore splits into a one-element array, so index 1 would
            // throw. Every library name must therefore contain at least one underscore. The match
            // ignores case.
            if(s.split("_")[1].equalsIgnoreCase("animation"))
            {
                int chopEnd = s.lastIndexOf("_");
                // For texture_animation_fire_pistol_03 this yields fire_pistol. A family name may
                // itself contain underscores, because only the last segment is dropped.
                String identifier = s.substring(chopStart+1, chopEnd);
                add(textures, texLib, identifier, s);
            }
        }
        
        for(Map.Entry<String, List<TextureWrapper>> e: textures.entrySet())
        {
            List<TextureLibrary.Texture> frames = new Vector<TextureLibrary.Texture>();
            // This is plain string order on full names, so frame numbers sort numerically only if
            // they have the same number of digits: _10 sorts before _2.
            Collections.sort(e.getValue());
            for(TextureWrapper wrapper: e.getValue())
            {
                frames.add(wrapper.t);
            }
            
            animations.put(e.getKey(), new AnimationSequence(
                frames.toArray(new TextureLibrary.Texture[0])));
        }
        
        AnimationSequence sequence = this.getSequence("fire_pistol");
        // The rate must be set before reverse and extend, because both copy the rate of the
        // sequence they are called on. This also changes the stored fire_pistol sequence itself.
        sequence.frameRate = 80;
        // Forward then backward: frames a,b,c become a,b,c,c,b,a, so the last frame is shown twice
        // in a row.
        sequence = sequence.extend(sequence.reverse());
        this.animations.put("symmetric_pistol", sequence);

        sequence = this.getSequence("fire_rifle");
        sequence.frameRate = 40;
        sequence = sequence.extend(sequence.reverse());
        this.animations.put("symmetric_rifle", sequence);
    }
    
    private void add(Map<String, List<TextureWrapper>> textures,
        TextureLibrary texLib, String identifier, String fullname)
    {
        List<TextureWrapper> frames;
        // Creates the bucket the first time an identifier is seen; frames are appended in scan
        // order and sorted later.
        if(textures.containsKey(identifier))
        {
            frames = textures.get(identifier);
        } else {
            frames = new Vector<TextureWrapper>();
            textures.put(identifier, frames);
        }
        frames.add(new TextureWrapper(
            texLib.allocateTexture(fullname), fullname));
    }
    
    public AnimationSequence getSequence(String name)
    {
        // Throws rather than returning null, so an unknown name fails at lookup instead of at
        // first use.
        if(!animations.containsKey(name))
        {
            throw new IllegalArgumentException("Unknown sequence: " + name);
        }
        return animations.get(name);
    }
    
    /**
     * Unlike getSequence, these two return null for an absent key, but the constructor always
     * stores both keys.
     */
    public AnimationSequence getPistolFire()
    {
        return animations.get("symmetric_pistol");
    }

    public AnimationSequence getRifleFire()
    {
        return animations.get("symmetric_rifle");
    }

    public class AnimationSequence
    {
        /**
         * Default rate for sequences whose rate isn't set. Playback multiplies elapsed time by it
         * to get a frame index.
         */
        public float frameRate = 20;
        public TextureLibrary.Texture[] frames;
        private AnimationSequence(TextureLibrary.Texture[] frames)
        {
            this.frames = frames;
        }
        
        public AnimationSequence reverse()
        {
            // Builds a new array in reverse order; the Texture objects themselves are shared with
            // this sequence.
            final TextureLibrary.Texture[] reversed = new TextureLibrary.Texture[frames.length];
            for(int t = 0; t < frames.length; t++)
            {
                reversed[t] = frames[frames.length - 1 - t];
            }
            final AnimationSequence result = new AnimationSequence(reversed);
            result.frameRate = this.frameRate;
            return result;
        }

        public AnimationSequence extend(AnimationSequence with)
        {
            // The result holds this sequence's frames followed by those of with, and keeps this
            // sequence's frame rate, not the rate of with.
            TextureLibrary.Texture[] newFrames = new TextureLibrary.Texture[frames.length + with.frames.length];
            int index = 0;
            for(TextureLibrary.Texture t: this.frames)
            {
                newFrames[index++] = t;
            }
            for(TextureLibrary.Texture t: with.frames)
            {
                newFrames[index++] = t;
            }
            AnimationSequence result = new AnimationSequence(newFrames);
            result.frameRate = this.frameRate;
            return result;
        }
    }
    
    private class TextureWrapper implements Comparable<TextureWrapper>
    {
        public TextureLibrary.Texture t;
        public String name;
        
        public TextureWrapper(TextureLibrary.Texture t, String name)
        {
            this.t = t;
            this.name = name;
        }

        @Override
        public int compareTo(TextureWrapper another)
        {
            // Orders by full texture name, which is the order the constructor's sort relies on.
            return name.compareTo(another.name);
        }
    }
}
