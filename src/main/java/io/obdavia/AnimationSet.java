/*
 * Groups AnimationItems so they share a duration, interpolator and listener applied at start, and
 * reports the group as a whole. The listener hears onViewRecycled once when the first item starts
 * and onViewDetached after every item has ended. The started flag locks the setters and add while
 * the group runs; the listener adapter clears it after the last end, and cancel clears it
 * directly.
 */
package io.obdavia;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class AnimationSet {

    public final ArrayList<AnimationItem> animators;

    public Interpolator interpolator;

    public ViewLifecycleListener listener;

    public long duration;

    public boolean started;

    public final AnimationListener listenerAdapter;

    public AnimationSet(){
        // -1 marks that no duration is set; start applies any value from 0 up, so 0 overrides the
        // items' own durations.
        duration = -1L;
        listenerAdapter = new AnimationListener(){
            public boolean hasStarted = false;
            public int endCount = 0;

            @Override
            public void onAnimationEnd(View animation) {
                // With three items, the third end call makes endCount 3, notifies the listener and
                // resets the counters so the group can run again. The adapter is attached only
                // when a listener was set before start.
                if(++endCount == animators.size()){
                    ViewLifecycleListener listener = AnimationSet.this.listener;
                    if(listener != null){
                        listener.onViewDetached(null);
                    }
                    reset();
                }
            }

            @Override
            public void onAnimationStart(View animation) {
                if(!hasStarted){
                    hasStarted = true;
                    ViewLifecycleListener listener = AnimationSet.this.listener;
                    if(listener != null){
                        listener.onViewRecycled(null);
                    }
                }
            }

            public void reset(){
                endCount = 0;
                hasStarted = false;
                markStopped();
            }
        };
        animators = new ArrayList<>();
    }

    public void cancel(){
        if(!started){
            return;
        }
        for (AnimationItem animator : animators) {
            animator.cancel();
        }
        started = false;
    }

    public void markStopped(){
        started = false;
    }

    public AnimationSet add(AnimationItem item){
        if(!started){
            animators.add(item);
        }
        return this;
    }

    /**
     * Not guarded by started. The delay is read once here, so with a first item of 300 ms the
     * second waits 300 ms even if start later applies a different shared duration.
     */
    public AnimationSet playSequentially(AnimationItem first,AnimationItem second){
        animators.add(first);

        second.setStartDelay(first.getDuration());
        animators.add(second);
        return this;
    }

    public AnimationSet setDuration(long duration){
        if(!started){
            this.duration = duration;
        }
        return this;
    }

    public AnimationSet setInterpolator(Interpolator interpolator){
        if(!started){
            this.interpolator = interpolator;
        }
        return this;
    }

    public AnimationSet setListener(ViewLifecycleListener listener){
        if(!started){
            this.listener = listener;
        }
        return this;
    }

    public void start(){
        if(started){
            return;
        }
        for (AnimationItem animator : animators){

            if(duration >= 0){
                animator.setDuration(duration);
            }

            if(interpolator != null){
                animator.setInterpolator(interpolator);
            }

            if(listener != null){
                animator.setListener(listenerAdapter);
            }

            animator.start();
        }
        started = true;
    }
}
