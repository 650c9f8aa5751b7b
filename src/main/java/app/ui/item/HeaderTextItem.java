/*
 * Groupie row that shows a pair of fixed string resources. Two factories choose between a default
 * pair and an alternate pair. The private constructor stores the ids, and bind writes them out
 * each time. The ViewBinding override casts the binding and delegates to the typed bind.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.LinearTextPairBinding;

import app.res.LayoutIds;
import app.res.StringIds;

import com.xwray.groupie.viewbinding.BindableItem;

public class HeaderTextItem extends BindableItem {

    private final int titleRes;
    private final int subtitleRes;

    private HeaderTextItem(int titleRes, int subtitleRes) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    public static HeaderTextItem createDefault() {
        return new HeaderTextItem(
                StringIds.defaultHeaderTitle,
                StringIds.defaultHeaderMessage
        );
    }

    public static HeaderTextItem createAlternate() {
        return new HeaderTextItem(
                StringIds.alternateHeaderTitle,
                StringIds.alternateHeaderMessage
        );
    }

    public void bind(LinearTextPairBinding binding, int position) {
        // titleRes is shown in the binding's valueText view, and subtitleRes in its titleText
        // view.
        binding.valueText.setText(titleRes);
        binding.titleText.setText(subtitleRes);
    }

    @Override
    protected LinearTextPairBinding initializeViewBinding(View root) {
        return LinearTextPairBinding.bind(root);
    }

    @Override
    public int getLayout() {
        return LayoutIds.headerTextItem;
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        bind((LinearTextPairBinding) binding, position);
    }

}
