/*
 * Piecewise curve through 2D points indexed by time. Segment k joins values[k] to values[k+1] over
 * times[k]..times[k+1], either as a straight line or as a quarter-ellipse arc. The constructor
 * turns each curve code into a Segment mode. getPos and getSlope clamp x into the curve's time
 * range, pick the first segment whose endX is at least x, and evaluate it. For arcs, computeTrig
 * must run first, because getX, getY and the derivative getters read the sinT and cosT it stores.
 */
package io.obdavia;

import java.util.Arrays;

public class SplineCurve extends Curve {
   public final double[] breakpoints;
   public Segment[] segments;

   @Override
   public double[] getTimePoints() {
      return this.breakpoints;
   }

   public SplineCurve(int[] curve, double[] times, double[][] values) {
      this.breakpoints = times;
      // One segment per pair of neighbouring times, so times needs at least two entries; curve and
      // values must cover every index used below.
      this.segments = new Segment[this.breakpoints.length - 1];
      // mode is what the next segment gets; last holds the latest arc direction (1 or 2), so code
      // 3 can alternate it even after a straight segment.
      int mode = 1;
      int last = 1;

      for(int k = 0; k < this.segments.length; ++k) {
         // 0 makes a straight segment, 3 flips the previous arc direction, unknown values keep the previous mode
         switch(curve[k]) {
         case 0:
            mode = 3;
            break;
         case 1:
            last = 1;
            mode = 1;
            break;
         case 2:
            last = 2;
            mode = 2;
            break;
         case 3:
            // Example: starting from last=1, codes 3,3 give modes 2 then 1.
            last = last != 1 ? 1 : 2;
            mode = last;
         }

         // values rows are (x, y) pairs, and each segment shares its end point with the next
         // segment's start.
         this.segments[k] = new Segment(mode, this.breakpoints[k], this.breakpoints[k + 1], values[k][0], values[k][1], values[k + 1][0], values[k + 1][1]);
      }

   }

   @Override
   public double getPos(double x, int idim) {
      // Clamps x into the curve's time range; with times {0,1,2}, x=5 becomes 2 and is evaluated
      // on the last segment.
      if (x < this.segments[0].startX) {
         x = this.segments[0].startX;
      } else if (x > this.segments[this.segments.length - 1].endX) {
         x = this.segments[this.segments.length - 1].endX;
      }

      // Segments are scanned in order, so an x equal to a shared breakpoint is evaluated on the
      // earlier segment.
      for(int i = 0; i < this.segments.length; ++i) {
         if (x <= this.segments[i].endX) {
            if (this.segments[i].linear) {
               // idim 0 selects the x coordinate and any other value selects y.
               return idim == 0 ? this.segments[i].linearX(x) : this.segments[i].linearY(x);
            }

            this.segments[i].computeTrig(x);
            return idim == 0 ? this.segments[i].getX() : this.segments[i].getY();
         }
      }

      // Reached only when no comparison holds, as when x is NaN.
      return Double.NaN;
   }

   @Override
   public void getPos(double x, double[] olda) {
      if (x < this.segments[0].startX) {
         x = this.segments[0].startX;
      }

      if (x > this.segments[this.segments.length - 1].endX) {
         x = this.segments[this.segments.length - 1].endX;
      }

      for(int i = 0; i < this.segments.length; ++i) {
         if (x <= this.segments[i].endX) {
            if (this.segments[i].linear) {
               olda[0] = this.segments[i].linearX(x);
               olda[1] = this.segments[i].linearY(x);
               return;
            }

            this.segments[i].computeTrig(x);
            olda[0] = this.segments[i].getX();
            olda[1] = this.segments[i].getY();
            return;
         }
      }

   }

   @Override
   public void getPosFloat(double x, float[] olda) {
      if (x < this.segments[0].startX) {
         x = this.segments[0].startX;
      } else if (x > this.segments[this.segments.length - 1].endX) {
         x = this.segments[this.segments.length - 1].endX;
      }

      for(int i = 0; i < this.segments.length; ++i) {
         if (x <= this.segments[i].endX) {
            if (this.segments[i].linear) {
               olda[0] = (float)this.segments[i].linearX(x);
               olda[1] = (float)this.segments[i].linearY(x);
               return;
            }

            this.segments[i].computeTrig(x);
            olda[0] = (float)this.segments[i].getX();
            olda[1] = (float)this.segments[i].getY();
            return;
         }
      }

   }

