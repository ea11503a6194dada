/*
 * Immutable description of a shape item: a label, two animated float values, an
 * AnimatableTransform and an enabled flag, all exposed through getters. createContent turns it
 * into Lottie drawing content by passing the drawing context, the layer and this descriptor itself
 * to a new ShapeContent.
 */
package io.obdavia;

import com.airbnb.lottie.animation.content.ShapeContent;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.layer.BaseLayer;

public class ItemDescriptor implements ShapeContentFactory {
    public final String label;
    public final FloatAnimationValue primary;
    public final FloatAnimationValue secondary;
    public final AnimatableTransform options;
    public final boolean enabled;

    public ItemDescriptor(String label, FloatAnimationValue primary, FloatAnimationValue secondary, AnimatableTransform options, boolean enabled){
        this.label = label;
        this.primary = primary;
        this.secondary = secondary;
        this.options = options;
        this.enabled = enabled;
    }

    @Override
    public Content createContent(DrawingContext context, BaseLayer layer){
        return new ShapeContent(context,layer,this);
    }

    public FloatAnimationValue getPrimary() {
        return primary;
    }

    public String getLabel() {
        return label;
    }

    public FloatAnimationValue getSecondary(){
        return secondary;
    }

    public AnimatableTransform getOptions(){
        return options;
    }

    public boolean isEnabled(){
        return enabled;
    }
}
