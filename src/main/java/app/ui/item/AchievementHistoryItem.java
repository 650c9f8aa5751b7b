/*
 * Row with a history button and a checkbox that pass their events to the AchievementListener given
 * at construction. The listener is the row's only state.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;

import androidx.annotation.NonNull;

import app.binding.CheckItemBinding;
import app.res.LayoutIds;

/**
 * 達成済みサービス履歴・非達成サービス非表示
 */
public class AchievementHistoryItem extends BindableItem<CheckItemBinding>
{
    @Override
    public int getLayout() {
        return LayoutIds.itemAchievementHistory;
    }

    @Override
    protected CheckItemBinding initializeViewBinding(View view)
    {
        return CheckItemBinding.bind(view);
    }

    @Override
    public void bind(@NonNull CheckItemBinding binding, int position)
    {
        // Handlers are set again on every bind, so a recycled view reports to this item's
        // listener. A null listener makes both controls do nothing.
        binding.actionButton.setOnClickListener(v ->
        {
            if(listener != null)
            {
                listener.onClickAchievedHistoryButton();
            }
        });
        binding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if(listener != null)
            {
                listener.onCheckedChangeShowNotAchievedServiceCheckBox(isChecked);
            }
        });
    }
    private AchievementListener listener;
    public AchievementHistoryItem(AchievementListener listener)
    {
        this.listener = listener;
    }
    /**
     * The host implements these callbacks. isChecked carries the checkbox's new state.
     */
    public interface AchievementListener
    {
        void onClickAchievedHistoryButton();
        void onCheckedChangeShowNotAchievedServiceCheckBox(boolean isChecked);
    }
}
