/*
 * Animates an indeterminate linear progress indicator made of three adjoining segments whose inner
 * boundaries sweep along an eased curve. One endlessly repeating ObjectAnimator moves a fraction
 * from 0 to 1 every 333 ms through ANIMATION_FRACTION into setAnimationFraction. That call
 * repositions the segments, shifts colors after a cycle restart and redraws the drawable. Each
 * repeat moves indicatorIndex on through spec.indicatorColors and raises restart. start must come
 * first, because the animator is created lazily there and cancelAnimation does nothing before it
 * exists.
 */
package io.obdavia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

public final class LinearIndeterminateAnimator extends IndeterminateAnimator<ObjectAnimator> {
   /**
    * Lets ObjectAnimator drive animationFraction through the getter and setAnimationFraction, so
    * every animated value also updates the segments.
    */
   public static final Property<LinearIndeterminateAnimator, Float> ANIMATION_FRACTION = new Property<LinearIndeterminateAnimator, Float>(Float.class, "animationFraction") {
      
      @Override
      public Float get(LinearIndeterminateAnimator emitter) {
         return emitter.getAnimationFraction();
      }
      @Override
      public void set(LinearIndeterminateAnimator progressSpec, Float fraction) {
         progressSpec.setAnimationFraction(fraction);
      }
   };
   public final IndicatorSpec spec;
   public ObjectAnimator animator;
   public float animationFraction;
   public boolean restart;
   /**
    * Position in spec.indicatorColors of the next color to bring in. It starts at 1 because every
    * segment gets color 0 on reset.
    */
   public int indicatorIndex = 1;
   public SegmentInterpolator interpolator;


   public LinearIndeterminateAnimator(LinearProgressIndicatorSpec spec) {
      super(3);
      this.spec = spec;
      interpolator = new SegmentInterpolator();
   }


   private float getAnimationFraction() {
      return animationFraction;
   }


   private void ensureAnimator() {
      if( animator == null ) {
         // Created once and reused on later starts, so the listener below is added only one time.
         animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0.0F, 1.0F);
         animator.setDuration(333L);
         // A null interpolator gives linear timing; the easing comes from SegmentInterpolator in
         // updateSegments instead.
         animator.setInterpolator( null );
         // -1 is ValueAnimator.INFINITE: the animator runs until cancelAnimation.
         animator.setRepeatCount(-1);
         animator.addListener( new AnimatorListenerAdapter() {
            
            @Override
            public void onAnimationRepeat(Animator animation) {
               super.onAnimationRepeat(animation);
               // Wraps by the number of colors. With three colors the index goes 1, 2, 0, 1 over
               // successive cycles.
               indicatorIndex = (indicatorIndex + 1) % spec.indicatorColors.length;
               restart = true;
            }
         });
      }
   }


   // Places the three segments at eased positions for the elapsed time.
   private void updateSegments(int elapsed) {
      // The outer ends stay pinned at 0 and 1, so the three segments always cover the whole track.
      segments.get(0).start = 0.0F;
      // elapsed is between 0 and 333 here, because setAnimationFraction multiplies a 0 to 1
      // fraction by 333.
      float fraction = fractionInRange( elapsed, 0, 667 );
      segments.get(0).end = segments.get(1).start = interpolator.getInterpolation( fraction );
      // The second boundary evaluates the same curve at a fixed offset further along than the
      // first, and segment 1 spans between them.
      segments.get(1).end = segments.get(2).start = interpolator.getInterpolation( fraction + 0.49925038F );
      segments.get(2).end = 1.0F;
   }


   @Override
   public void cancelAnimation() {
      if( animator != null ) {
         // Does nothing when start was never called, since the animator does not exist yet.
         animator.cancel();
      }
   }


   @Override
   public void reset() {
      resetSegments();
   }


   @Override
   public void registerCallback(AnimationCallbackHolder callback) {}


   @Override
   public void unregisterCallbacks() {}


   @Override
   public void start() {
      // The animator must exist before it can be started; resetSegments sets the starting colors
      // and restart before the first frame.
      ensureAnimator();
      resetSegments();
      animator.start();
   }


   @Override
   public void stop() {}


   // Shifts the segment colors by one after a cycle restarted.
   public final void advanceSegments() {
      // Fires at most once per restart, because restart is cleared here, and only while the middle
      // segment still ends before the track end.
      if( restart && segments.get( 1 ).end < 1.0F ) {
         segments.get( 2 ).color = segments.get( 1 ).color;
         segments.get( 1 ).color = segments.get( 0 ).color;
         // Colors move one segment along, and the new color enters at segment 0. After a reset,
         // the first frame gives segment 0 color 1 and leaves colors 0 on the others.
         segments.get( 0 ).color = spec.indicatorColors[indicatorIndex];
         restart = false;
      }
   }


   public void resetSegments() {
      // Raising restart makes the first frame after a reset bring in a new color, as it does after
      // each repeat.
      restart = true;
      indicatorIndex = 1;
      for( IndicatorDrawer.Segment segment : segments ) {
         segment.color = spec.indicatorColors[0];
         segment.width = spec.indicatorSize / 2;
      }
   }


   public void setAnimationFraction(float animationFraction) {
      this.animationFraction = animationFraction;
      // The fraction becomes whole milliseconds: 0.5 gives (int) 166.5, which is 166.
      updateSegments( (int)(animationFraction * 333.0F) );
      advanceSegments();
      // Without invalidation the new segment positions and colors would not be drawn.
      drawable.invalidateSelf();
   }
}
