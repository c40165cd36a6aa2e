package com.malinskiy.ccontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the overlay view of the outside "ccontrols" library (camera-style pie controls):
 * a transparent view that draws the renderers added to it, in the order they were added. It
 * takes no touches itself, so they reach the view under it.
 */
public class RenderOverlay extends View {

	/** Something drawn on the overlay; it is told the overlay so it can ask for a redraw. */
	public interface Renderer {
		void setOverlay(RenderOverlay overlay);
		void draw(Canvas canvas);
	}

	private final List<Renderer> renderers = new ArrayList<Renderer>();

	public RenderOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds a renderer (the library's obfuscated addRenderer). */
	public void a(Renderer renderer) {
		renderers.add(renderer);
		renderer.setOverlay(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Renderer renderer : renderers) {
			renderer.draw(canvas);
		}
	}
}
