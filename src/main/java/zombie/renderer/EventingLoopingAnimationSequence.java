/*
 * Loops an animation sequence and runs callbacks when playback crosses given frames. prepare sets
 * the start time and resets the last-seen frame. Each getTexture call turns elapsed time into a
 * looped frame index, fires any events crossed since the previous call, records the frame and
 * returns its texture.
 */
package zombie.renderer;

public class EventingLoopingAnimationSequence implements IAnimationSequence
{
    private final Event[] events;
    public AnimationLibraryManager.AnimationSequence sequence;
    private float epoch;
    private int lastFrame;
    
    public EventingLoopingAnimationSequence(AnimationLibraryManager.AnimationSequence sequence,
        Event... events)
    {
        this.sequence = sequence;
        this.events = events;
    }
    
    @Override
    public void prepare(float epoch)
    {
        this.epoch = epoch;
        // Because the firing test needs lastFrame strictly below the event's frame, an event at
        // frame 0 can never fire.
        lastFrame = 0;
    }

    @Override
    public TextureLibrary.Texture getTexture(float currentTime)
    {
        // At 0.5 time units after epoch and rate 20 this gives 10; with 8 frames the modulo makes
        // it 2.
        int frame = (int)((currentTime-epoch)*sequence.frameRate);
        frame %= sequence.frames.length;
        handleEvents(frame);
        return sequence.frames[frame];
    }
    
    private void handleEvents(final int currentFrame)
    {
        for(Event event: events)
        {
            // An event fires when playback reaches its frame between two calls. When the index
            // wraps to a lower frame, nothing fires on that call.
            if((lastFrame < event.frameNumber) && (currentFrame >=
                event.frameNumber))
            {
                event.event.run();
            }
        }
        lastFrame = currentFrame;
    }
    
    public static class Event
    {
        public final int frameNumber;
        public final Runnable event;
        
        public Event(int frameNumber, Runnable runnable)
        {
            this.frameNumber = frameNumber;
            this.event = runnable;
        }
    }
    
    /**
     * Returns the first frame of the sequence.
     */
    @Override
    public TextureLibrary.Texture getDefault()
    {
        return sequence.frames[0];
    }
}