   @Override
   public double getSlope(double x, int idim) {
      if (x < this.segments[0].startX) {
         x = this.segments[0].startX;
      }

      if (x > this.segments[this.segments.length - 1].endX) {
         x = this.segments[this.segments.length - 1].endX;
      }

      for(int i = 0; i < this.segments.length; ++i) {
         if (x <= this.segments[i].endX) {
            if (this.segments[i].linear) {
               // A straight segment has constant velocity; e.g. from (0,0) to (4,2) over times
               // 0..2 the slope is (2,1).
               return idim == 0 ? this.segments[i].getFixedX(x) : this.segments[i].getFixedY(x);
            }

            this.segments[i].computeTrig(x);
            // Arc slopes are computed for the angle stored by computeTrig, so they follow the same
            // arc-length timing as getPos.
            return idim == 0 ? this.segments[i].getDerivativeX() : this.segments[i].getDerivativeY();
         }
      }

      return Double.NaN;
   }

   @Override
   public void getSlope(double x, double[] slope) {
      if (x < this.segments[0].startX) {
         x = this.segments[0].startX;
      } else if (x > this.segments[this.segments.length - 1].endX) {
         x = this.segments[this.segments.length - 1].endX;
      }

      for(int i = 0; i < this.segments.length; ++i) {
         if (x <= this.segments[i].endX) {
            if (this.segments[i].linear) {
               slope[0] = this.segments[i].getFixedX(x);
               slope[1] = this.segments[i].getFixedY(x);
               return;
            }

            this.segments[i].computeTrig(x);
            slope[0] = this.segments[i].getDerivativeX();
            slope[1] = this.segments[i].getDerivativeY();
            return;
         }
      }

   }

   public static class Segment {
      /**
       * Scratch space shared by every segment and overwritten by each buildArcTable call; it holds
       * the cumulative arc length at 91 angles, 0 to 90 degrees in 1-degree steps.
       */
      public static double[] ourPercent = new double[91];
      public double startX;
      public double endX;
      public double startPointX;
      public double endPointX;
      public double startPointY;
      public double endPointY;
      /**
       * Reciprocal of the segment's time span; it maps a time to a 0..1 fraction.
       */
      public double invRange;
      /**
       * Signed ellipse radii: an arc point is (fixedX + dxScale*sinT, fixedY + dyScale*cosT).
       */
      public double dxScale;
      public double dyScale;
      public double arcScale;
      /**
       * Ellipse centre for arcs, but the constant per-time velocity for straight segments.
       */
      public double fixedX;
      public double fixedY;
      public boolean linear;
      public boolean reversed;
      public double sinT;
      public double cosT;
      /**
       * Straight-line distance, or the chord-sum approximation of the arc length.
       */
      public double length;
      /**
       * 101 entries mapping evenly spaced arc-length fractions to fractions of the quarter turn.
       */
      public double[] table;

      public Segment(int curve, double time1, double time2, double x1, double y1, double x2, double y2) {
         // Mode 1 is the reversed arc, mode 2 the forward arc and mode 3 a straight line.
         this.reversed = curve == 1;
         this.linear = false;
         this.startX = time1;
         this.endX = time2;
         this.invRange = 1.0 / (time2 - time1);
         if (3 == curve) {
            this.linear = true;
         }

         double r = x2 - x1;
         double dy = y2 - y1;
         // A near-zero dx or dy would flatten the ellipse, so such segments become straight; e.g.
         // (0,0) to (0.0005,3) is linear.
         if (this.linear || Math.abs(r) < 0.001 || Math.abs(dy) < 0.001) {
            this.linear = true;
            this.startPointX = x1;
            this.endPointX = x2;
            this.startPointY = y1;
            this.endPointY = y2;
            this.length = Math.hypot(dy, r);
            this.arcScale = this.length * this.invRange;
            this.fixedX = r / (this.endX - this.startX);
            this.fixedY = dy / (this.endX - this.startX);
         } else {
            this.table = new double[101];
            // Both arc orientations start at (x1,y1) at startX and end at (x2,y2) at endX; forward
            // arcs centre on (x1,y2) and reversed arcs on (x2,y1). Forward at angle 0 gives (x1,
            // y2-(y2-y1)) = (x1,y1).
            this.dxScale = r * (double)(this.reversed ? -1 : 1);
            this.dyScale = dy * (double)(this.reversed ? 1 : -1);
            this.fixedX = this.reversed ? x2 : x1;
            this.fixedY = this.reversed ? y1 : y2;
            this.buildArcTable(x1, y1, x2, y2);
            this.arcScale = this.length * this.invRange;
         }
      }

