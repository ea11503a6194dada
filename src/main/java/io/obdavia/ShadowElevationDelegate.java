/*
 * Card delegate that draws the card with a RoundedBackgroundDrawable and platform elevation.
 * Radius, color and the stored elevation live in that background drawable, which getShadowState
 * reads back from the card, while the view's own elevation serves as the max elevation. Every
 * elevation change goes through setElevation, which pushes the card's compat-padding and
 * corner-overlap flags into the drawable and then recomputes the shadow padding.
 */
package io.obdavia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public class ShadowElevationDelegate implements CardDelegate {
    /**
     * The background must be installed first, because setElevation reads it back through
     * getShadowState. The view gets elevation, while maxElevation is stored in the drawable.
     */
    @Override
    public void initialize(CardViewAdapter cardViewAdapter, Context context, ColorStateList color, float radius, float elevation, float maxElevation) {
        RoundedBackgroundDrawable backgroundDelegate = new RoundedBackgroundDrawable(color, radius);
        cardViewAdapter.setCardBackground(backgroundDelegate);
        View view = cardViewAdapter.getCardView();
        view.setClipToOutline(true);
        view.setElevation(elevation);
        setElevation(cardViewAdapter, maxElevation);
    }

    @Override
    public void initializeBackground(CardViewAdapter cardViewAdapter) {
        // Re-applying the stored elevation refreshes the drawable's state and the padding for the
        // card's current flags.
        setElevation(cardViewAdapter, getElevation(cardViewAdapter));
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void setBackgroundColor(CardViewAdapter cardViewAdapter, ColorStateList color) {
        getShadowState(cardViewAdapter).setColor(color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewAdapter cardViewAdapter) {
        return getShadowState(cardViewAdapter).getColor();
    }

    @Override
    public void setRadius(CardViewAdapter cardViewAdapter, float radius) {
        getShadowState(cardViewAdapter).setRadius(radius);
    }

    @Override
    public float getRadius(CardViewAdapter cardViewAdapter) {
        // Returns the same value as getMinWidth, which is the drawable's radius.
        return getMinWidth(cardViewAdapter);
    }

    @Override
    public void updatePadding(CardViewAdapter cardViewAdapter) {
        // Without compat padding, no shadow space is reserved. Otherwise the ShadowDrawable
        // offsets are rounded up, so 3.2 becomes 4 px, and applied on both sides of each axis.
        if (!cardViewAdapter.getUseCompatPadding()) {
            cardViewAdapter.setShadowPadding(0, 0, 0, 0);
            return;
        }
        float elevation = getElevation(cardViewAdapter);
        float minWidth = getMinWidth(cardViewAdapter);
        int horizontalPadding = (int) Math.ceil(ShadowDrawable.offsetWithShadow(elevation, minWidth, cardViewAdapter.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(ShadowDrawable.scaledOffsetWithShadow(elevation, minWidth, cardViewAdapter.getPreventCornerOverlap()));
        cardViewAdapter.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public void recalculatePadding(CardViewAdapter cardViewAdapter) {
        setElevation(cardViewAdapter, getElevation(cardViewAdapter));
    }

    @Override
    public float getMinWidth(CardViewAdapter cardViewAdapter) {
        return getShadowState(cardViewAdapter).getRadius();
    }

    @Override
    public float getMinHeight(CardViewAdapter cardViewAdapter) {
        // Twice the radius, so a radius of 8 gives 16.
        return getMinWidth(cardViewAdapter) * 2.0f;
    }

    @Override
    public float getElevation(CardViewAdapter cardViewAdapter) {
        return getShadowState(cardViewAdapter).getElevation();
    }

    @Override
    public void setElevation(CardViewAdapter cardViewAdapter, float elevation) {
        getShadowState(cardViewAdapter).setElevation(elevation, cardViewAdapter.getUseCompatPadding(), cardViewAdapter.getPreventCornerOverlap());
        updatePadding(cardViewAdapter);
    }

    @Override
    public float getMaxElevation(CardViewAdapter cardViewAdapter) {
        return cardViewAdapter.getCardView().getElevation();
    }

    @Override
    public void setMaxElevation(CardViewAdapter cardViewAdapter, float maxElevation) {
        cardViewAdapter.getCardView().setElevation(maxElevation);
    }

    public final RoundedBackgroundDrawable getShadowState(CardViewAdapter cardViewAdapter) {
        // The cast assumes the card background is still the drawable set in initialize; any other
        // type throws ClassCastException.
        return (RoundedBackgroundDrawable) cardViewAdapter.getCardBackground();
    }
}
