/*
 * Toolbar with a back button and two tab-like buttons, info and important, each with an indicator
 * icon. The layout is inflated once in the constructor, where initViews paints the important
 * button inactive and hides both icons. setButtonState later swaps which button shows the active
 * colours. Callers attach click handling through the three setter methods and toggle the icons
 * with the show and hide pairs.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import app.binding.InfoToolbarBinding;

import app.res.StringIds;

public class InfoToolbarView extends ConstraintLayout {
	/**
	 * Selects which tab setButtonState draws as active; any value other than IMPORTANT, null
	 * included, is treated as INFO.
	 */
	public enum ButtonStyle {INFO, IMPORTANT}

	private ImageView backButton;
	private TextView infoButton;
	private TextView importantButton;
	private ImageView importantIcon;
	private ImageView infoIcon;

	public InfoToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public void hideInfoIcon() {
		this.infoIcon.setVisibility(INVISIBLE);
	}

	public void hideImportantIcon() {
		this.importantIcon.setVisibility(INVISIBLE);
	}

	void initViews(Context context) {
		// Passing true attaches the inflated layout as this view's child; the fields below are
		// cached so later calls skip the binding.
		InfoToolbarBinding binding = InfoToolbarBinding.inflate(LayoutInflater.from(context), this, true);

		backButton = binding.backButton;
		infoButton = binding.infoButton;
		importantButton = binding.importantButton;
		importantIcon = binding.importantIcon;
		infoIcon = binding.infoIcon;

		// Only the important button is dimmed here, leaving the info button as the layout defines
		// it for the starting state.
		Drawable importantDrawable = importantButton.getBackground();
		// SRC_ATOP tints the drawable's opaque pixels with the colour while keeping its shape.
		importantDrawable.setColorFilter(ResourcesCompat.getColor(getResources(), StringIds.inactiveTabBackground, null), PorterDuff.Mode.SRC_ATOP);
		importantButton.setBackground(importantDrawable);
		importantButton.setTextColor(ResourcesCompat.getColor(getResources(), StringIds.inactiveTabText, null));
		// Icons start invisible rather than gone, so showing them later keeps the layout from
		// shifting.
		importantIcon.setVisibility(INVISIBLE);
		infoIcon.setVisibility(INVISIBLE);
	}

	public void showInfoIcon() {
		this.infoIcon.setVisibility(VISIBLE);
	}

	public void showImportantIcon() {
		this.importantIcon.setVisibility(VISIBLE);
	}

	public void setBackOnClickListener(OnClickListener listener) {
		this.backButton.setOnClickListener(listener);
	}

	public void setButtonState(ButtonStyle buttonStyle) {
		// IMPORTANT: info gets the inactive background and text colours, and important gets the
		// primary background and active text colour.
		if (buttonStyle == ButtonStyle.IMPORTANT) {
			Drawable importantDrawable = infoButton.getBackground();
			importantDrawable.setColorFilter(ResourcesCompat.getColor(getResources(), StringIds.inactiveTabBackground, null), PorterDuff.Mode.SRC_ATOP);
			infoButton.setBackground(importantDrawable);
			infoButton.setTextColor(ResourcesCompat.getColor(getResources(), StringIds.inactiveTabText, null));
			importantDrawable = importantButton.getBackground();
			importantDrawable.setColorFilter(ResourcesCompat.getColor(getResources(), StringIds.primary, null), PorterDuff.Mode.SRC_ATOP);
			importantButton.setBackground(importantDrawable);
			importantButton.setTextColor(ResourcesCompat.getColor(getResources(), StringIds.activeTabText, null));
		} else {
			// Mirror case: important is dimmed, and info gets the primary background and active
			// text colour.
			Drawable infoDrawable = importantButton.getBackground();
			infoDrawable.setColorFilter(ResourcesCompat.getColor(getResources(), StringIds.inactiveTabBackground, null), PorterDuff.Mode.SRC_ATOP);
			importantButton.setBackground(infoDrawable);
			importantButton.setTextColor(ResourcesCompat.getColor(getResources(), StringIds.inactiveTabText, null));
			infoDrawable = infoButton.getBackground();
			infoDrawable.setColorFilter(ResourcesCompat.getColor(getResources(), StringIds.primary, null), PorterDuff.Mode.SRC_ATOP);
			infoButton.setBackground(infoDrawable);
			infoButton.setTextColor(ResourcesCompat.getColor(getResources(), StringIds.activeTabText, null));
		}
	}

	public void setImportantOnClickListener(OnClickListener listener) {
		this.importantButton.setOnClickListener(listener);
	}

	public void setInfoOnClickListener(OnClickListener listener) {
		this.infoButton.setOnClickListener(listener);
	}
}
