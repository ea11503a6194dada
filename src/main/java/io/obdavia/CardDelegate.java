/*
 * Defines the operations a card view hands off for its radius, elevation, maximum elevation,
 * minimum size, background color and padding. Every method except releaseResources takes the
 * CardViewAdapter it acts on. initialize also receives a Context and the starting color, radius
 * and elevations. releaseResources takes no card and ends the delegate's own use.
 */
package io.obdavia;

import android.content.Context;
import android.content.res.ColorStateList;

public interface CardDelegate {

    void initialize(CardViewAdapter cardView, Context context, ColorStateList backgroundColor,
                    float radius, float elevation, float maxElevation);

    void setRadius(CardViewAdapter cardView, float radius);

    float getRadius(CardViewAdapter cardView);

    void setElevation(CardViewAdapter cardView, float elevation);

    float getElevation(CardViewAdapter cardView);

    void initializeBackground(CardViewAdapter cardView);

    void setMaxElevation(CardViewAdapter cardView, float maxElevation);

    float getMaxElevation(CardViewAdapter cardView);

    float getMinWidth(CardViewAdapter cardView);

    float getMinHeight(CardViewAdapter cardView);

    void updatePadding(CardViewAdapter cardView);

    void setBackgroundColor(CardViewAdapter cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewAdapter cardView);

    void recalculatePadding(CardViewAdapter cardView);

    void releaseResources();
}
