/*
 * Answers the hooks of Ix3 for one SideSheetBehavior. The margin hooks read and write leftMargin,
 * the bound hooks combine the sheet's d0, k0 and m0 values, and the drag hooks compare velocities
 * and positions against those bounds.
 */
package io.obdavia;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

// Positions a side sheet that is anchored to the left edge.
public final class SideSheetDragHelper extends Ix3 {

  public final SideSheetBehavior<? extends View> sideSheet;

  public SideSheetDragHelper(SideSheetBehavior<? extends View> sideSheet) {
    this.sideSheet = sideSheet;
  }

  @Override
  public int j() {
    return 1;
  }

  @Override
  public int a(ViewGroup.MarginLayoutParams marginLayoutParams) {
    return marginLayoutParams.leftMargin;
  }

  @Override
  public void o(ViewGroup.MarginLayoutParams marginLayoutParams, int margin) {
    marginLayoutParams.leftMargin = margin;
  }

  @Override
  public int c(ViewGroup.MarginLayoutParams marginLayoutParams) {
    return marginLayoutParams.leftMargin;
  }

  @Override
  public void p(
      ViewGroup.MarginLayoutParams marginLayoutParams, int value, int newMargin) {
    // The new margin applies only when value is at most sideSheet.n0(); otherwise the margin stays
    // as it was.
    if (value <= sideSheet.n0()) {
      marginLayoutParams.leftMargin = newMargin;
    }
  }

  @Override
  public int f() {
    return sideSheet.k0();
  }

  @Override
  public int e() {
    return -sideSheet.d0() - sideSheet.k0();
  }

  @Override
  public int d() {
    return Math.max(0, sideSheet.m0() + sideSheet.k0());
  }

  @Override
  public int g() {
    return -sideSheet.d0();
  }

  @Override
  public <V extends View> int h(V view) {
    return view.getRight() + sideSheet.k0();
  }

  @Override
  public int i(CoordinatorLayout parent) {
    return parent.getLeft();
  }

  @Override
  public boolean k(float velocityX) {
    return velocityX > 0;
  }

  @Override
  public boolean m(float velocityX, float velocityY) {
    return FloatUtils.isAbsGreater(velocityX, velocityY)
        && Math.abs(velocityX) > sideSheet.o0();
  }

  @Override
  public boolean l(View child) {
    // Compares the child's right edge with half the span from e() to d(); for example, e = -300
    // and d = 20 give 160.
    return child.getRight() < (d() - e()) / 2;
  }

  @Override
  public boolean n(View child, float velocityX) {
    int pos = child.getLeft();
    // Projects the left edge forward by velocityX times sideSheet.i0() and compares the absolute
    // result with sideSheet.j0().
    float newLeft = pos + velocityX * sideSheet.i0();
    return Math.abs(newLeft) > sideSheet.j0();
  }

  @Override
  public float b(int pos) {
    // Maps pos linearly from e() to d() onto 0 to 1; for example, e = -300, d = 20 and pos = -140
    // give 0.5.
    float min = e();
    return (pos - min) / (d() - min);
  }
}
