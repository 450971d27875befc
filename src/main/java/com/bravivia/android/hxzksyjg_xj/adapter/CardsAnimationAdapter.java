/*
 * Gives each list row a slide-up and fade-in animation, wrapping an existing BaseAdapter.
 */
package com.bravivia.android.hxzksyjg_xj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 列表项从下方滑入的卡片动画
 */
public class CardsAnimationAdapter extends AnimationAdapter {

	public CardsAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public Animator[] getAnimators(ViewGroup parent, View view) {
		// Both run together: the row starts 300 pixels below its place and fully transparent, and
		// ends in place and opaque.
		return new Animator[] { ObjectAnimator.ofFloat(view, "translationY", 300, 0),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1) };
	}
}
