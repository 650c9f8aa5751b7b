/*
 * Card item whose button forwards clicks to a CampaignListener set after construction; clicks
 * before a listener is set, or after it is cleared with null, do nothing.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.CardListItemBinding;

public class PontaResearchCampaignView extends ConstraintLayout {
	private CardListItemBinding binding;
	private CampaignListener listener;

	public PontaResearchCampaignView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.setupView(context);
	}

	private void setupView(Context context) {
		this.binding = CardListItemBinding.inflate(LayoutInflater.from(context), this, true);
		this.binding.cardButton.setOnClickListener(v -> {
			// The listener is read into a local once, so the null check and the call use the same
			// reference.
			CampaignListener current = this.listener;
			if (current != null) {
				current.onCampaignClick();
			}
		});
	}

	public void setListener(CampaignListener listener) {
		this.listener = listener;
	}

	public interface CampaignListener {
		void onCampaignClick();
	}
}
