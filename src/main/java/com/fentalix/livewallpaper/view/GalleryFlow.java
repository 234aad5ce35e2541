/*
 * Tilts each child of a Gallery around its vertical axis with a shared Camera, by how far the
 * child's center is from the gallery's center, and pushes children nearer the middle closer to the
 * viewer. Every constructor enables static transformations, so Gallery calls
 * getChildStaticTransformation for each child as it draws. onSizeChanged caches the horizontal
 * center that those calls measure against. Children must be ImageViews.
 */
package com.fentalix.livewallpaper.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class GalleryFlow extends Gallery {

	/**
	 * Shared by all children; applyTransformation wraps its use in save and restore so one child's
	 * transforms never carry over to the next.
	 */
	private Camera camera = new Camera();
	private int maxAngle = 60;
	private int baseDepth = -300;
	private int centerX;

	public GalleryFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation t2) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		t2.clear();
		t2.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == centerX) {
			// A child that is not an ImageView throws ClassCastException here.
			applyTransformation((ImageView) child, t2, 0);
		} else {
			// Calculate the rotation difference
			int rotationAngle = (int) (((float) (centerX - childCenter) / childWidth)
					* maxAngle);

			// Limit the angles so next/previous images don't look too much
			// rotated
			if (Math.abs(rotationAngle) > maxAngle) {
				// Offsets beyond one child width are clamped: 300 px to the right would give −90,
				// which becomes −60.
				rotationAngle = (rotationAngle < 0) ? -maxAngle : maxAngle;
			}

			applyTransformation((ImageView) child, t2, rotationAngle);
		}
		return true;
	}

	private void applyTransformation(ImageView child, Transformation t,
			int rotationAngle) {
		camera.save();
		Matrix imageMatrix = t.getMatrix();
		// The pivot below uses the layout params' width and height, not the measured size, so it
		// is centered only when the params hold pixel sizes.
		int imageHeight = child.getLayoutParams().height;
		int imageWidth = child.getLayoutParams().width;
		int rotation = Math.abs(rotationAngle);

		// The net depth is 100 plus the zoom: at 0 degrees 100 − 300 = −200, at 40 degrees 100 −
		// 240 = −140, and at the 60-degree clamp no zoom is added, leaving +100.
		camera.translate(0.0f, 0.0f, 100.0f);

		// As the angle of the view gets less, zoom in
		if (rotation < maxAngle) {
			float zoomAmount = (float) (baseDepth + (rotation * 1.5));
			camera.translate(0.0f, 0.0f, zoomAmount);
		}

		camera.rotateY(rotationAngle);
		camera.getMatrix(imageMatrix);
		// Moving the image so its center sits at the origin before the camera matrix, and back
		// after it, makes the rotation turn about the image center instead of its top-left corner.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		camera.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The center of the content area between the paddings; for a 480 px wide view with 20 px
		// padding on each side it is 220 + 20 = 240.
		centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
