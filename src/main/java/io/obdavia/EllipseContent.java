/*
 * Builds and caches an ellipse Path from animated size and position values. The constructor
 * registers both animations with the layer and listens to them. Any update, including one from a
 * collected trim path, clears pathValid and asks the drawable to redraw, and getPath rebuilds the
 * path lazily. Value callbacks can override the size or position values.
 */
package io.obdavia;

import com.airbnb.lottie.model.KeyPath;

import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.model.KeyPathElement;
import com.airbnb.lottie.model.layer.BaseLayer;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class EllipseContent implements DrawingContent, PropertyAnimation.AnimationListener, KeyPathElement {

	public final PathDrawableList trimPathCollector = new PathDrawableList();
	public final String name;
	public final DrawingContext drawable;
	public final PropertyAnimation<?, PointF> positionAnimation;
	public final PropertyAnimation<?, PointF> sizeAnimation;
	public final EllipseShape shapeData;
	public boolean pathValid;
	public final Path path = new Path();

	public EllipseContent(DrawingContext lottieDrawable, BaseLayer layer, EllipseShape ellipseShape) {
		name = ellipseShape.getName();
		drawable = lottieDrawable;
		sizeAnimation = ellipseShape.getSize().createAnimation();
		positionAnimation = ellipseShape.getPosition().createAnimation();
		shapeData = ellipseShape;
		layer.addAnimation(sizeAnimation);
		layer.addAnimation(positionAnimation);
		sizeAnimation.addUpdateListener(this);
		positionAnimation.addUpdateListener(this);
	}

	@Override
	public void onValueChanged() {
		invalidatePath();
	}

	@Override
	public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
		// Only trim paths placed before this shape and of SIMULTANEOUSLY type are collected; every
		// other content is ignored.
		for (Content content : contentsBefore) {
			if (content instanceof TrimPathContent &&
					((TrimPathContent) content).getType() == TrimPath.Type.SIMULTANEOUSLY) {
				TrimPathContent trimPathContent = (TrimPathContent) content;
				trimPathCollector.add(trimPathContent);
				trimPathContent.addListener(this);
			}
		}
	}

	@Override
	public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
		KeyPathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
	}

	@Override
	public <T> void addValueCallback(T property, PropertyValueCallback<T> callback) {
		// Properties are matched by identity against the two keys; any other property is silently
		// ignored.
		if (property == PropertyKeys.ELLIPSE_SIZE) {
			sizeAnimation.setValueCallback((PropertyValueCallback<PointF>) callback);
		} else if (property == PropertyKeys.POSITION) {
			positionAnimation.setValueCallback((PropertyValueCallback<PointF>) callback);
		}
	}

	public final void invalidatePath() {
		pathValid = false;
		drawable.invalidateSelf();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Path getPath() {
		if (pathValid) {
			return path;
		}

		path.reset();

		// A hidden shape caches an empty path, so nothing is drawn until the next invalidation.
		if (shapeData.isHidden()) {
			pathValid = true;
			return path;
		}

		PointF size = sizeAnimation.getValue();

		float halfWidth = size.x / 2f;
		float halfHeight = size.y / 2f;

		// control point distance for approximating a quarter ellipse with a cubic bezier
		float ellipseMagicNumber = 0.55228f;
		// Each control point lies 0.55228 times the half axis away from its on-curve point. For a
		// 100 by 60 size, halfWidth is 50 and cpw about 27.6, and halfHeight is 30 and cph about
		// 16.6.
		float cpw = halfWidth * ellipseMagicNumber;
		float cph = halfHeight * ellipseMagicNumber;
		path.reset();

		// Both branches start at the top point. The reversed branch passes through left, bottom
		// and right, the other through right, bottom and left, so they wind in opposite
		// directions.
		if (shapeData.isReversed()) {
			path.moveTo(0, -halfHeight);
			path.cubicTo(0 - cpw, -halfHeight, -halfWidth, 0 - cph, -halfWidth, 0);
			path.cubicTo(-halfWidth, 0 + cph, 0 - cpw, halfHeight, 0, halfHeight);
			path.cubicTo(0 + cpw, halfHeight, halfWidth, 0 + cph, halfWidth, 0);
			path.cubicTo(halfWidth, 0 - cph, 0 + cpw, -halfHeight, 0, -halfHeight);
		} else {
			path.moveTo(0, -halfHeight);
			path.cubicTo(0 + cpw, -halfHeight, halfWidth, 0 - cph, halfWidth, 0);
			path.cubicTo(halfWidth, 0 + cph, 0 + cpw, halfHeight, 0, halfHeight);
			path.cubicTo(0 - cpw, halfHeight, -halfWidth, 0 + cph, -halfWidth, 0);
			path.cubicTo(-halfWidth, 0 - cph, 0 - cpw, -halfHeight, 0, -halfHeight);
		}

		PointF position = positionAnimation.getValue();
		// The ellipse is built around the origin and then shifted so its centre sits on the
		// animated position.
		path.offset(position.x, position.y);
		path.close();

		trimPathCollector.drawAll(path);
		pathValid = true;

		return path;
	}
}