      // measures the quarter ellipse and maps evenly spaced arc lengths back to angle fractions
      public final void buildArcTable(double x1, double y1, double x2, double y2) {
         // The signs here don't matter, since only the distances between samples are summed.
         double gap = x2 - x1;
         double dy = y1 - y2;
         double len = 0.0;
         double lastX = 0.0;
         double lastY = 0.0;

         for(int i = 0; i < ourPercent.length; ++i) {
            double angle = Math.toRadians((double)i * 90.0 / (double)(ourPercent.length - 1));
            double x = Math.sin(angle) * gap;
            double y = Math.cos(angle) * dy;
            if (i > 0) {
               len += Math.hypot(x - lastX, y - lastY);
               // Index 0 is never written and stays 0, so after normalising the array runs from 0
               // to 1.
               ourPercent[i] = len;
            }

            lastX = x;
            lastY = y;
         }

         this.length = len;

         // Normalising keeps the values ascending, which binarySearch below requires.
         for(int i = 0; i < ourPercent.length; ++i) {
            ourPercent[i] /= len;
         }

         for(int i = 0; i < this.table.length; ++i) {
            double pct = (double)i / (double)(this.table.length - 1);
            // On an exact match binarySearch returns the index; otherwise it returns -(insertion
            // point)-1.
            int index = Arrays.binarySearch(ourPercent, pct);
            if (index >= 0) {
               this.table[i] = (double)index / (double)(ourPercent.length - 1);
            } else if (index == -1) {
               this.table[i] = 0.0;
            } else {
               // pct falls between entries p1 and p2; e.g. halfway between entries 30 and 31 gives
               // 30.5/90, about 0.339.
               int p1 = -index - 2;
               int p2 = -index - 1;
               double fraction = (pct - ourPercent[p1]) / (ourPercent[p2] - ourPercent[p1]);
               this.table[i] = ((double)p1 + fraction) / (double)(ourPercent.length - 1);
            }
         }

      }

      public double getDerivativeX() {
         // The derivative with respect to angle is (dxScale*cos, -dyScale*sin). Scaling it to
         // length arcScale (arc length per unit time) gives constant speed, and reversed arcs
         // negate it because their angle falls as time rises.
         double xp = this.dxScale * this.cosT;
         double yp = -this.dyScale * this.sinT;
         double scale = this.arcScale / Math.hypot(xp, yp);
         return this.reversed ? -xp * scale : xp * scale;
      }

      public double getDerivativeY() {
         double xp = this.dxScale * this.cosT;
         double yp = -this.dyScale * this.sinT;
         double scale = this.arcScale / Math.hypot(xp, yp);
         return this.reversed ? -yp * scale : yp * scale;
      }

      public double getFixedX(double t) {
         return this.fixedX;
      }

      public double getFixedY(double t) {
         return this.fixedY;
      }

      public double linearX(double t) {
         double t1 = (t - this.startX) * this.invRange;
         return this.startPointX + t1 * (this.endPointX - this.startPointX);
      }

      public double linearY(double t) {
         double t1 = (t - this.startX) * this.invRange;
         return this.startPointY + t1 * (this.endPointY - this.startPointY);
      }

      public double getX() {
         return this.fixedX + this.dxScale * this.sinT;
      }

      public double getY() {
         return this.fixedY + this.dyScale * this.cosT;
      }

      public double lookupArc(double t) {
         if (t <= 0.0) {
            return 0.0;
         } else if (t >= 1.0) {
            return 1.0;
         } else {
            // Interpolates between table entries; e.g. t=0.255 gives p=25.5, halfway between
            // table[25] and table[26]. The clamps above keep idx+1 within the array.
            double p = t * (double)(this.table.length - 1);
            int idx = (int)p;
            return this.table[idx] + (p - (double)idx) * (this.table[idx + 1] - this.table[idx]);
         }
      }

      public void computeTrig(double t) {
         // Reversed arcs sweep the angle from pi/2 down to 0 as time advances.
         if (this.reversed) {
            t = this.endX - t;
         } else {
            t -= this.startX;
         }

         t *= this.invRange;
         // The time fraction is read as an arc-length fraction and mapped to an angle, so equal
         // time steps cover equal distances along the arc.
         t = this.lookupArc(t) * (Math.PI / 2.0);
         this.sinT = Math.sin(t);
         this.cosT = Math.cos(t);
      }
   }
}
